/*
 * A text view styled from the kit's theme when it is constructed, covering text colour, font, text
 * size, a bordered rounded background and padding. The border, corners, inset and padding are all
 * multiples of one stroke width, so they stay in proportion.
 */
package app.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import app.common.UiKitAccessor

open class BaseDesignTextView(context: Context) : AppCompatTextView(context) {

    init {
        // This runs during construction, so the kit in UiKitHolder must be set before any of these
        // views is created.
        setup()
    }

    private fun setup() {
        val dyteUIKit = UiKitAccessor.getDyteUIKit()
        // The theme stroke is scaled by screen density. For example, sm 1 at density 3 gives 3 px,
        // which makes the corner radius 9, the inset 6, the horizontal padding 18 and the vertical
        // padding 12.
        val stroke = (dyteUIKit.theme.stroke.sm * resources.displayMetrics.density).toInt()
        setTextColor(dyteUIKit.theme.textColors.lightGrey.color)
        typeface = ResourcesCompat.getFont(context, dyteUIKit.theme.fonts.h2.family)
        textSize = dyteUIKit.theme.fontSizes.sm.toFloat()
        // A box of its own, inset so that neighbouring tags stand apart.
        background = InsetDrawable(GradientDrawable().apply {
            setColor(dyteUIKit.colorPalette.background3)
            setStroke(stroke, dyteUIKit.theme.textColors.lightGrey.color)
            cornerRadius = (stroke * 3).toFloat()
        }, stroke * 2)
        setPadding(stroke * 6, stroke * 4, stroke * 6, stroke * 4)
    }

    fun onClick(action: () -> Unit) {
        setOnClickListener { action() }
    }
}
