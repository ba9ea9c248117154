/*
 * A plain AppCompatTextView subclass with the three standard view constructors; any initials text
 * or styling is set by the code that uses it.
 */
package dyte.io.uikit.atoms

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows a participant's initials where there is no video.
 */
class DytePeerImagePlaceholder : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
