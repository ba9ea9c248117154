/*
 * Shows and toggles the local user's camera state on a control-bar button through a
 * DyteMobileClient. Assigning mobileClient registers selfEventsListener, installs clickListener
 * and paints the current state. A click asks the client to enable or disable video, and the
 * onVideoUpdate callback that follows repaints the button through refreshState. Detaching from the
 * window removes both registrations, so a view that is attached again needs mobileClient assigned
 * again before it responds.
 */
package dyte.io.uikit.atoms

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ui.controlbar.ControlBarButton
import dyte.io.uikit.R
import io.dyte.core.DyteMobileClient
import io.dyte.core.listeners.DyteSelfEventsListener

class DyteCameraToggleButton: ControlBarButton {

    companion object {
        @JvmField
        var updateCount = 0

    }
    /**
     * Assigning null returns before storing, so the previous client stays and nothing is
     * re-registered; each non-null assignment calls addSelfEventsListener again, even with the
     * same client.
     */
    var mobileClient: DyteMobileClient? = null
        set(value) {
            field = value ?: return
            value.addSelfEventsListener(selfEventsListener)
            setOnClickListener(clickListener)
            refreshState()
        }
    @JvmField
    val selfEventsListener: SelfEventsListener = SelfEventsListener()
    @JvmField
    val clickListener: ToggleClickListener = ToggleClickListener()


    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * The icon and label shown before any client is set match the camera-on state that
     * refreshState paints.
     */
    override val defaultIconResId: Int get() {
        return R.drawable.ic_camera_on_24
    }

    override val defaultLabelResId: Int get() {
        return R.string.dytecameratogglebutton_on_state_label
    }

    private fun setLabelResource(stringResId: Int) {
        labelTextView.setText(stringResId)
    }

    // Only the internal toggle listener, or clearing the listener, is accepted
    override fun setOnClickListener(listener: View.OnClickListener?) {
        // Any other listener is dropped without an error, so callers cannot replace the toggle
        // behaviour.
        if (listener is ToggleClickListener || listener == null) {
            super.setOnClickListener(listener)
        }
    }

    override fun onDetachedFromWindow() {
        // Clears the click listener through super, then unregisters from the client so it no
        // longer calls back into a detached view.
        super.setOnClickListener(null)
        mobileClient?.removeSelfEventsListener(selfEventsListener)
        super.onDetachedFromWindow()
    }

    /**
     * With no client set this does nothing; otherwise videoEnabled true gives ic_camera_on_24 with
     * the on label, and false gives ic_camera_off_24 with the off label.
     */
    fun refreshState() {
        mobileClient?.let { client ->
            if (client.localUser.videoEnabled) {
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_camera_on_24)
                setIconDrawable(drawable)
                setLabelResource(R.string.dytecameratogglebutton_on_state_label)
            } else {
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_camera_off_24)
                setIconDrawable(drawable)
                setLabelResource(R.string.dytecameratogglebutton_off_state_label)
            }
        }
    }

    inner class SelfEventsListener : DyteSelfEventsListener {
        override fun onVideoUpdate(videoEnabled: Boolean) {
            super.onVideoUpdate(videoEnabled)
            // The videoEnabled argument is ignored; refreshState rereads localUser.videoEnabled
            // instead.
            refreshState()
        }
    }

    inner class ToggleClickListener : View.OnClickListener {
        /**
         * Reads the current state and requests the opposite; the icon only changes when
         * onVideoUpdate arrives, not in this method.
         */
        override fun onClick(view: View?) {
            mobileClient?.let { client ->
                if (client.localUser.videoEnabled) {
                    client.localUser.disableVideo()
                } else {
                    client.localUser.enableVideo()
                }
            }
        }
    }
}
