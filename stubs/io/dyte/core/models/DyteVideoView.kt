/*
 * Renderer stand-in (no video engine here): a plain view showing one solid colour; its render
 * calls do nothing more.
 */
package io.dyte.core.models

import android.content.Context
import android.view.View

class DyteVideoView(context: Context, color: Int) : View(context) {
    init {
        setBackgroundColor(color)
    }

    fun renderVideo() {}

    fun renderScreenShare() {}
}
