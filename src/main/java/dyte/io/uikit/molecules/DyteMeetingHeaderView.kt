/*
 * Header bar for a meeting screen that shows the meeting title, the joined-participant count with
 * a running elapsed-time clock, a camera-switch icon and a recording indicator. Every constructor
 * calls initView to bind the child views. Assigning meetingClient registers three event listeners,
 * fills in the current state and starts a one-second timer. Each tick recomputes the elapsed time
 * from the meeting's start timestamp and refreshes the meta line through updateMetaText, which
 * grid updates also call. Detaching from the window removes the listeners and stops the timer, and
 * a room disconnect also stops it.
 */
package dyte.io.uikit.molecules

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.common.UiKitAccessor

import dyte.io.uikit.R
import dyte.io.uikit.view.DyteRecordingIndicator

import io.dyte.core.DyteMobileClient
import io.dyte.core.controllers.DyteRecordingState
import io.dyte.core.controllers.GridInfo
import io.dyte.core.listeners.DyteMeetingRoomEventsListener
import io.dyte.core.listeners.DyteParticipantEventsListener
import io.dyte.core.listeners.DyteSelfEventsListener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DyteMeetingHeaderView : ConstraintLayout {
    lateinit var meetingTitleTextView: TextView
    lateinit var meetingMetaTextView: TextView
    lateinit var switchCameraImageView: ImageView
    lateinit var recordingIndicator: DyteRecordingIndicator
    var meetingClient: DyteMobileClient? = null
        set(value) {
            // Assigning null returns early, so the previous client stays set and its listeners
            // stay registered.
            field = value ?: return
            value.addSelfEventsListener(selfEventsListener)
            value.addParticipantEventsListener(participantEventsListener)
            value.addMeetingRoomEventsListener(roomEventsListener)
            meetingTitleTextView.text = value.meta.meetingTitle
            switchCameraImageView.visibility = if (value.localUser.videoEnabled) VISIBLE else GONE
            recordingIndicator.visibility =
                if (value.recording.recordingState == DyteRecordingState.RECORDING) VISIBLE else GONE
            updateMetaText()
            // Property initializers run before the secondary constructor bodies, so the listeners
            // and the timer already exist by the time this setter can run.
            meetingTimer.start()
        }
    /**
     * Shown until the first tick replaces it.
     */
    private var elapsedTime: String = "00:00"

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

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        meetingClient?.removeSelfEventsListener(selfEventsListener)
        meetingClient?.removeParticipantEventsListener(participantEventsListener)
        meetingClient?.removeMeetingRoomEventsListener(roomEventsListener)
        meetingTimer.cancel()
    }

    /**
     * Gives "null" as the count if participants or joined is null, while a null client leaves the
     * text untouched.
     */
    fun updateMetaText() {
        if (meetingClient == null) return
        meetingMetaTextView.text =
            "${meetingClient?.participants?.joined?.size} participants ● $elapsedTime"
    }

    /**
     * A Long.MAX_VALUE duration with a 1000 ms interval makes this act as an endless
     * once-per-second ticker, so onFinish is never reached in practice.
     */
    private val meetingTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            meetingClient?.let {
                // The current time is formatted in UTC and then parsed back by the same parser as
                // the start timestamp, so both dates are read the same way; a start timestamp in
                // another form makes parse throw.
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'")
                format.timeZone = TimeZone.getTimeZone("UTC")

                val nowTime = format.format(Date())
                val meetingStartedTimestamp = it.meta.meetingStartedTimestamp

                //FORMATE TO DATE
                val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'")
                val nowDate = requireNotNull(parser.parse(nowTime))
                val goneDate = requireNotNull(parser.parse(meetingStartedTimestamp))

                // The absolute difference in milliseconds is cut to Int; for example, 3,725,000 ms
                // gives diffSeconds 5 and diffMinutes 62.
                val diff: Int = Math.abs(nowDate.time - goneDate.time).toInt()
                val diffSeconds = diff / 1000 % 60 //seconds
                var diffMinutes = //minutes
                    (diff - diffSeconds) / 1000 / 60

                //TIMER STRING FORMATING
                var diffSecond = diffSeconds.toString()
                var diffMinute = diffMinutes.toString()
                var diffHour = ""

                // Under an hour the result is MM:SS, so 7 minutes 5 seconds gives "07:05"; from 60
                // minutes on, the hours split off, so 62 minutes 5 seconds gives "01:02:05".
                if (diffMinutes < 10) {
                    diffMinute = "0$diffMinute"
                } else if (diffMinutes >= 60) {
                    diffHour = (diffMinutes / 60).toString()

                    // From ten hours on, the clock shows only the hour count, for example 600
                    // minutes gives "10", and it skips the minute and second formatting.
                    if (diffHour.toInt() < 10) {
                        diffHour = "0$diffHour"
                    } else {
                        // Ten or more hours: only the hour count is shown
                        elapsedTime = diffHour
                        updateMetaText()
                        return@let
                    }

                    // Minutes left over within the current hour, so 62 minutes becomes 2 and is
                    // padded to "02".
                    val newDiff = (diffMinutes - (diffHour.toInt() * 60)).toString()

                    diffMinute = if (newDiff.toInt() < 10) {
                        "0$newDiff"
                    } else {
                        newDiff
                    }

                }
                if (diffSeconds < 10) {
                    diffSecond = "0$diffSecond"
                }

                var timerString = "$diffMinute:$diffSecond"
                // An hour part exists only when the elapsed time is between one and ten hours.
                if (diffHour.isNotEmpty()) timerString = "$diffHour:$timerString"

                elapsedTime = timerString
                updateMetaText()
            }
        }

        override fun onFinish() {
            // No implementation required
        }
    }

    private inner class MeetingRoomListener : DyteMeetingRoomEventsListener {
        override fun onMeetingRecordingStarted() {
            super.onMeetingRecordingStarted()
            // Keeps the indicator in step with recording changes that happen after the client was
            // assigned.
            recordingIndicator.visibility = VISIBLE
        }
        override fun onMeetingRecordingEnded() {
            super.onMeetingRecordingEnded()
            recordingIndicator.visibility = GONE
        }
    }
    private val roomEventsListener = MeetingRoomListener()

    private inner class SelfListener : DyteSelfEventsListener {
        override fun onMeetingRoomDisconnected() {
            super.onMeetingRoomDisconnected()
            // After a disconnect the clock freezes, and only assigning meetingClient again
            // restarts the timer.
            meetingTimer.cancel()
        }

        override fun onVideoUpdate(videoEnabled: Boolean) {
            super.onVideoUpdate(videoEnabled)
            // Matches the initial visibility rule set in the meetingClient setter.
            if (videoEnabled) switchCameraImageView.visibility = VISIBLE
            else switchCameraImageView.visibility = GONE
        }
    }
    private val selfEventsListener = SelfListener()

    private inner class ParticipantListener : DyteParticipantEventsListener {
        override fun onGridUpdated(gridInfo: GridInfo) {
            super.onGridUpdated(gridInfo)
            // Grid changes are the only event that refreshes the participant count between timer
            // ticks.
            updateMetaText()
        }
    }
    private val participantEventsListener = ParticipantListener()

    companion object {
        var gridUpdateCount = 0
    }

    private fun initView() {
        UiKitAccessor.getDyteUIKit()
        // The layout is attached to this view, so the findViewById calls below resolve its
        // children; the IDs must exist in that layout, or the lateinit fields are left holding
        // null.
        inflate(context, R.layout.view_dyte_meeting_header, this)
        meetingTitleTextView = findViewById(R.id.textview_dyte_header_meeting_title)
        meetingMetaTextView = findViewById(R.id.textview_dyte_header_meeting_meta)
        switchCameraImageView = findViewById(R.id.imageview_dyte_header_switch_camera)
        recordingIndicator = findViewById(R.id.dyterecordingindicator_dyte_header)
    }
}
