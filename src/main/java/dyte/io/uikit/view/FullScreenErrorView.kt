/*
 * Full-screen panel that shows an exception's message and a retry button. Each constructor runs
 * initView to inflate the layout and find both views, and showError relies on them being set.
 */
package dyte.io.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import dyte.io.uikit.R
import dyte.io.uikit.atoms.DyteButton

class FullScreenErrorView : LinearLayout {

    private lateinit var tvMessage: TextView
    private lateinit var btnRetry: DyteButton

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

    /**
     * Each call replaces the previous click listener, so only the latest onRetryClicked runs. A
     * null localizedMessage leaves the text empty.
     */
    fun showError(e: Exception, onRetryClicked: () -> Unit) {
        tvMessage.text = e.localizedMessage
        btnRetry.setOnClickListener {
            onRetryClicked()
        }
    }

    fun initView() {
        inflate(context, R.layout.full_screen_error, this)
        tvMessage = findViewById(R.id.tvErrorMessage)
        btnRetry = findViewById(R.id.btnRetry)
    }
}
