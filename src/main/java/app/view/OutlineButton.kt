/*
 * This button has the same styling and click helper as BaseDesignTextView, with nothing of its
 * own.
 */
package app.view

import android.content.Context

class OutlineButton(context: Context) : BaseDesignTextView(context) {

}
