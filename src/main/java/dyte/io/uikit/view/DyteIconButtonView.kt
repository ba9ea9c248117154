/*
 * Inflates the button_view layout into itself and styles what it finds. The container found as
 * llImageContainer gets a rounded background, and ivLogo gets a tint and a fixed 32dp square size.
 * All setup runs once, from whichever constructor is used. llImageButtonContainer stays public so
 * callers can reach the container after construction.
 */
package dyte.io.uikit.view

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import app.design.LegacyDesignTokens
import dyte.io.uikit.R

class DyteIconButtonView : LinearLayout {
    private lateinit var ivLogo : ImageView
    lateinit var llImageButtonContainer : LinearLayout

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.button_view, this)
        ivLogo = findViewById(R.id.ivLogo)
        llImageButtonContainer = findViewById(R.id.llImageContainer)

        val background = GradientDrawable().apply {
            val design = LegacyDesignTokens
            // The radius token is scaled by the system display density, not the context's, and
            // truncated to whole pixels. For example, a token of 3 at density 2.75 gives 8.25,
            // stored as 8.0.
            cornerRadius = (design.getBorderRadiusRepo().apply(2) * Resources.getSystem().displayMetrics.density).toInt().toFloat()
        }
        llImageButtonContainer.background = background
        gravity = Gravity.CENTER_HORIZONTAL
        ivLogo.scaleType = ImageView.ScaleType.CENTER
        val design = LegacyDesignTokens
        // SRC_IN keeps the icon's alpha shape and replaces all of its colors with the fill color.
        ivLogo.setColorFilter(design.getColorRepo().getFillColor(), PorterDuff.Mode.SRC_IN);
        val params = ivLogo.layoutParams
        // 32dp becomes pixels through the system density, for example 48 at density 1.5.
        params.height = (32 * Resources.getSystem().displayMetrics.density).toInt()
        params.width = (32 * Resources.getSystem().displayMetrics.density).toInt()
        // The params are assigned back so the size change requests a new layout.
        ivLogo.layoutParams = params
    }

}
