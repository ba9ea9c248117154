package dyte.io.uikit

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.meeting.MeetingFragment
import app.setup.SetupFragment
import io.dyte.core.listeners.DyteSelfEventsListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import support.idle
import support.inError
import support.isShown
import support.join
import support.newClient
import support.screen
import support.startMeeting

@RunWith(RobolectricTestRunner::class)
class MeetingFlowTest {

    @Test
    fun startShowsSetupScreenWithSelfPreview() {
        newClient()
        val activity = startMeeting().get()
        assertTrue(activity.screen is SetupFragment)
        assertFalse(activity.isShown(R.id.clLoader) || activity.isShown(R.id.clError))
        assertFalse(activity.isShown(R.id.loaderView) || activity.isShown(R.id.errorView))
        // The initials come from the first letters of newClient's display name, "Ada Lovelace".
        assertEquals("AL", activity.findViewById<TextView>(R.id.tvSelfInitials).text.toString())
        assertEquals("Ada Lovelace", activity.findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun initFailureShowsErrorWhoseButtonCloses() {
        newClient(authToken = " ")
        val activity = startMeeting().get()
        assertTrue(activity.isShown(R.id.clError))
        assertEquals("Invalid auth token", activity.inError<TextView>(R.id.tvErrorMessage).text.toString())
        activity.inError<TextView>(R.id.btnRetry).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun joinReplacesSetupWithMeeting() {
        newClient()
        val activity = startMeeting().get().join()
        assertTrue(activity.screen is MeetingFragment)
        assertFalse(activity.isShown(R.id.clLoader))
        assertTrue(activity.isShown(R.id.fragmentContainer))
    }

    @Test
    fun joinFailureShowsErrorAndRetryJoins() {
        val client = newClient()
        client.refuseNextJoin = true
        val activity = startMeeting().get().join()
        assertTrue(activity.isShown(R.id.clError))
        assertTrue(activity.screen is SetupFragment)
        activity.inError<TextView>(R.id.btnRetry).performClick()
        idle()
        assertTrue(activity.screen is MeetingFragment)
        assertFalse(activity.isShown(R.id.clError) || activity.isShown(R.id.clLoader))
    }

    @Test
    fun waitingRoomAdmitsOrRejects() {
        val client = newClient(waitingRoom = true)
        val activity = startMeeting().get().join()
        // Both the waiting view and the wait-list container stay up until the host admits.
        assertTrue(activity.isShown(R.id.clWaitingContainer) && activity.isShown(R.id.clWaitListContainer))
        client.admit()
        idle()
        assertFalse(activity.isShown(R.id.clWaitListContainer))
        assertTrue(activity.screen is MeetingFragment)

        // A second newClient replaces the kit's client, so the second activity runs against the
        // rejected client, not the first one.
        val rejected = newClient(waitingRoom = true)
        val second = startMeeting().get().join()
        rejected.reject()
        assertTrue(second.isShown(R.id.clRejectedContainer))
        assertFalse(second.isShown(R.id.clWaitingContainer))
        second.findViewById<TextView>(R.id.btnExit).performClick()
        assertTrue(second.isFinishing)
    }

    @Test
    fun admittedWhileInTheBackgroundShowsTheMeetingOnReturn() {
        val client = newClient(waitingRoom = true)
        val controller = startMeeting()
        controller.get().join()
        // Admission arrives while the activity is stopped, and the meeting screen must still
        // appear once the activity is started and resumed.
        controller.pause().stop()
        client.admit()
        controller.start().resume()
        idle()
        assertTrue(controller.get().screen is MeetingFragment)
    }

    @Test
    fun recreatedActivityKeepsOneSetupScreenAndJoins() {
        newClient()
        val controller = startMeeting()
        // Recreating the activity must not stack a second setup fragment on the restored one:
        // exactly one fragment sits in the container, and joining still works.
        controller.recreate()
        idle()
        val activity = controller.get()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.id == R.id.fragmentContainer })
        activity.join()
        assertTrue(activity.screen is MeetingFragment)
    }

    @Test
    fun leaveDialogLeavesOrCancels() {
        val client = newClient()
        val activity = startMeeting().get().join()
        activity.findViewById<android.view.View>(R.id.dyteleavebutton_meeting_screen).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button only dismisses the dialog: the activity stays open and the local
        // user is still the one joined participant.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing || activity.isFinishing)
        assertEquals(1, client.participants.joined.size)

        activity.findViewById<android.view.View>(R.id.dyteleavebutton_meeting_screen).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertTrue(client.participants.joined.isEmpty())
    }

    @Test
    fun destroyingTheActivityLeavesTheRoom() {
        val client = newClient()
        var left = false
        client.addSelfEventsListener(object : DyteSelfEventsListener {
            override fun onMeetingRoomLeft() {
                left = true
            }
        })
        val controller = startMeeting()
        controller.get().join()
        controller.pause().stop().destroy()
        assertTrue(left)
    }

    @Test
    fun kickedFinishesAndDisconnectShowsClosingError() {
        val client = newClient()
        val activity = startMeeting().get().join()
        // A kick finishes the activity at once. A dropped connection instead shows the error
        // overlay with the container hidden, and that overlay's button closes the activity.
        client.kick()
        assertTrue(activity.isFinishing)

        val dropped = newClient()
        val second = startMeeting().get().join()
        dropped.disconnect()
        assertTrue(second.isShown(R.id.clError))
        assertFalse(second.isShown(R.id.fragmentContainer))
        second.inError<TextView>(R.id.btnRetry).performClick()
        assertTrue(second.isFinishing)
    }
}
