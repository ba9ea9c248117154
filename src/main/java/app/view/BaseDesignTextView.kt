package app.view

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import app.common.UiKitAccessor

open class BaseDesignTextView(context: Context) : AppCompatTextView(context) {

    /**
     * Runs during construction, so the UI kit must already be set in UiKitHolder.
     */
    init {
        setup()
    }

    private fun setup() {
        val dyteUIKit = UiKitAccessor.getDyteUIKit()
    }

    fun onClick(action: () -> Unit) {
        setOnClickListener { action() }
    }
}
