/*
 * Stand-in for the core client's chat message models (the real client can't be had here).
 */
package io.dyte.core.models

enum class DyteMessageType {
    TEXT, IMAGE, FILE
}

open class DyteChatMessage(val userId: String, val displayName: String, val type: DyteMessageType)

class DyteTextMessage(userId: String, displayName: String, val message: String) :
    DyteChatMessage(userId, displayName, DyteMessageType.TEXT)

class DyteImageMessage(userId: String, displayName: String, val link: String) :
    DyteChatMessage(userId, displayName, DyteMessageType.IMAGE)

class DyteFileMessage(userId: String, displayName: String, val name: String, val link: String) :
    DyteChatMessage(userId, displayName, DyteMessageType.FILE)

/** Polls are only named by the listener interface; nothing here creates them. */
class DytePollMessage
