/*
 * Stand-in for the core client's plugin model (the real client can't be had here): an id, a name
 * and the web view that hosts it.
 */
package io.dyte.core.models

import android.content.Context
import android.webkit.WebView

class DytePlugin internal constructor(context: Context, val id: String, val name: String) {
    val pluginView: WebView by lazy { WebView(context) }
}
