/*
 * Shows a microphone icon for one participant's audio state. Every constructor starts the view on
 * ic_mic_off, and once participant is assigned, updateIcon maps audioEnabled to ic_mic or
 * ic_mic_off. participantListener repaints only on audio updates whose participant id matches, and
 * this class never registers it itself.
 */
package dyte.io.uikit.atoms

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import dyte.io.uikit.R
import io.dyte.core.listeners.DyteParticipantUpdateListener
import io.dyte.core.models.DyteMeetingParticipant

class DyteParticipantAudioIndicator: AppCompatImageView {

    /**
     * Calling updateIcon, or receiving a matching audio update, before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var participant: DyteMeetingParticipant
    @JvmField
    val participantListener: AudioUpdateListener = AudioUpdateListener()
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
        setImageResource(R.drawable.ic_mic_off)
    }

    fun updateIcon() {
        // Reads audioEnabled from the stored participant, not from the callback argument, so the
        // icon follows whatever that object holds now.
        if (participant.audioEnabled) {
            setImageResource(R.drawable.ic_mic)
        } else {
            setImageResource(R.drawable.ic_mic_off)
        }
    }

    inner class AudioUpdateListener: DyteParticipantUpdateListener {
        override fun onUpdate(participant: DyteMeetingParticipant) {
            super.onUpdate(participant)
        }

        override fun onAudioUpdate(participant: DyteMeetingParticipant, audioEnabled: Boolean) {
            super.onAudioUpdate(participant, audioEnabled)
            // The listener may receive events for other participants; comparing ids skips them, so
            // an update for id B leaves an indicator bound to id A unchanged.
            if (this@DyteParticipantAudioIndicator.participant.id == participant.id) {
                updateIcon()
            }
        }

        /**
         * This and the other non-audio overrides only forward to the interface defaults and leave
         * the view untouched.
         */
        override fun onVideoUpdate(participant: DyteMeetingParticipant, videoEnabled: Boolean) {
            super.onVideoUpdate(participant, videoEnabled)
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
