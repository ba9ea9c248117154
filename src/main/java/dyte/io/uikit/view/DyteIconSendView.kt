/*
 * Inflates the send_view layout and shows a tinted send icon at 32dp inside a rounded container.
 * The container's fill and border both use the background color. Taps on the container go through
 * dispatchClick to clickAction, which callers set; its return value is ignored.
 */
package dyte.io.uikit.view

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.design.LegacyDesignTokens
import dyte.io.uikit.R

class DyteIconSendView : LinearLayout {
    private lateinit var ivLogo : ImageView
    private lateinit var llImageButtonContainer : LinearLayout
     /**
      * Read at tap time, so it can be set or changed after construction. While it is null, taps do
      * nothing.
      */
     var clickAction: ((DyteIconSendView) -> Any)? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }
    private fun dispatchClick(button : DyteIconSendView , view: View) {
        button.clickAction?.invoke(button)
    }
    private fun initViews() {
        inflate(context, R.layout.send_view, this)
        ivLogo = findViewById(R.id.ivLogo)
        llImageButtonContainer = findViewById(R.id.llImageContainer)

        val design = LegacyDesignTokens
        ivLogo.scaleType = ImageView.ScaleType.CENTER
        ivLogo.setColorFilter(design.getColorRepo().getFillColor(), PorterDuff.Mode.SRC_IN)
        // Keeps the icon from consuming taps itself, leaving click handling to the container's
        // listener.
        ivLogo.setClickable(false)
        ivLogo.setImageResource(R.drawable.ic_baseline_send_24)
        val containerBackground = GradientDrawable().apply {
            // The corner radius comes from the radius token times the system density, truncated to
            // whole pixels.
            cornerRadius = (design.getBorderRadiusRepo().apply(2) * Resources.getSystem().displayMetrics.density).toInt().toFloat()
            setColor(design.getColorRepo().getBackgroundColor())

            val borderColor = design.getColorRepo().getBackgroundColor()
            // The border width is the border-width token scaled and truncated the same way.
            // Because the border shares the fill color, it blends into the fill.
            setStroke((design.getBorderWidthRepo().apply(2) * Resources.getSystem().displayMetrics.density).toInt(), borderColor)
        }
        val params = ivLogo.layoutParams
        params.height = (32 * Resources.getSystem().displayMetrics.density).toInt()
        params.width = (32 * Resources.getSystem().displayMetrics.density).toInt()
        ivLogo.layoutParams = params
        llImageButtonContainer.background = containerBackground
        gravity = Gravity.CENTER_HORIZONTAL
        // The listener is on the container rather than on this view or the icon, so only taps
        // landing on the container reach clickAction.
        llImageButtonContainer.setOnClickListener {
            dispatchClick(this, it)
        }
    }

}
