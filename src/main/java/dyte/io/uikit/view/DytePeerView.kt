/*
 * Holds the peer_view layout as its single child.
 */
package dyte.io.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import dyte.io.uikit.R

class DytePeerView : LinearLayout {
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,defStyleAttr) {
        initViews()
    }

    private fun initViews() {

        // Passing this as root without attaching turns the layout's own layout_ attributes into
        // LinearLayout params, which addView then keeps.
        val peerView = LayoutInflater.from(context).inflate(R.layout.peer_view, this, false);
        addView(peerView)
    }



}
