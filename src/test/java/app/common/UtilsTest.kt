/*
 * Robolectric tests for shared helpers: initials taken from display names, the snackbar's colours,
 * and GridDiffCallback's rules for when two grid entries are the same tile and when a tile must be
 * redrawn. The diff tests build a fresh client for each participant, so the ids repeat across
 * clients.
 */
package app.common

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import app.grid.GridChildData
import app.grid.GridDiffCallback
import app.grid.PanelSize
import com.google.android.material.R as MaterialR
import dyte.io.uikit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.idle
import support.letSnackbarsGo
import support.newClient
import support.startMeeting

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @After
    fun tearDown() = letSnackbarsGo()

    @Test
    fun initialsTakeFirstAndLastWordOrFirstTwoLetters() {
        val names = listOf("", "   ", "a", "ada", " ada king lovelace ", "ada   lovelace")
        // Traced: a blank or whitespace-only name gives NN, and a one-letter name gives that
        // letter. One word gives its first two letters. Several words give the first letters of
        // the first and last words, so the middle word is skipped, and spaces at the ends or
        // repeated between words change nothing. Results are upper-case.
        assertEquals(listOf("NN", "NN", "A", "AD", "AL", "AL"), names.map { UiUtils.getInitials(it) })
    }

    @Test
    fun snackbarHasDarkBackgroundAndWhiteText() {
        newClient()
        val activity = startMeeting().get()
        // In a dark theme the default snackbar text is not white.
        val anchor = CoordinatorLayout(ContextThemeWrapper(activity, MaterialR.style.Theme_MaterialComponents))
        // The anchor is added to the activity's content so the snackbar has a window to show in.
        activity.findViewById<ViewGroup>(android.R.id.content).addView(anchor)
        UiUtils.showSnackbar(activity, anchor, "Hello")
        idle()
        val text = anchor.findViewById<TextView>(MaterialR.id.snackbar_text)
        assertEquals(Color.WHITE, text.currentTextColor)
        // The text view sits two levels below the snackbar's own layout, whose ColorDrawable
        // background holds the checked colour.
        val bar = text.parent.parent as ViewGroup
        assertEquals(ContextCompat.getColor(activity, R.color.defaultBgDark), (bar.background as ColorDrawable).color)
    }

    /** Each client numbers its peers from "peer-1"; second gives "peer-2". */
    private fun peer(audio: Boolean = false, video: Boolean = false, second: Boolean = false) =
        newClient().participants.run { if (second) join("Bo"); join("Ada", audio, video) }

    private val diff = GridDiffCallback()

    @Test
    fun itemsAreTheSameOnlyWithSameIdAndPanelType() {
        // Both peers are peer-1 from separate clients, so they match even though audio and index
        // differ; a different panel type, or the peer-2 id, breaks the match.
        val item = GridChildData(peer(), 1, PanelSize.FullWidthFullHeight)
        assertTrue(diff.areItemsTheSame(item, GridChildData(peer(audio = true), 2, PanelSize.FullWidthFullHeight)))
        assertFalse(diff.areItemsTheSame(item, item.copy(type = PanelSize.HalfWidthHalfHeight)))
        assertFalse(diff.areItemsTheSame(item, item.copy(participant = peer(second = true))))
    }

    @Test
    fun contentsAreTheSameOnlyWithSameIdVideoAndAudio() {
        val item = GridChildData(peer(), 1, PanelSize.FullWidthFullHeight)
        // Index and panel size do not count here; only the id, video and audio do.
        assertTrue(diff.areContentsTheSame(item, GridChildData(peer(), 2, PanelSize.HalfWidthHalfHeight)))
        assertFalse(diff.areContentsTheSame(item, item.copy(participant = peer(audio = true))))
        assertFalse(diff.areContentsTheSame(item, item.copy(participant = peer(video = true))))
        assertFalse(diff.areContentsTheSame(item, item.copy(participant = peer(second = true))))
    }
}
