/*
 * Robolectric tests that drive the meeting screen's sheets end to end. They cover the recording
 * row of the options sheet; the chat sheet with text, picked images and the permission prompt; the
 * image viewer; and the participant and settings sheets. Each test creates a client with
 * newClient, starts the meeting and opens sheets by clicking rows, calling idle after each action
 * before it asserts. The helpers at the end find an opened sheet in the right fragment manager,
 * answer permission requests by hand, look for a started chooser and poll for results that arrive
 * later. PickedImages stands in for a gallery of picked files.
 */
package app

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.*
import android.content.pm.PackageManager.*
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.meeting.MeetingFragment
import app.moreoptions.MoreOptionsSheet
import app.participants.ParticipantListSheet
import app.settings.SettingsSheet
import chat.ChatBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dyte.io.uikit.DyteMeetingActivity
import dyte.io.uikit.R
import dyte.io.uikit.molecules.dytegrid.GridView
import dyte.io.uikit.screens.chat.DyteImageViewerActivity
import io.dyte.core.controllers.DyteRecordingState
import io.dyte.core.controllers.DyteRecordingState.*
import io.dyte.core.listeners.DyteMeetingRoomEventsListener
import io.dyte.core.models.DyteImageMessage
import io.dyte.core.models.DyteTextMessage
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SheetsTest {

    @After
    fun tearDown() = letSnackbarsGo()

    @Test
    fun recordingRowStartsAndStopsAndIsDisabledInBetween() {
        // The client is created before the meeting starts; the test then drives and checks this
        // same client object.
        val client = newClient()
        val activity = startMeeting().get().join()
        val row = openOptions(activity).requireView().findViewById<View>(R.id.tvRecording)
        val seen = mutableListOf<Any>()
        // This listener is registered after the sheet's own. The expected pairs show that each
        // time it runs, the sheet has already set the row's enabled flag for that state.
        client.addMeetingRoomEventsListener(object : DyteMeetingRoomEventsListener {
            override fun onMeetingRecordingStateUpdated(state: DyteRecordingState) {
                seen += state to row.isEnabled
            }
        })
        row.performClick()
        assertEquals(RECORDING, client.recording.recordingState)
        assertTrue(activity.isShown(R.id.dyterecordingindicator_dyte_header))
        row.performClick()
        assertEquals(IDLE, client.recording.recordingState)
        assertFalse(activity.isShown(R.id.dyterecordingindicator_dyte_header))
        // Two clicks give four state updates, IDLE to STARTING to RECORDING and then STOPPING to
        // IDLE, with the row disabled only while a request is in flight.
        assertEquals(listOf(STARTING to false, RECORDING to true, STOPPING to false, IDLE to true), seen)
    }

    @Test
    fun refusedStopShowsSnackbarAndKeepsRecording() {
        val client = newClient()
        val activity = startMeeting().get().join()
        val sheet = openOptions(activity)
        val row = sheet.requireView().findViewById<View>(R.id.tvRecording)
        row.performClick()
        // Set after recording has started, so only the stop that follows is refused.
        client.recording.refuseNextStop = true
        row.performClick()
        idle()
        // The snackbar is anchored to the sheet's view, so the test searches the sheet dialog's
        // window for it, not the activity's.
        val snackbar = sheet.requireDialog().window!!.decorView
        assertEquals("Failed to stop recording, Please try again later", snackbar.text(com.google.android.material.R.id.snackbar_text))
        // After the refused stop the client still reports RECORDING, so the sheet's re-read leaves
        // the row enabled for another try.
        assertEquals(RECORDING, client.recording.recordingState)
        assertTrue(row.isEnabled)
    }

    @Test
    fun localTileRefreshesWhenTheSheetIsDestroyedOnly() {
        newClient()
        val activity = startMeeting().get().join()
        val changed = mutableListOf<Int>()
        // Observes the grid's adapter for item-changed events and records the start position of
        // each.
        activity.findViewById<GridView>(R.id.llGridView).rvPeers.adapter!!
            .registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    changed += positionStart
                }
            })
        val sheet = openOptions(activity)
        assertTrue(changed.isEmpty())
        sheet.dismiss()
        // dismiss commits a fragment transaction that does not run immediately, so idle is called
        // before the check.
        idle()
        // Exactly one change event, starting at position 0; opening the sheet produced none.
        assertEquals(listOf(0), changed)
    }

    @Test
    fun chatShowsEmptyViewThenSentAndReceivedMessages() {
        val client = newClient()
        val activity = startMeeting().get().join()
        val view = openFromOptions<ChatBottomSheet>(activity, R.id.tvChat).requireView()
        val field = view.findViewById<TextView>(R.id.editTextChatMessage)
        val empty = view.findViewById<View>(R.id.linearLayoutEmptyChatView)
        assertEquals(View.VISIBLE, empty.visibility)
        val send = view.findViewById<View>(R.id.buttonSend)
        send.performClick()
        assertTrue(client.chat.messages.isEmpty())

        field.setText("Hello")
        send.performClick()
        assertEquals("Hello", (client.chat.messages.single() as DyteTextMessage).message)
        // A successful send clears the input field and replaces the empty view with the list.
        assertEquals("", field.text.toString())
        assertEquals(View.GONE, empty.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.recyclerViewChatList).visibility)
        assertEquals("Hello", item(view, 0).text(R.id.tvChatText))

        // join returns the new participant, which receiveTextMessage uses as the sender; the
        // second row shows that participant's name.
        client.chat.receiveTextMessage(client.participants.join("Grace Hopper"), "Hi Ada")
        assertEquals("Grace Hopper", item(view, 1).text(R.id.tvChatSender))
        assertEquals("Hi Ada", item(view, 1).text(R.id.tvChatText))
    }

    @Test
    fun pickedImagesAreSentAndOpenInTheViewer() {
        val client = newClient()
        val activity = startMeeting().get().join()
        // Both storage permissions are granted before the image button is clicked, unlike in the
        // permission test, which answers the request by hand.
        shadowOf(activity.application).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(PickedImages::class.java, "picks")
        val view = openFromOptions<ChatBottomSheet>(activity, R.id.tvChat).requireView()
        view.findViewById<View>(R.id.buttonImage).performClick()
        val picks = ClipData.newRawUri("", Uri.parse("content://picks/a.png"))
            .apply { addItem(ClipData.Item(Uri.parse("content://picks/b.png"))) }
        // The result is delivered against the chooser intent that the image button started.
        shadowOf(activity).receiveResult(startedChooser(activity)!!, Activity.RESULT_OK, Intent().apply { clipData = picks })
        idle()
        val links = listOf("file:///pics/a.png", "file:///pics/b.png")
        assertEquals(links, client.chat.messages.map { (it as DyteImageMessage).link })

        // Row 1 is the second image; tapping it starts the viewer with that image's link.
        item(view, 1).findViewById<View>(R.id.ivChatImage).performClick()
        val viewer = shadowOf(activity.application).nextStartedActivity
        assertEquals(DyteImageViewerActivity::class.java.name, viewer.component!!.className)
        assertEquals(links[1], viewer.getStringExtra("image_url"))
    }

    @Test
    fun refusedPermissionExplainsAndGrantedOpensChooser() {
        newClient()
        val activity = startMeeting().get().join()
        val view = openFromOptions<ChatBottomSheet>(activity, R.id.tvChat).requireView()
        // Denying the request shows the explanatory alert and starts no chooser.
        answerPermission(activity, view, PERMISSION_DENIED)
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals("Feature unavailable", dialog.text(androidx.appcompat.R.id.alertTitle))
        // startedChooser drains the whole queue of activities started for a result, so the later
        // call sees only what the granted answer starts.
        assertNull(startedChooser(activity))

        answerPermission(activity, view, PERMISSION_GRANTED)
        // A picker started in a new task cannot return its result to the sheet.
        val pick = startedChooser(activity)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Zero means the flag is absent from the wrapped pick intent.
        assertEquals(0, pick.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun imageViewerLoadsTheImageAndCloses() {
        val file = File.createTempFile("pic", ".png").apply { deleteOnExit() }
        // Writes a 4 by 4 bitmap as a PNG, giving the viewer a real file to load; the PNG format
        // ignores the quality argument.
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, it) }
        val intent = Intent().putExtra("image_url", "file://$file")
        val viewer = Robolectric.buildActivity(DyteImageViewerActivity::class.java, intent).setup().get()
        // The image loads off the main thread, so the test polls until a drawable is set.
        until { viewer.findViewById<ImageView>(R.id.image_viewer_image_view).drawable != null }
        viewer.findViewById<View>(R.id.image_viewer_button_close).performClick()
        assertTrue(viewer.isFinishing)

        // Started without an image_url extra, the viewer throws IllegalStateException during
        // setup.
        assertThrows(IllegalStateException::class.java) {
            Robolectric.buildActivity(DyteImageViewerActivity::class.java).setup()
        }
    }

    @Test
    fun participantListOpensExpandedWithJoinedNames() {
        val client = newClient()
        val activity = startMeeting().get().join()
        client.participants.join("Grace Hopper")
        val sheet = openFromOptions<ParticipantListSheet>(activity, R.id.tvParticipants)
        assertExpanded(sheet)
        val names = sheet.requireView().findViewById<ViewGroup>(R.id.llParticipantList)
        val shown = (0 until names.childCount).map { (names.getChildAt(it) as TextView).text.toString() }
        // The local participant from newClient comes first, then the joined one, each in its own
        // TextView.
        assertEquals(listOf("Ada Lovelace", "Grace Hopper"), shown)
    }

    @Test
    fun settingsOpensExpandedWithItsContainerBackground() {
        newClient()
        val activity = startMeeting().get().join()
        val sheet = openFromOptions<SettingsSheet>(activity, R.id.tvSettings)
        assertExpanded(sheet)
        assertNotNull(sheet.requireView().findViewById<View>(R.id.containerSettings).background)
    }

    private fun openOptions(activity: DyteMeetingActivity): MoreOptionsSheet {
        // The control bar's more toggle opens the options sheet as a child of MeetingFragment,
        // which is where it is looked up next.
        activity.findViewById<View>(R.id.dytemoretoggle_meeting_screen).performClick()
        idle()
        return (activity.screen as MeetingFragment).childFragmentManager.fragments
            .filterIsInstance<MoreOptionsSheet>().single()
    }

    private inline fun <reified T : DialogFragment> openFromOptions(activity: DyteMeetingActivity, row: Int): T {
        val options = openOptions(activity)
        options.requireView().findViewById<View>(row).performClick()
        idle()
        // Sheets opened from the options rows are shown on the options sheet's
        // parentFragmentManager, so they are looked up there. T is reified so that
        // filterIsInstance can check the runtime class.
        return options.parentFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun answerPermission(activity: Activity, chat: View, result: Int) {
        chat.findViewById<View>(R.id.buttonImage).performClick()
        // Robolectric records the request instead of showing a system prompt, so the test passes
        // the answer back itself, using the recorded request code and permissions.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        idle()
    }

    /** Permission requests are started for a result too: skip them. */
    private fun startedChooser(activity: Activity) =
        generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .map { it.intent }.lastOrNull { it.action == Intent.ACTION_CHOOSER }

    private fun assertExpanded(sheet: DialogFragment) {
        // Material's bottom-sheet container inside the dialog carries the BottomSheetBehavior
        // whose state is checked.
        val container = sheet.requireDialog().findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(container).state)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The chat item at [position], once the adapter's diff has landed. */
    private fun item(chat: View, position: Int): View {
        val list = chat.findViewById<RecyclerView>(R.id.recyclerViewChatList)
        // A holder appears only after the list has been submitted and laid out, which can take
        // several idle rounds.
        until { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** ListAdapter and Coil work off the main thread, then post back. */
    private fun until(condition: () -> Boolean) {
        // Up to 200 rounds with a 10 ms sleep each, so at least two seconds of sleeping before the
        // final assertion fails.
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue(condition())
    }
}

/** The picked images, each named, with a path under /pics. */
class PickedImages : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.DATA))
            .apply { addRow(arrayOf(uri.lastPathSegment, "/pics/${uri.lastPathSegment}")) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, v: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
