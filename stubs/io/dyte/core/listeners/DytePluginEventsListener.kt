/*
 * Stand-in for the core client's listener interface (the real client can't be had here), written
 * from this project's overrides. Every callback has an empty default body.
 */
package io.dyte.core.listeners

import io.dyte.core.models.DytePlugin
import kotlinx.serialization.json.JsonObject

interface DytePluginEventsListener {
    fun onPluginActivated(plugin: DytePlugin) {}
    fun onPluginDeactivated(plugin: DytePlugin) {}
    fun onPluginMessage(message: JsonObject) {}
    fun onPluginFileRequest(plugin: DytePlugin) {}
}
