package dyte.io.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.appcompat.widget.LinearLayoutCompat
import ui.controlbar.ControlBarButton
import tokens.UiTokens

class DyteControlBarView : LinearLayoutCompat {
    constructor(context: Context) : super(context) {
        initViews()
    }
    constructor(context: Context, uiTokens: UiTokens) : super(context) {
        initViews()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Only ControlBarButton children, or null, are added; any other view is dropped. From the
     * second button on, a weight-1 Space goes in first at the same index, the button in front of
     * it (after it when appended), so buttons spread evenly with equal gaps.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child == null || child is ControlBarButton)   {
            if (this.childCount > 0) {
                val space = Space(context)
                val spaceParams = LayoutParams(0, 0)
                spaceParams.weight = 1f
                super.addView(space, index, spaceParams)
            }
            super.addView(child, index, params)
        }
    }

    private fun initViews() {
        // Centres the buttons within the bar.
        gravity = Gravity.CENTER
    }
}
