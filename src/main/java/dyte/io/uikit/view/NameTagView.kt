/*
 * Inflates the name-tag layout into itself from each constructor, so creating it in code or from
 * XML gives the same children. peerId reads the lateinit participant, so it needs that field set
 * before the first read.
 */
package dyte.io.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import dyte.io.uikit.R
import io.dyte.core.models.DyteMeetingParticipant

class NameTagView : LinearLayout {

    private lateinit var participant: DyteMeetingParticipant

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
        // The layout is attached to this view.
        inflate(context, R.layout.name_tag_view, this)
    }

}
