/*
 * The kit must hold the client before the activity is built. After one looper pass, the test
 * prints which fragment the container holds and which of three overlays are visible. It asserts
 * nothing.
 */
package example

import android.os.Looper
import android.view.View
import app.common.DyteUIKit
import app.common.UiKitHolder
import dyte.io.uikit.DyteMeetingActivity
import dyte.io.uikit.R
import io.dyte.core.DyteMobileClient
import io.dyte.core.models.DyteMeetingInfo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host app's part, run under Robolectric: create the client, hand it to the kit, start the
 * meeting screen and print what it shows.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingExample {

    @Test
    fun start() {
        val client = DyteMobileClient(
            RuntimeEnvironment.getApplication(),
            DyteMeetingInfo(roomName = "Weekly sync", authToken = "example-token")
        )
        UiKitHolder.dyteUIKit = DyteUIKit(client)
        val activity = Robolectric.buildActivity(DyteMeetingActivity::class.java).setup().get()
        // Runs the work the activity posted during setup, so the printed state is settled.
        shadowOf(Looper.getMainLooper()).idle()

        // Keeps only the visible overlays and names them by resource entry name. A container with
        // no fragment prints "null".
        val overlays = listOf(R.id.clLoader, R.id.clError, R.id.clWaitListContainer)
            .filter { activity.findViewById<View>(it).visibility == View.VISIBLE }
            .map { activity.resources.getResourceEntryName(it) }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        println("DyteMeetingActivity shows ${fragment?.javaClass?.simpleName}, overlays: $overlays")
    }
}
