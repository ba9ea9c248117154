package app.common

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import dyte.io.uikit.R
import java.util.Locale

object UiUtils {

    /**
     * Returns up to two uppercase letters, e.g. "ada lovelace" -> "AL", "ada" -> "AD", blank ->
     * "NN".
     */
    fun getInitials(name: String): String {
        val text = name.trim()

        return when {
            // Empty or blank
            text.isBlank() -> "NN"

            // One character only
            text.length < 2 ->
                text.first().toString().uppercase(Locale.getDefault())

            else -> {
                // Splits on single spaces only. Trimming keeps the first and last words non-empty,
                // so first() is safe even with repeated inner spaces.
                val words = text.split(" ")
                if (words.size >= 2) {
                    val first = words.first().first()
                    val last = words.last().first()
                    "$first$last".uppercase(Locale.getDefault())
                } else {
                    // Length is at least 2 here, so substring(0, 2) stays in range.
                    words.first().substring(0, 2).uppercase(Locale.getDefault())
                }
            }
        }
    }

    /**
     * Shows a Snackbar with custom background and text color.
     *
     * @param context App or Activity context
     * @param view Anchor view to attach snackbar to
     * @param message Message to display
     */
    fun showSnackbar(context: Context, view: View, message: String) {

        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT)

            // Background comes from the UI kit's own resources, not the app theme.
            snackbar.view.setBackgroundColor(ContextCompat.getColor(context, R.color.defaultBgDark))

        // Set message text color
        val textView =
            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setTextColor(Color.WHITE)

        snackbar.show()
    }
}
