/*
 * Drives a meeting screen that switches between a loader, a full-screen error, a wait-list panel
 * and a fragment container, based on callbacks from the shared meeting client. It starts with a
 * setup fragment and replaces it with the meeting fragment once the room is joined. Two inner
 * listener objects are registered in onCreate and removed in onDestroy. They change the visibility
 * of the views bound in onCreate, so those views must be bound before the listeners are added.
 * Destroying the activity asks the client to leave the room.
 */
package dyte.io.uikit

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.common.MeetingInitErrorAction
import app.common.UiKitHolder
import app.meeting.MeetingFragment
import app.setup.SetupFragment
import dyte.io.uikit.view.FullScreenErrorView
import dyte.io.uikit.view.FullScreenLoaderView
import io.dyte.core.DyteMobileClient
import io.dyte.core.controllers.DyteRecordingState
import io.dyte.core.listeners.DyteMeetingRoomEventsListener
import io.dyte.core.listeners.DyteSelfEventsListener
import io.dyte.core.models.DyteChatMessage
import io.dyte.core.models.DyteMeetingParticipant
import io.dyte.core.models.DytePollMessage
import io.dyte.core.models.WaitListStatus

class DyteMeetingActivity : AppCompatActivity() {

    /**
     * Resolved on first access, which is the listener registration in onCreate. After that, every
     * handler and both removals in onDestroy use that same instance.
     */
    private val client: DyteMobileClient by lazy {
        UiKitHolder.dyteUIKit.client
    }

    /**
     * These views are bound in onCreate. Any callback that touches them before that point would
     * throw, which is why the listeners are added only after binding.
     */
    private lateinit var clLoader: FullScreenLoaderView
    private lateinit var clError: FullScreenErrorView
    private lateinit var flFragmentContainer: FrameLayout
    /**
     * The wait-list panel holds two children, the waiting view and the rejected view. The handlers
     * show at most one of them at a time.
     */
    private lateinit var clWaitListContainer: View
    private lateinit var clWaitingContainer: View
    private lateinit var clWaitingRejectedContainer: View
    private lateinit var btnExit: View

    /**
     * Reacts to the local user's join, leave, disconnect and wait-list events. Of its fifteen
     * overrides, nine do nothing beyond the interface default.
     */
    inner class SelfEventsHandler: DyteSelfEventsListener {


        override fun onAudioDevicesUpdated() {
            super.onAudioDevicesUpdated()
        }

        override fun onAudioUpdate(enabled: Boolean) {
            super.onAudioUpdate(enabled)
        }

        /**
         * Shows the error view in place of the loader and container. Its retry action calls
         * joinRoom again on the same client rather than closing the screen.
         */
        override fun onMeetingRoomJoinFailed(exception: Exception) {
            super.onMeetingRoomJoinFailed(exception)
            clLoader.visibility = View.GONE
            clError.visibility = View.VISIBLE
            flFragmentContainer.visibility = View.GONE
            clError.showError(exception) {
                client.joinRoom()
            }
        }

        /**
         * Clears both the loader and any earlier error before the meeting fragment replaces the
         * setup fragment.
         */
        override fun onMeetingRoomJoined() {
            super.onMeetingRoomJoined()
            clLoader.visibility = View.GONE
            clError.visibility = View.GONE
            // commitNow swaps out the setup fragment synchronously, so the meeting fragment is
            // attached before the container is shown. A join that completes in the background,
            // after the state is saved, still swaps it.
            fragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, MeetingFragment(), DyteMeetingActivity::class.java.simpleName)
                .commitNowAllowingStateLoss()
            flFragmentContainer.visibility = View.VISIBLE
        }

        override fun onMeetingRoomJoinedWithoutCameraPermission() {
            super.onMeetingRoomJoinedWithoutCameraPermission()
        }

        override fun onMeetingRoomJoinedWithoutMicPermission() {
            super.onMeetingRoomJoinedWithoutMicPermission()
        }

        /**
         * Shows the loader over a hidden container. The error view's visibility is left as it was.
         */
        override fun onMeetingRoomJoinStarted() {
            super.onMeetingRoomJoinStarted()
            flFragmentContainer.visibility = View.GONE
            clLoader.visibility = View.VISIBLE
        }

        override fun onMeetingRoomLeaveStarted() {
            super.onMeetingRoomLeaveStarted()
        }

        /**
         * Finishing here leads to onDestroy, which unregisters both handlers.
         */
        override fun onMeetingRoomLeft() {
            super.onMeetingRoomLeft()
            finish()
        }

        /**
         * Uses a fixed message, and unlike a join failure, passes a MeetingInitErrorAction built
         * from this activity instead of a retry lambda.
         */
        override fun onMeetingRoomDisconnected() {
            super.onMeetingRoomDisconnected()
            val error = Exception("Something went wrong, Please Click on Retry to join meeting again")
            flFragmentContainer.visibility = View.GONE
            clLoader.visibility = View.GONE
            clError.visibility = View.VISIBLE
            clError.showError(error, MeetingInitErrorAction(this@DyteMeetingActivity))
        }

        override fun onProximityChanged(near: Boolean) {
            super.onProximityChanged(near)
        }

        override fun onStoppedPresenting() {
            super.onStoppedPresenting()
        }

        override fun onUpdate(participant: DyteMeetingParticipant) {
            super.onUpdate(participant)
        }

        override fun onVideoUpdate(enabled: Boolean) {
            super.onVideoUpdate(enabled)
        }

        /**
         * The cases work like this: WAITING hides every other view and shows the panel with its
         * waiting child. REJECTED delegates to showWaitListLayout. NONE and ACCEPTED only hide the
         * panel, so the loader, error and container keep whatever state other callbacks gave them.
         */
        override fun onWaitListStatusUpdate(waitListStatus: WaitListStatus) {
            super.onWaitListStatusUpdate(waitListStatus)
            when(waitListStatus) {
                WaitListStatus.NONE, WaitListStatus.ACCEPTED -> {
                    clWaitListContainer.visibility = View.GONE
                }
                WaitListStatus.WAITING -> {
                    clLoader.visibility = View.GONE
                    clError.visibility = View.GONE
                    flFragmentContainer.visibility = View.GONE
                    clWaitListContainer.visibility = View.VISIBLE
                    clWaitingContainer.visibility = View.VISIBLE
                    clWaitingRejectedContainer.visibility = View.GONE
                }
                WaitListStatus.REJECTED -> {
                    showWaitListLayout()
                }
            }

        }

        override fun onWebinarPresentRequestReceived() {
            super.onWebinarPresentRequestReceived()
        }
    }

    /**
     * Covers meeting initialisation and removal by the host. Only four overrides change the
     * screen; the rest call the default.
     */
    inner class MeetingRoomEventsHandler: DyteMeetingRoomEventsListener {
        override fun onMeetingInitStarted() {
            super.onMeetingInitStarted()
            flFragmentContainer.visibility = View.GONE
            clLoader.visibility = View.VISIBLE
            clError.visibility = View.GONE
        }

        /**
         * Shows the container. This is the one holding the setup fragment that onCreate added.
         */
        override fun onMeetingInitCompleted() {
            super.onMeetingInitCompleted()
            clLoader.visibility = View.GONE
            clError.visibility = View.GONE
            flFragmentContainer.visibility = View.VISIBLE
        }

        /**
         * Here the error action closes the activity instead of retrying, which differs from a
         * failed room join.
         */
        override fun onMeetingInitFailed(exception: Exception) {
            super.onMeetingInitFailed(exception)
            flFragmentContainer.visibility = View.GONE
            clLoader.visibility = View.GONE
            clError.visibility = View.VISIBLE
            clError.showError(exception) {
                finish()
            }
        }

        /**
         * Leaves the screen right away, with no error view. onDestroy then handles leaving and
         * unregistering.
         */
        override fun onHostKicked() {
            super.onHostKicked()
            finish()
        }

        override fun onChatUpdates(messages: List<DyteChatMessage>) {
            super.onChatUpdates(messages)
        }

        override fun onMeetingRecordingEnded() {
            super.onMeetingRecordingEnded()
        }

        override fun onMeetingRecordingStarted() {
            super.onMeetingRecordingStarted()
        }

        override fun onMeetingRecordingStateUpdated(state: DyteRecordingState) {
            super.onMeetingRecordingStateUpdated(state)
        }

        override fun onMeetingRecordingStopError(exception: Exception) {
            super.onMeetingRecordingStopError(exception)
        }

        override fun onNewChatMessage(message: DyteChatMessage) {
            super.onNewChatMessage(message)
        }

        override fun onNewPoll(message: DytePollMessage) {
            super.onNewPoll(message)
        }

        override fun onPollUpdates(polls: MutableList<DytePollMessage>) {
            super.onPollUpdates(polls)
        }

        override fun onWaitingRoomEntered() {
            super.onWaitingRoomEntered()
        }

        override fun onWaitingRoomEntryAccepted() {
            super.onWaitingRoomEntryAccepted()
        }

        override fun onWaitingRoomEntryRejected() {
            super.onWaitingRoomEntryRejected()
        }
    }

    /**
     * These objects are created with the activity. The same instances are later passed to the
     * matching remove calls in onDestroy.
     */
    private val selfEventsHandler = SelfEventsHandler()
    private val meetingRoomEventsHandler = MeetingRoomEventsHandler()
    /**
     * Lazy alias for supportFragmentManager. Both transactions go through it and use the same tag,
     * so the meeting fragment replaces the setup fragment in one manager.
     */
    private val fragmentManager: FragmentManager by lazy {
        supportFragmentManager
    }



    /**
     * The order here is: inflate the layout, bind every view, and only then register the
     * listeners, because the callbacks write to those views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting_room)
        clLoader = findViewById(R.id.clLoader)
        clError = findViewById(R.id.clError)
        flFragmentContainer = findViewById(R.id.fragmentContainer)
        clWaitListContainer = findViewById(R.id.clWaitListContainer)
        clWaitingContainer = findViewById(R.id.clWaitingContainer)
        clWaitingRejectedContainer = findViewById(R.id.clRejectedContainer)
        btnExit = findViewById(R.id.btnExit)
        client.addMeetingRoomEventsListener(meetingRoomEventsHandler)
        client.addSelfEventsListener(selfEventsHandler)
        // The loader starts hidden. It appears only when an init-started or join-started callback
        // arrives.
        clLoader.visibility = View.GONE
        // Plain commit is asynchronous. The container is made visible right away and the fragment
        // attaches on the next frame. A recreated activity keeps the fragment its manager restores.
        if (savedInstanceState == null) {
            fragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainer, SetupFragment(), DyteMeetingActivity::class.java.simpleName)
                .commit()
        }
        flFragmentContainer.visibility = View.VISIBLE
    }

    /**
     * Defers to the default back handling, so a finished activity still passes through onDestroy.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Leaving is requested before the handlers are removed. Callbacks the client delivers after
     * removal no longer reach this activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        UiKitHolder.dyteUIKit.client.leaveRoom()
        client.removeMeetingRoomEventsListener(meetingRoomEventsHandler)
        client.removeSelfEventsListener(selfEventsHandler)
    }

    /**
     * Public, and shared with the REJECTED wait-list case. It shows the rejected child instead of
     * the waiting one, and each call replaces the exit button's listener with one that finishes
     * the activity.
     */
    fun showWaitListLayout() {
        clLoader.visibility = View.GONE
        clError.visibility = View.GONE
        flFragmentContainer.visibility = View.GONE
        clWaitListContainer.visibility = View.VISIBLE
        clWaitingContainer.visibility = View.GONE
        clWaitingRejectedContainer.visibility = View.VISIBLE
        btnExit.setOnClickListener {
            finish()
        }
    }
}
