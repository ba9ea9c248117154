/*
 * Shared Robolectric helpers for the tests. newClient must come before startMeeting, which
 * launches the activity and drains the main looper. The extension members then tap Join and read
 * which screen and views are showing.
 */
package support

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import app.common.DyteUIKit
import app.common.UiKitHolder
import dyte.io.uikit.DyteMeetingActivity
import dyte.io.uikit.R
import io.dyte.core.DyteMobileClient
import io.dyte.core.models.DyteMeetingInfo
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The host's part, as the README example does it: a stand-in client held by the kit. */
fun newClient(authToken: String = "token", waitingRoom: Boolean = false) = DyteMobileClient(
    RuntimeEnvironment.getApplication(),
    DyteMeetingInfo("Weekly sync", authToken, displayName = "Ada Lovelace", waitingRoom = waitingRoom)
).also { UiKitHolder.dyteUIKit = DyteUIKit(it) }

/**
 * Runs every task already due on the main looper without moving the clock; delayed work waits for
 * idleFor.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Lets shown snackbars time out. Material keeps one snackbar queue for the whole run and holds a
 * waiting snackbar only weakly, so one left showing could see the next one collected before it shows.
 */
fun letSnackbarsGo() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

/**
 * setup() takes the activity through create, start and resume. The idle then runs what it posted,
 * so callers see a settled screen.
 */
fun startMeeting(): ActivityController<DyteMeetingActivity> =
    Robolectric.buildActivity(DyteMeetingActivity::class.java).setup().also { idle() }

/** Taps the setup screen's Join button. */
fun DyteMeetingActivity.join(): DyteMeetingActivity {
    findViewById<View>(R.id.btnJoin).performClick()
    idle()
    return this
}

/**
 * Null while the container holds no fragment.
 */
val DyteMeetingActivity.screen: Fragment?
    get() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

/**
 * Checks only this view's own visibility flag, so a VISIBLE view inside a hidden parent still
 * counts as shown.
 */
fun DyteMeetingActivity.isShown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

/** A view inside the activity's own error overlay (the setup screen holds the same ids). */
fun <T : View> DyteMeetingActivity.inError(id: Int): T = findViewById<View>(R.id.clError).findViewById(id)
