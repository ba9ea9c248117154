/*
 * A no-argument callback that prints a log line and then finishes the given meeting activity.
 */
package app.common

import dyte.io.uikit.DyteMeetingActivity

class MeetingInitErrorAction(private val activity: DyteMeetingActivity) : () -> Unit {

    override fun invoke() {
        println("DyteMobileClient | DyteMeetingActivity showError doing init")
        activity.finish()
    }
}
