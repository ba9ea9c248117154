/*
 * Subclasses ControlBarButton only to supply defaults: the more icon and the more-toggle label
 * resources, read through the two overridden properties. The three constructors pass straight to
 * the base class.
 */
package dyte.io.uikit.view

import android.content.Context
import android.util.AttributeSet
import dyte.io.uikit.R
import ui.controlbar.ControlBarButton

/**
 * Control-bar button with its own default icon and label; it takes any click listener.
 */
class DyteMoreToggleButton : ControlBarButton {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val defaultIconResId: Int
        get() = R.drawable.ic_more_24
    override val defaultLabelResId: Int
        get() = R.string.dytemoretogglebutton_label
}
