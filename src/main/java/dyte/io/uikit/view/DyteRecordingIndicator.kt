/*
 * Shows a horizontal, centred row inflated from the recording-indicator layout and keeps a
 * reference to its image view. Every constructor calls initView, so the layout is present whether
 * the view is created in code or from XML.
 */
package dyte.io.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import dyte.io.uikit.R

class DyteRecordingIndicator : LinearLayout {

    private lateinit var indicatorImageView: ImageView

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    /**
     * Passing this as the root attaches the layout's children to this LinearLayout. The image
     * lookup therefore has to come after the inflate.
     */
    fun initView() {
        inflate(context, R.layout.view_dyte_recording_indicator, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        indicatorImageView = findViewById(R.id.imageview_dyte_recording_indicator)
    }
}
