/*
 * Builds a two-button confirmation and shows it at once, so the AlertDialog returned by show is
 * already on screen. The leave action looks up the kit through UiKitAccessor only when it is
 * tapped.
 */
package app.leavecall

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.common.UiKitAccessor

/**
 * Asks whether to leave the meeting. Leaving calls the client's leaveRoom; cancelling only
 * dismisses.
 */
class LeaveCallDialog(private val context: Context) {

    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setTitle("Leave meeting")
        .setMessage("Are you sure you want to leave the meeting?")
        .setPositiveButton("Leave") { _, _ -> UiKitAccessor.getDyteUIKit().client.leaveRoom() }
        .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
        .show()
}
