/*
 * A bottom sheet of meeting options: a recording toggle, plus rows that open the participant, chat
 * and settings sheets. Once the view exists, the sheet registers one meeting-room listener that
 * funnels every recording event into updateRecordingUi, and onDestroyView removes it. Neither the
 * click handler nor the listener caches the recording state; both read it from the client each
 * time.
 */
package app.moreoptions

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.UiKitAccessor
import app.common.UiKitHolder
import app.common.UiUtils
import app.participants.ParticipantListSheet
import app.settings.SettingsSheet
import chat.ChatBottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dyte.io.uikit.R
import io.dyte.core.controllers.DyteRecordingState
import io.dyte.core.listeners.DyteMeetingRoomEventsListener

class MoreOptionsSheet : BottomSheetDialogFragment() {

    /**
     * Every override first calls the interface default and returns early if the fragment is
     * detached. It then re-syncs the row from the client's current state rather than from the
     * callback argument.
     */
    private val recordingEventsListener = object : DyteMeetingRoomEventsListener {

        override fun onMeetingRecordingStarted() {
            super.onMeetingRecordingStarted()
            // Recording events can arrive after the sheet is dismissed. Without this guard,
            // requireContext() and requireView() would throw IllegalStateException once the
            // fragment is detached.
            if (!isAdded) return
            updateRecordingUi()
        }

        // The recording state is re-read after the error instead of being assumed, so the control
        // matches whatever state the client now reports.
        override fun onMeetingRecordingStopError(e: Exception) {
            super.onMeetingRecordingStopError(e)
            if (!isAdded) return
            // The snackbar is anchored to this sheet's view, so it appears inside the sheet
            // dialog's window, which is where the refused-stop test looks for it.
            UiUtils.showSnackbar(
                requireContext(),
                requireView(),
                "Failed to stop recording, Please try again later"
            )
            updateRecordingUi()
        }

        override fun onMeetingRecordingStateUpdated(state: DyteRecordingState) {
            super.onMeetingRecordingStateUpdated(state)
            if (!isAdded) return
            updateRecordingUi()
        }

        override fun onMeetingRecordingEnded() {
            super.onMeetingRecordingEnded()
            if (!isAdded) return
            updateRecordingUi()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle only takes effect if it is called before the dialog is created, so it must stay
        // ahead of onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself; attaching it here as well would give the view two parents.
        val view = inflater.inflate(R.layout.meeting_option, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rlMoreOptions = view.findViewById<View>(R.id.rlMoreOptions)
        // One drawable is created and configured by whichever branch runs, and the value of the if
        // expression becomes the background.
        val gradientDrawable = GradientDrawable()
        // Dark theme gets a top-left to bottom-right linear gradient; light theme gets a plain
        // white fill.
        rlMoreOptions.background = if (UiKitAccessor.getDyteUIKit().useDarkTheme) {

            gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT

            gradientDrawable.orientation = GradientDrawable.Orientation.TL_BR
            gradientDrawable.gradientRadius = 0.5f
            gradientDrawable.setDither(true)
            gradientDrawable.setUseLevel(false)
            gradientDrawable

        } else {
            gradientDrawable.setColor(Color.WHITE)
            gradientDrawable
        }
        // Bound here, before the listener is registered at the end of this method, so no recording
        // callback can reach the lateinit row first.
        tvRecording = view.findViewById(R.id.tvRecording)
        // A tap starts recording when idle and stops it while recording.
        tvRecording.setOnClickListener {
            // STARTING and STOPPING fall to the empty branch, so a tap while a request is in
            // flight does nothing.
            when (client.recording.recordingState) {
                DyteRecordingState.IDLE -> client.recording.start()
                DyteRecordingState.RECORDING -> client.recording.stop()
                else -> {}
            }
        }
        // Each row opens a fresh, untagged sheet on the parent fragment manager; this sheet does
        // not dismiss itself.
        view.findViewById<View>(R.id.tvParticipants).setOnClickListener {
            ParticipantListSheet().show(parentFragmentManager, null)
        }
        view.findViewById<View>(R.id.tvChat).setOnClickListener {
            ChatBottomSheet().show(parentFragmentManager, null)
        }
        view.findViewById<View>(R.id.tvSettings).setOnClickListener {
            SettingsSheet().show(parentFragmentManager, null)
        }
        // Registering here and unregistering in onDestroyView makes the listener live exactly as
        // long as the view.
        client.addMeetingRoomEventsListener(recordingEventsListener)
        // Initial sync: the sheet may open while recording is already running, and otherwise
        // nothing would set the row until the next state change.
        updateRecordingUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here stops recording callbacks from reaching this sheet after its view is
        // gone.
        client.removeMeetingRoomEventsListener(recordingEventsListener)
    }

    // Resolved on first use, after the UI kit has been set up.
    private val client by lazy { UiKitHolder.dyteUIKit.client }

    /**
     * updateRecordingUi reads this. It must be assigned before any recording callback fires, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var tvRecording: TextView

    /**
     * Disabled while a start or stop is in flight, so it cannot be pressed twice. Enabled when
     * IDLE or RECORDING so a start or a stop can be issued. Any other state leaves it unchanged.
     */
    private fun updateRecordingUi() {
        when (client.recording.recordingState) {
            DyteRecordingState.IDLE -> {
                tvRecording.isEnabled = true
            }

            // Example: a start goes IDLE, STARTING, RECORDING and leaves the row enabled,
            // disabled, enabled; a stop goes RECORDING, STOPPING, IDLE with the same pattern.
            DyteRecordingState.STARTING -> {
                tvRecording.isEnabled = false
            }

            DyteRecordingState.STOPPING -> {
                tvRecording.isEnabled = false
            }

            DyteRecordingState.RECORDING -> {
                tvRecording.isEnabled = true
            }

            else -> {}
        }
    }
}
