/*
 * Shows a camera icon for one participant's video state. Every constructor starts the view on
 * ic_video_off, and once participant is assigned, updateIcon maps videoEnabled to ic_video or
 * ic_video_off. participantListener repaints only on video updates whose participant id matches,
 * and this class never registers it itself.
 */
package dyte.io.uikit.atoms

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import dyte.io.uikit.R
import io.dyte.core.listeners.DyteParticipantUpdateListener
import io.dyte.core.models.DyteMeetingParticipant

class DyteParticipantVideoIndicator: AppCompatImageView {

    /**
     * Calling updateIcon, or receiving a matching video update, before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var participant: DyteMeetingParticipant
    @JvmField
    val participantListener: VideoUpdateListener = VideoUpdateListener()
    constructor(context: Context): super(context) {
        setDefaultIcon()
    }
    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {
        setDefaultIcon()

    }
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int): super(context, attributeSet, defStyleAttr) {
        setDefaultIcon()
    }

    fun setDefaultIcon() {
        setImageResource(R.drawable.ic_video_off)
    }

    fun updateIcon() {
        // Reads videoEnabled from the stored participant rather than the callback's videoEnabled
        // argument, so the icon follows that object's current value.
        if (participant.videoEnabled) {
            setImageResource(R.drawable.ic_video)
        } else {
            setImageResource(R.drawable.ic_video_off)
        }
    }

    inner class VideoUpdateListener: DyteParticipantUpdateListener {
        override fun onUpdate(participant: DyteMeetingParticipant) {
            super.onUpdate(participant)
        }

        /**
         * The audio, screen-share, pin and general update overrides only forward to the interface
         * defaults and change nothing here.
         */
        override fun onAudioUpdate(participant: DyteMeetingParticipant, audioEnabled: Boolean) {
            super.onAudioUpdate(participant, audioEnabled)
        }

        override fun onVideoUpdate(participant: DyteMeetingParticipant, videoEnabled: Boolean) {
            super.onVideoUpdate(participant, videoEnabled)
            // Events for other participants can reach this listener; the id check ignores them, so
            // a video update for id B leaves an indicator bound to id A as it was.
            if (this@DyteParticipantVideoIndicator.participant.id == participant.id) {
                updateIcon()
            }

        }

        override fun onScreenShareStarted(participant: DyteMeetingParticipant) {
            super.onScreenShareStarted(participant)
        }

        override fun onScreenShareEnded(participant: DyteMeetingParticipant) {
            super.onScreenShareEnded(participant)
        }

        override fun onPinned(participant: DyteMeetingParticipant) {
            super.onPinned(participant)
        }

        override fun onUnpinned(participant: DyteMeetingParticipant) {
            super.onUnpinned(participant)
        }
    }
}
