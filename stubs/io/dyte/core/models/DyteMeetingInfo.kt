/*
 * Stand-in for the core client's meeting settings (the real client can't be had here). A blank
 * authToken is refused at init; with waitingRoom the host must admit the local user.
 */
package io.dyte.core.models

data class DyteMeetingInfo(
    val roomName: String,
    val authToken: String,
    val displayName: String = "You",
    val waitingRoom: Boolean = false,
    val enableAudio: Boolean = true,
    val enableVideo: Boolean = false
)
