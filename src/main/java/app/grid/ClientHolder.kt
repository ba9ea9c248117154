/*
 * Reads the client from UiKitHolder on first access and returns that same instance on every later
 * read.
 */
package app.grid

import app.common.UiKitHolder
import io.dyte.core.DyteMobileClient

class ClientHolder {

    private val clientLazy: Lazy<DyteMobileClient> = lazy {
        UiKitHolder.dyteUIKit.client
    }

    val client: DyteMobileClient
        get() = clientLazy.value
}
