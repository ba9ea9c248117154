/*
 * Stand-in for the core client's chat controller (the real client can't be had here). It keeps the
 * room's messages in order; the receive calls are the far side (other participants sending).
 */
package io.dyte.core.controllers

import io.dyte.core.DyteMobileClient
import io.dyte.core.models.DyteChatMessage
import io.dyte.core.models.DyteFileMessage
import io.dyte.core.models.DyteImageMessage
import io.dyte.core.models.DyteMeetingParticipant
import io.dyte.core.models.DyteTextMessage

class DyteChatController internal constructor(private val client: DyteMobileClient) {

    private val messageList = ArrayList<DyteChatMessage>()

    val messages: List<DyteChatMessage>
        get() = messageList.toList()

    fun sendTextMessage(message: String) =
        add(DyteTextMessage(client.localUser.id, client.localUser.name, message))

    /** The image at [path] is shared under [name]; the message links to the file. */
    fun sendImageMessage(path: String, name: String) =
        add(DyteImageMessage(client.localUser.id, client.localUser.name, "file://$path"))

    fun receiveTextMessage(from: DyteMeetingParticipant, message: String) =
        add(DyteTextMessage(from.id, from.name, message))

    fun receiveImageMessage(from: DyteMeetingParticipant, link: String) =
        add(DyteImageMessage(from.id, from.name, link))

    fun receiveFileMessage(from: DyteMeetingParticipant, name: String, link: String) =
        add(DyteFileMessage(from.id, from.name, name, link))

    private fun add(message: DyteChatMessage) {
        messageList.add(message)
        val all = messages
        client.roomEvents {
            it.onNewChatMessage(message)
            it.onChatUpdates(all)
        }
    }
}
