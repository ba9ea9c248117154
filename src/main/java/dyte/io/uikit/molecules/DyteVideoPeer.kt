/*
 * Shows one meeting participant as a tile: a card holding the participant's video view when video
 * is on, an initials placeholder, and a name label with a mic or muted-mic icon. The constructors
 * inflate the layout and look up the child views, so refresh must run before anything reads
 * participant. refresh swaps in the new participant and redraws the name, video and audio icon. It
 * then registers a listener whose audio and video callbacks redraw only when the event's id
 * matches the participant currently shown. Leaving the window unregisters that listener and drops
 * the video view.
 */
package dyte.io.uikit.molecules

import app.common.UiKitAccessor
import app.common.UiUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import dyte.io.uikit.R
import dyte.io.uikit.atoms.DytePeerImagePlaceholder

import io.dyte.core.listeners.DyteParticipantUpdateListener
import io.dyte.core.models.DyteMeetingParticipant

class DyteVideoPeer: LinearLayout {

    constructor(context: Context): super(context) {
        bindViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        bindViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        bindViews(context)
    }

    /**
     * Set together with participant by refresh, so its isInitialized check tells whether a
     * participant has been shown yet.
     */
    lateinit var participantUpdateListener: DyteParticipantUpdateListener
    lateinit var participant: DyteMeetingParticipant
    lateinit var flVideoContainer: RelativeLayout
    lateinit var tvInitials: DytePeerImagePlaceholder
    lateinit var tvName: TextView
    lateinit var cvVideoContainer: CardView

    /**
     * Each call moves this tile's listener from the participant shown before to the given one.
     */
    fun refresh(participant: DyteMeetingParticipant) {
        println("DyteMobileClient | DyteVideoPeer refresh ${participant.name}")
        // The first call has no listener yet, so only later calls unregister from the previous
        // participant, which this.participant still holds at this point.
        if (::participantUpdateListener.isInitialized) {
            this.participant.removeParticipantUpdateListener(participantUpdateListener)
        }
        // Assigned before updateInitials and renderVideo because updateInitials reads this field
        // rather than the argument.
        this.participant = participant
        updateInitials()
        renderVideo(participant)
        participantUpdateListener = object: DyteParticipantUpdateListener {
            override fun onAudioUpdate(participant: DyteMeetingParticipant, audioEnabled: Boolean) {
                super.onAudioUpdate(participant, audioEnabled)
                println("DyteMobileClient | DyteVideoPeer onAudioUpdate ${participant.name}")
                // Compares against the field, not the callback's argument, so an event for a
                // participant this tile no longer shows changes nothing.
                if (participant.id == this@DyteVideoPeer.participant.id) {
                    refreshAudioIcon(participant)
                }
            }

            override fun onVideoUpdate(
                participant: DyteMeetingParticipant,
                videoEnabled: Boolean
            ) {
                super.onVideoUpdate(participant, videoEnabled)
                println("DyteMobileClient | DyteVideoPeer onVideoUpdate ${participant.name}")
                if (participant.id == this@DyteVideoPeer.participant.id) {
                    renderVideo(participant)
                }
            }
        }
        participant.addParticipantUpdateListener(participantUpdateListener)
    }

    fun updateInitials() {
        val initials = UiUtils.getInitials(participant.name)
        // An empty name hides the placeholder and the label reads No Name; otherwise both show
        // text derived from the name.
        if(participant.name.isNotEmpty()) {
            tvInitials.visibility = View.VISIBLE
            tvInitials.text = initials
            tvName.text = participant.name
        } else {
            tvInitials.visibility = View.GONE
            tvName.text = "No Name"
        }
    }

    /**
     * Runs when the tile leaves the window, once it has shown a participant. It unregisters the
     * listener and empties the video container.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!::participantUpdateListener.isInitialized) return
        println("DyteMobileClient | DyteVideoPeer onDetachedFromWindow ${participant.name}")
        participant.removeParticipantUpdateListener(
            participantUpdateListener
        )
        flVideoContainer.removeAllViews()
    }

    fun bindViews(context: Context) {
        // With attachToRoot false, inflate returns the layout's root, which is then added here
        // explicitly.
        addView(LayoutInflater.from(context).inflate(R.layout.view_self_setup, this, false))

        flVideoContainer = findViewById(R.id.selfVideoRenderer)
        tvInitials = findViewById(R.id.tvSelfInitials)
        tvName = findViewById(R.id.tvName)
        cvVideoContainer = findViewById(R.id.cvVideoContainer)

        cvVideoContainer.setCardBackgroundColor(UiKitAccessor.getDyteUIKit().colorPalette.background3)
    }

    fun renderVideo(participant: DyteMeetingParticipant) {
        println("DyteMobileClient | DyteVideoPeer render ${participant.name} ${participant.videoEnabled} ${participant.audioEnabled}")
        val videoView = participant.videoView
        // Video shows only when it is enabled and a track exists; for example, videoEnabled true
        // with a null track takes the else branch and hides the container.
        if(participant.videoEnabled && participant.videoTrack != null) {
            flVideoContainer.removeAllViews()
            (videoView.parent as? ViewGroup)?.removeView(videoView)
            flVideoContainer.addView(videoView)
            videoView.renderVideo()
            flVideoContainer.visibility = View.VISIBLE
        } else {
            flVideoContainer.visibility = View.GONE
        }
        // Both branches end here, so every video render also updates the mic icon.
        refreshAudioIcon(participant)
    }

    fun refreshAudioIcon(participant: DyteMeetingParticipant) {
        println("DyteMobileClient | DyteVideoPeer refreshAudioIcon ${participant.audioEnabled}")
        val audioIcon = if(participant.audioEnabled) R.drawable.ic_mic else R.drawable.ic_mic_off
        // The icon goes at the start of the name label; the zeros mean no drawable on the other
        // sides.
        tvName.setCompoundDrawablesWithIntrinsicBounds(audioIcon, 0, 0, 0)
    }
}
