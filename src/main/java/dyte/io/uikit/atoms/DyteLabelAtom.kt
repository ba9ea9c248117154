/*
 * A text view that takes its size and typeface style from a Style and its colour from the design
 * tokens, through applyStyle; DEFAULT_STYLE is 12 sp with Typeface.NORMAL.
 */
package dyte.io.uikit.atoms

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.design.ColorRepoImpl
import tokens.UiTokens

/**
 * A text label styled from the design tokens.
 */
class DyteLabelAtom : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    class Style(val textSizeSp: Float, val typefaceStyle: Int)

    /**
     * The text takes the tokens' icon colour, which stays readable on the tokens' backgrounds.
     */
    fun applyStyle(style: Style, tokens: UiTokens) {
        // The textSize setter takes sp, so 12f gives 12 sp.
        textSize = style.textSizeSp
        // Passing the current typeface keeps its family and changes only the style, such as bold
        // or italic.
        setTypeface(typeface, style.typefaceStyle)
        setTextColor(ColorRepoImpl(tokens).getStrokeColor())
    }

    companion object {
        val DEFAULT_STYLE = Style(12f, Typeface.NORMAL)
    }
}
