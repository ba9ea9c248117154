/*
 * Inflates the same button_view layout as DyteIconButtonView but applies no styling. ivLogo and
 * llImageButtonContainer are public, so callers set the image, size and background themselves.
 */
package dyte.io.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import dyte.io.uikit.R

class DyteImageView : LinearLayout {
    lateinit var ivLogo : ImageView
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
        // Both lookups run from every constructor and must succeed before either field is read.
        inflate(context, R.layout.button_view, this)
        ivLogo = findViewById(R.id.ivLogo)
        llImageButtonContainer = findViewById(R.id.llImageContainer)
    }

}
