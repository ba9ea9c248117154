/*
 * Reads a view's display density, the factor that converts dp into pixels.
 */
package app.common

import android.view.View

object DensityUtils {
    /**
     * Display density of the view's resources, e.g. 3.0 on an xxhdpi screen.
     */
    fun getDensity(view: View): Float = view.resources.displayMetrics.density
}
