package app.meeting

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.grid.GridAdapter
import app.grid.PanelSize
import app.grid.PanelSize.FullWidthFullHeight
import app.grid.PanelSize.FullWidthHalfHeight
import app.grid.PanelSize.FullWidthThirdHeight
import app.grid.PanelSize.HalfWidthHalfHeight
import app.grid.PanelSize.HalfWidthThirdHeight
import app.view.FilledButton
import app.view.OutlineButton
import com.google.android.material.tabs.TabLayout
import dyte.io.uikit.DyteMeetingActivity
import dyte.io.uikit.R
import io.dyte.core.DyteMobileClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.idle
import support.isShown
import support.join
import support.letSnackbarsGo
import support.newClient
import support.startMeeting
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MeetingScreenTest {

    /**
     * Property initialisers run in declaration order, so newClient installs this client in the
     * kit's holder before the activity below is built and joined with it.
     */
    private val client: DyteMobileClient = newClient()
    private val activity: DyteMeetingActivity = startMeeting().get().join()

    /**
     * Runs after every test, so snackbars shown by one test time out before the next test starts.
     */
    @After
    fun tearDown() = letSnackbarsGo()

    /**
     * Finds the first view with this id anywhere in the activity; the two-argument text further
     * down narrows the lookup to one parent.
     */
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Sets the meeting start to millis before now, as a UTC timestamp string. It then advances the
     * main looper one second so the header's ticking timer redraws from the new start.
     */
    private fun startedAgo(millis: Long) {
        client.meta.meetingStartedTimestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'")
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(System.currentTimeMillis() - millis))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Idles first so updates posted to the grid have reached the adapter, then gives one PanelSize
     * per tile in the adapter's order.
     */
    private fun gridTypes(): List<PanelSize> {
        idle()
        val adapter = activity.findViewById<RecyclerView>(R.id.rvPeers).adapter as GridAdapter
        return adapter.currentList.map { it.type }
    }

    /** A finger put down on the middle of [view] and lifted [dx] pixels across, given to the window. */
    private fun finger(view: View, dx: Float = 0f) {
        // Advances the main looper 100 ms and runs whatever falls due, before the gesture starts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Uses window coordinates because the events go to the activity's window, which routes
        // them to the view under the point; the point aimed at is the view's centre.
        val at = IntArray(2).also(view::getLocationInWindow)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        // Down and up share one timestamp, and dx moves only the lift point: 0 makes a tap, while
        // -150 lifts 150 px left of where the finger went down, a left swipe.
        val time = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x + dx, y, 0))
        idle()
    }

    private fun swipe(id: Int, dx: Float) = finger(activity.findViewById(id), dx)

    /**
     * Starts from the decor view, so every snackbar in the window is found wherever it is
     * attached.
     */
    private fun snackbars(): List<String> {
        idle()
        val found = ArrayList<String>()
        // A depth-first walk that adds the text of each view with Material's snackbar text id, in
        // tree order, and then descends into any view group.
        fun collect(view: View) {
            if (view.id == com.google.android.material.R.id.snackbar_text) found.add((view as TextView).text.toString())
            if (view is ViewGroup) view.children.forEach(::collect)
        }
        collect(activity.window.decorView)
        // Lets the found snackbars time out, so a later call does not collect them again.
        letSnackbarsGo()
        return found
    }

    @Test
    fun headerShowsTitleCountAndTickingTime() {
        // "Weekly sync" is the room name newClient gives the meeting.
        assertEquals("Weekly sync", text(R.id.textview_dyte_header_meeting_title))
        // 65 500 ms is 1 min 5.5 s, shown as 01:05. The count of 1 is the local user alone.
        startedAgo(65_500)
        assertEquals("1 participants ● 01:05", text(R.id.textview_dyte_header_meeting_meta))
        // A second participant raises the count to 2; the timer part is left unchecked here.
        client.participants.join("Grace Hopper")
        assertTrue(text(R.id.textview_dyte_header_meeting_meta).startsWith("2 participants ● "))
    }

    @Test
    fun headerTimeShowsHoursAndOnlyHoursFromTen() {
        // 3 725 500 ms is 1 h 2 min 5.5 s, shown as 01:02:05. Below, 36 065 500 ms is 10 h 1 min
        // 5.5 s, and from ten hours the header shows the hours alone, "10".
        startedAgo(3_725_500)
        assertEquals("1 participants ● 01:02:05", text(R.id.textview_dyte_header_meeting_meta))
        startedAgo(36_065_500)
        assertEquals("1 participants ● 10", text(R.id.textview_dyte_header_meeting_meta))
    }

    @Test
    fun headerTimerStopsOnDisconnect() {
        // The timer reads 00:05 when the connection drops. Moving the start a minute further back
        // afterwards must leave that value as it is.
        startedAgo(5_500)
        client.disconnect()
        startedAgo(65_500)
        assertTrue(text(R.id.textview_dyte_header_meeting_meta).endsWith("00:05"))
    }

    @Test
    fun headerFollowsRecordingAndLocalVideo() {
        // The recording indicator follows start and stop.
        client.recording.start()
        assertTrue(activity.isShown(R.id.dyterecordingindicator_dyte_header))
        client.recording.stop()
        assertFalse(activity.isShown(R.id.dyterecordingindicator_dyte_header))
        // The switch-camera icon stays hidden while local video is off and shows once video is
        // enabled.
        assertFalse(activity.isShown(R.id.imageview_dyte_header_switch_camera))
        client.localUser.enableVideo()
        assertTrue(activity.isShown(R.id.imageview_dyte_header_switch_camera))
    }

    @Test
    fun micToggleFlipsAudioAndItsIconAndLabel() {
        // The local user starts with audio on, so the first click turns it off and swaps both
        // label and icon; the second click turns it back on.
        val toggle = activity.findViewById<View>(R.id.dytemictoggle_meeting_screen)
        toggle.performClick()
        assertFalse(client.localUser.audioEnabled)
        assertEquals("Mic off", text(R.id.dytemictoggle_meeting_screen, R.id.textview_dyte_controlbar_button_label))
        assertEquals(R.drawable.ic_mic_off_24, iconOf(R.id.dytemictoggle_meeting_screen))
        toggle.performClick()
        assertTrue(client.localUser.audioEnabled)
        assertEquals(R.drawable.ic_mic_on_24, iconOf(R.id.dytemictoggle_meeting_screen))
    }

    @Test
    fun cameraToggleFlipsVideoAndItsIconAndLabel() {
        // Unlike the mic, the camera starts off, so one click enables video and switches both
        // label and icon to their "on" forms.
        assertEquals("Camera off", text(R.id.dytecameratoggle_meeting_screen, R.id.textview_dyte_controlbar_button_label))
        activity.findViewById<View>(R.id.dytecameratoggle_meeting_screen).performClick()
        assertTrue(client.localUser.videoEnabled)
        assertEquals("Camera on", text(R.id.dytecameratoggle_meeting_screen, R.id.textview_dyte_controlbar_button_label))
        assertEquals(R.drawable.ic_camera_on_24, iconOf(R.id.dytecameratoggle_meeting_screen))
    }

    /**
     * Several control-bar buttons hold a label with the same id, so the lookup starts from the
     * given parent to reach that button's own child.
     */
    private fun text(parent: Int, id: Int) =
        activity.findViewById<View>(parent).findViewById<TextView>(id).text.toString()

    /**
     * Gives the resource id that the icon's drawable was made from, as recorded by Robolectric's
     * shadow, so icons compare as plain ids.
     */
    private fun iconOf(button: Int) = shadowOf(
        activity.findViewById<View>(button).findViewById<ImageView>(R.id.imageview_dyte_controlbar_button_icon).drawable
    ).createdFromResId

    @Test
    fun gridLayoutsFollowTheParticipantCount() {
        // Entry i lists the tiles for i + 1 people, the local user plus i peers. Three people give
        // two half-width half-height tiles and one full-width tile below them; five give four
        // half-width third-height tiles and a full-width one.
        val expected = listOf(
            listOf(FullWidthFullHeight),
            listOf(FullWidthHalfHeight, FullWidthHalfHeight),
            listOf(HalfWidthHalfHeight, HalfWidthHalfHeight, FullWidthHalfHeight),
            List(4) { HalfWidthHalfHeight },
            List(4) { HalfWidthThirdHeight } + FullWidthThirdHeight,
            List(6) { HalfWidthThirdHeight }
        )
        // The first entry checks the local user alone; each later step adds one peer, so the count
        // grows by one per step.
        expected.forEachIndexed { index, types ->
            if (index > 0) client.participants.join("Peer $index")
            assertEquals(types, gridTypes())
        }
    }

    @Test
    fun morePeopleThanAPageShowTabsAndSwipesChangePage() {
        // Six peers plus the local user make seven people, one more than the six tiles a page
        // holds, so two tabs appear with the first one selected.
        repeat(6) { client.participants.join("Peer $it") }
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertTrue(tabs.visibility == View.VISIBLE && tabs.tabCount == 2 && tabs.selectedTabPosition == 0)
        // A 50 px left swipe leaves the page unchanged while a 150 px one moves to the next page,
        // so the threshold lies between the two.
        swipe(R.id.llGrid, -50f)
        assertEquals(0, client.participants.currentPageNumber)
        swipe(R.id.llGrid, -150f)
        assertEquals(1, client.participants.currentPageNumber)
        assertEquals(1, tabs.selectedTabPosition)
        // The second page holds the seventh person alone, as one full tile with span size 2, the
        // width of two half-width tiles.
        assertEquals(listOf(FullWidthFullHeight), gridTypes())
        val grid = activity.findViewById<RecyclerView>(R.id.rvPeers).layoutManager as GridLayoutManager
        assertEquals(2, grid.spanSizeLookup.getSpanSize(0))
        // On the last page a further left swipe stays put, and a right swipe goes back to page 0.
        swipe(R.id.llGrid, -150f)
        assertEquals(1, client.participants.currentPageNumber)
        swipe(R.id.llGrid, 150f)
        assertEquals(0, client.participants.currentPageNumber)
        // While content is shared, the swipe lands on the shared area instead of the grid and
        // still turns the page.
        client.participants.startScreenShare(client.participants.joined.last())
        swipe(R.id.clScreenshare, -150f)
        assertEquals(1, client.participants.currentPageNumber)
    }

    @Test
    fun sharedContentReplacesTheGridWithTagsAndFloatingTile() {
        val grace = client.participants.join("Grace Hopper")
        val alan = client.participants.join("Alan Turing")
        // With a single share, the shared container replaces the grid and the share's video
        // becomes the area's first child; one source needs no tags.
        client.participants.startScreenShare(grace)
        val shared = activity.findViewById<ViewGroup>(R.id.clScreenshare)
        assertTrue(activity.isShown(R.id.llScreenshareContainer) && !activity.isShown(R.id.llGrid))
        assertEquals(grace.screenShareVideoView, shared.getChildAt(0))
        assertFalse(activity.isShown(R.id.llScreenShareTags))

        // A second share adds one filled tag per share. Tapping the second tag, Alan's, puts his
        // video in the shared area.
        client.participants.startScreenShare(alan)
        val tags = activity.findViewById<ViewGroup>(R.id.llScreenShareTags).children.toList()
        assertTrue(tags.size == 2 && tags.all { it is FilledButton })
        finger(tags[1])
        assertEquals(alan.screenShareVideoView, shared.getChildAt(0))

        // Activating a plugin adds a third tag, an outline one placed first, and the plugin's view
        // takes over the shared area.
        val whiteboard = client.plugins.activate("wb", "Whiteboard")
        val mixed = activity.findViewById<ViewGroup>(R.id.llScreenShareTags).children.toList()
        assertTrue(mixed.size == 3 && mixed[0] is OutlineButton)
        assertEquals(whiteboard.pluginView, shared.getChildAt(0))

        // The floating tile shows the active speaker, but once a participant is pinned the pinned
        // one is shown instead.
        client.participants.setActiveSpeaker(alan)
        assertEquals("Alan Turing", text(R.id.dvpFloating, R.id.tvName))
        client.participants.pin(grace)
        assertEquals("Grace Hopper", text(R.id.dvpFloating, R.id.tvName))
        assertTrue(activity.isShown(R.id.dvpFloating))

        // When every plugin and share has ended, the grid returns and the shared container hides.
        client.plugins.deactivate(whiteboard)
        client.participants.stopScreenShare(grace)
        client.participants.stopScreenShare(alan)
        assertTrue(activity.isShown(R.id.llGrid) && !activity.isShown(R.id.llScreenshareContainer))
    }

    @Test
    fun chatAndOtherPeoplesJoinsAndLeavesShowSnackbars() {
        // The local user's own join during setup raises no snackbar.
        assertTrue(snackbars().isEmpty())
        val grace = client.participants.join("Grace Hopper")
        assertEquals("Grace Hopper just joined", snackbars().last())
        // Chat snackbars read "name: text". Image and file messages show a fixed phrase instead of
        // their content.
        client.chat.receiveTextMessage(grace, "hello")
        assertEquals("Grace Hopper: hello", snackbars().last())
        client.chat.receiveImageMessage(grace, "file:///tmp/a.png")
        assertEquals("Grace Hopper: Shared new image", snackbars().last())
        client.chat.receiveFileMessage(grace, "notes.txt", "file:///tmp/notes.txt")
        assertEquals("Grace Hopper: Shared new file", snackbars().last())
        client.participants.leave(grace)
        assertEquals("Grace Hopper left", snackbars().last())
    }
}
