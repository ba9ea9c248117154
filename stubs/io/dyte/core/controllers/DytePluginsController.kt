/*
 * Stand-in for the core client's plugins controller (the real client can't be had here). It keeps
 * the active plugins; activate and deactivate are the far side.
 */
package io.dyte.core.controllers

import io.dyte.core.DyteMobileClient
import io.dyte.core.models.DytePlugin

class DytePluginsController internal constructor(private val client: DyteMobileClient) {

    private val activeList = ArrayList<DytePlugin>()

    val active: List<DytePlugin>
        get() = activeList.toList()

    fun activate(id: String, name: String) = DytePlugin(client.context, id, name).also { plugin ->
        activeList.add(plugin)
        client.pluginEvents { it.onPluginActivated(plugin) }
    }

    fun deactivate(plugin: DytePlugin) {
        if (!activeList.remove(plugin)) return
        client.pluginEvents { it.onPluginDeactivated(plugin) }
    }
}
