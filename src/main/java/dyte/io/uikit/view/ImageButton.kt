/*
 * Inflates a name-tag layout and gives its container a rounded, filled GradientDrawable built from
 * legacy design tokens. It also styles the label from the UI kit's own design tokens. All three
 * constructors run initView, so this styling is in place as soon as the view exists.
 */
package dyte.io.uikit.view

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import app.common.UiKitAccessor
import app.design.LegacyDesignTokens
import dyte.io.uikit.R
import dyte.io.uikit.atoms.DyteLabelAtom
import io.dyte.core.models.DyteMeetingParticipant

class ImageButton : LinearLayout {

    private lateinit var participant: DyteMeetingParticipant
    private lateinit var tvName: DyteLabelAtom
    private lateinit var llNameTagView: LinearLayout
    /**
     * Each instance owns its own drawable, and because it is public, callers can change its radius
     * or colour after creation.
     */
    val shape = GradientDrawable()

    val peerId: String
        get() = participant.id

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

    fun initView() {
        inflate(context, R.layout.image_button_view, this)

        tvName = findViewById(R.id.tvNameTag)
        llNameTagView = findViewById(R.id.llNameTagContainer)

        // radius is truncated to whole pixels before being applied
        shape.cornerRadius = (LegacyDesignTokens.getBorderRadiusRepo().apply(2) * Resources.getSystem().displayMetrics.density).toInt().toFloat()
        shape.setColor(LegacyDesignTokens.getColorRepo().getBackgroundColor())
        // The radius and colour are set before the drawable is assigned. As a worked example of
        // the truncation above, a token value of 4 at density 2.625 gives 10.5, which is stored as
        // 10.
        llNameTagView.background = shape

        // The label's style comes from UiKitAccessor's tokens, a different source from the
        // LegacyDesignTokens used for the shape.
        tvName.applyStyle(DyteLabelAtom.DEFAULT_STYLE, UiKitAccessor.getDesignTokens())
    }

}
