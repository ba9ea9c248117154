/*
 * Control-bar button that mirrors and toggles the local user's microphone through a
 * DyteMobileClient. Nothing is wired until mobileClient is assigned; the setter then registers an
 * audio listener, installs the click listener and paints the current state. A click flips audio on
 * the client, and the following onAudioUpdate callback repaints the icon and label. Detaching from
 * the window removes both the click handling and the callback.
 */
package dyte.io.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ui.controlbar.ControlBarButton
import dyte.io.uikit.R
import io.dyte.core.DyteMobileClient
import io.dyte.core.listeners.DyteSelfEventsListener

class DyteMicToggleButton : ControlBarButton {

    companion object {
        var updateCount = 0
    }
    var mobileClient: DyteMobileClient? = null
        set(value) {
            // Assigning null returns before the field is written, so the previous client stays
            // set.
            field = value ?: return
            value.addSelfEventsListener(selfEventsListener)
            // Goes through the override below, which accepts this ClickListener.
            setOnClickListener(clickListener)
            updateState()
        }

    inner class SelfEventsListener: DyteSelfEventsListener {
        override fun onAudioUpdate(enabled: Boolean) {
            super.onAudioUpdate(enabled)
            // updateState reads audioEnabled from the client rather than using the enabled
            // argument.
            updateState()
        }
    }

    private val selfEventsListener = SelfEventsListener()

    inner class ClickListener : OnClickListener {
        private val toggleButton: DyteMicToggleButton =
            this@DyteMicToggleButton

        override fun onClick(view: View?) {
            toggleButton.mobileClient?.let { client ->
                if (client.localUser.audioEnabled) {
                    client.localUser.disableAudio()
                } else {
                    client.localUser.enableAudio()
                }
            }
        }
    }

    private val clickListener = ClickListener()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs, defStyleAttr
    )

    /**
     * With no client set, this leaves whatever icon and label are already shown, which are
     * initially the defaults below.
     */
    fun updateState() {
        mobileClient?.let { client ->
            if (client.localUser.audioEnabled) {
                setIconDrawable(ContextCompat.getDrawable(context, R.drawable.ic_mic_on_24))
                setLabelResource(R.string.dytemictogglebutton_on_state_label)
            } else {
                setIconDrawable(ContextCompat.getDrawable(context, R.drawable.ic_mic_off_24))
                setLabelResource(R.string.dytemictogglebutton_off_state_label)
            }
        }
    }

    private fun setLabelResource(stringResId: Int) {
        labelTextView.setText(stringResId)
    }

    /**
     * The default icon and label match the mic-on state and show until a client paints the real
     * state.
     */
    override val defaultIconResId: Int get() {
        return R.drawable.ic_mic_on_24
    }

    override val defaultLabelResId: Int get() {
        return R.string.dytemictogglebutton_on_state_label
    }

    override fun setOnClickListener(clickListener: OnClickListener?) {
        // Any other listener is silently ignored, so outside code cannot replace the toggle
        // behavior; null clears it.
        if (clickListener is ClickListener || clickListener == null) {
            super.setOnClickListener(clickListener)
        }
    }

    override fun onDetachedFromWindow() {
        // Clicks are cleared and the audio callback is unregistered before the superclass
        // detaches, so a detached button reacts to neither.
        super.setOnClickListener(null)
        mobileClient?.removeSelfEventsListener(selfEventsListener)
        super.onDetachedFromWindow()
    }
}
