/*
 * Text view that styles itself at construction with a bold default typeface, fill-color text, and
 * a rounded, bordered background. Because initViews runs after the super constructor, these
 * settings override any background, text color or typeface given in XML attributes.
 */
package dyte.io.uikit.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.design.LegacyDesignTokens

class DyteLabelBackGroundView : AppCompatTextView {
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
        val design = LegacyDesignTokens
        val background = GradientDrawable().apply {
            // The radius token for index 10 is scaled by the system density and truncated to whole
            // pixels.
            cornerRadius = (design.getBorderRadiusRepo().apply(10) * Resources.getSystem().displayMetrics.density).toInt().toFloat()
            setColor(design.getColorRepo().getBackgroundColor())

            val borderColor = design.getColorRepo().getBackgroundColor()
            // The border uses the same background color as the fill, so it only widens the painted
            // area.
            setStroke(((design.getBorderWidthRepo().apply(10) * Resources.getSystem().displayMetrics.density).toInt()), borderColor)
        }
        setBackground(background)
        setTextColor(design.getColorRepo().getFillColor())
        typeface = Typeface.DEFAULT_BOLD
    }

}
