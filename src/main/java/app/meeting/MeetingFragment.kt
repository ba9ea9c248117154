/*
 * Runs the in-call meeting screen. It inflates the meeting layout, gives the shared client to the
 * header and the mic and camera toggles, and opens an options sheet or a leave dialog from the
 * other two buttons. Two listeners registered in onViewCreated turn chat messages and other
 * people's joins and leaves into snackbars on the grid view, and onDestroy removes them. Both
 * listeners read the lateinit gridView, so they depend on onViewCreated having run before any
 * event arrives.
 */
package app.meeting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.common.UiKitHolder
import app.common.UiUtils
import app.leavecall.LeaveCallDialog
import app.moreoptions.MoreOptionsSheet
import dyte.io.uikit.R
import dyte.io.uikit.atoms.DyteCameraToggleButton
import dyte.io.uikit.molecules.DyteMeetingHeaderView
import dyte.io.uikit.molecules.dytegrid.GridView
import dyte.io.uikit.view.DyteControlBarView
import dyte.io.uikit.view.DyteLeaveButton
import dyte.io.uikit.view.DyteMicToggleButton
import dyte.io.uikit.view.DyteMoreToggleButton
import io.dyte.core.DyteMobileClient
import io.dyte.core.listeners.DyteMeetingRoomEventsListener
import io.dyte.core.listeners.DyteParticipantEventsListener
import io.dyte.core.models.DyteChatMessage
import io.dyte.core.models.DyteMeetingParticipant
import io.dyte.core.models.DyteMessageType
import io.dyte.core.models.DyteTextMessage

class MeetingFragment : Fragment() {

    /**
     * Resolved on first use, which is in onViewCreated, so UiKitHolder must already hold a kit by
     * then.
     */
    private val client: DyteMobileClient by lazy {
        UiKitHolder.dyteUIKit.client
    }

    private val meetingRoomListener = object : DyteMeetingRoomEventsListener {
        override fun onNewChatMessage(message: DyteChatMessage) {
            // The type picks the snackbar text. Only TEXT is cast to DyteTextMessage to read its
            // body, so a sender shown as X writing "hi" gives "X: hi". Images and files get a
            // fixed label, and any other type shows nothing.
            when (message.type) {
                DyteMessageType.TEXT -> {
                    UiUtils.showSnackbar(
                        requireContext(),
                        gridView,
                        message.displayName + ": " + (message as DyteTextMessage).message
                    )
                }
                DyteMessageType.IMAGE -> {
                    UiUtils.showSnackbar(
                        requireContext(),
                        gridView,
                        message.displayName + ": Shared new image"
                    )
                }
                DyteMessageType.FILE -> {
                    UiUtils.showSnackbar(
                        requireContext(),
                        gridView,
                        message.displayName + ": Shared new file"
                    )
                }
                else -> {}
            }
        }
    }

    private val participantListener = object: DyteParticipantEventsListener {
        override fun onParticipantJoin(participant: DyteMeetingParticipant) {
            // Comparing ids keeps the local user's own join from raising a snackbar.
            if (participant.id != client.localUser.id) {
                UiUtils
                    .showSnackbar(
                        requireContext(),
                        gridView, participant.name + " just joined"
                    )
            }
        }

        override fun onParticipantLeave(participant: DyteMeetingParticipant) {
            // The same id check applies here, so only other participants leaving are announced.
            if (participant.id != client.localUser.id) {
                UiUtils.showSnackbar(
                    requireContext(),
                    gridView, participant.name + " left"
                )
            }
        }
    }

    private lateinit var gridView: GridView
    private lateinit var headerView: DyteMeetingHeaderView
    private lateinit var micToggleButton: DyteMicToggleButton
    private lateinit var cameraToggleButton: DyteCameraToggleButton
    private lateinit var moreToggleButton: DyteMoreToggleButton
    private lateinit var leaveButton: DyteLeaveButton

    companion object {
        var index = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dyte_meeting, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        gridView = view.findViewById(R.id.llGridView)
        headerView = view.findViewById(R.id.dyteheaderview_meeting_screen)

        val controlBarView =
            view.findViewById<DyteControlBarView>(R.id.dytecontrolbarview_meeting_screen)

        micToggleButton = view.findViewById(R.id.dytemictoggle_meeting_screen)
        cameraToggleButton = view.findViewById(R.id.dytecameratoggle_meeting_screen)
        moreToggleButton = view.findViewById(R.id.dytemoretoggle_meeting_screen)
        leaveButton = view.findViewById(R.id.dyteleavebutton_meeting_screen)
        // These three views read the meeting state through the client set here, so they need it
        // before they are used.
        headerView.meetingClient = client
        micToggleButton.mobileClient = client
        cameraToggleButton.mobileClient = client

        moreToggleButton.setOnClickListener(::showMoreOptions)

        leaveButton.setOnClickListener(::showLeaveDialog)

        // Registered once per view creation and removed in onDestroy.
        client.addMeetingRoomEventsListener(meetingRoomListener)

        client.addParticipantEventsListener(participantListener)
    }

    // Updates the grid once the options sheet has been destroyed
    private fun onLifecycleChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        // Every lifecycle event of the sheet comes through here, but only its destruction
        // refreshes the local grid tile.
        if (event == Lifecycle.Event.ON_DESTROY) {
            gridView.refreshLocalItem()
        }
    }

    private fun showMoreOptions(view: View) {
        MoreOptionsSheet().also { dialog ->
            dialog.show(childFragmentManager, MeetingFragment::class.java.simpleName)
            // Each tap creates a new sheet with its own observer, and the observer forwards the
            // sheet's events until it is destroyed.
            dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                onLifecycleChanged(
                    owner = dialog,
                    event = event
                )
            })
        }
    }

    private fun showLeaveDialog(view: View) {
        // requireContext throws if the fragment is no longer attached when the button is tapped.
        LeaveCallDialog(requireContext()).show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removing both listeners stops the client from calling requireContext and gridView on a
        // fragment that has been destroyed.
        client.removeParticipantEventsListener(participantListener)
        client.removeMeetingRoomEventsListener(meetingRoomListener)
    }
}
