/*
 * Stand-in for the core client's participant models (the real client can't be had here). A
 * participant holds its id, name, audio and video flags, its own update listeners, and renderer
 * stand-ins for its video and screen share.
 */
package io.dyte.core.models

import android.graphics.Color
import io.dyte.core.DyteMobileClient
import io.dyte.core.listeners.DyteParticipantUpdateListener

open class DyteMeetingParticipant internal constructor(
    internal val client: DyteMobileClient,
    val id: String,
    val name: String,
    audioEnabled: Boolean,
    videoEnabled: Boolean
) {
    var audioEnabled = audioEnabled
        private set
    var videoEnabled = videoEnabled
        private set

    /** Present only while video is on. */
    val videoTrack: String?
        get() = if (videoEnabled) "$id-video" else null

    val videoView by lazy { DyteVideoView(client.context, Color.rgb(0x35, 0x6E, 0xFD)) }
    val screenShareVideoView by lazy { DyteVideoView(client.context, Color.rgb(0x2E, 0x7D, 0x32)) }

    private val updateListeners = ArrayList<DyteParticipantUpdateListener>()

    fun addParticipantUpdateListener(listener: DyteParticipantUpdateListener) {
        updateListeners.add(listener)
    }

    fun removeParticipantUpdateListener(listener: DyteParticipantUpdateListener) {
        updateListeners.remove(listener)
    }

    internal fun updateEvents(event: (DyteParticipantUpdateListener) -> Unit) =
        updateListeners.toList().forEach(event)

    /** Far side for remote participants: they turn their microphone on or off. */
    fun setAudio(enabled: Boolean) {
        if (audioEnabled == enabled) return
        audioEnabled = enabled
        updateEvents { it.onAudioUpdate(this, enabled) }
        client.participantEvents { it.onAudioUpdate(enabled, this) }
        if (this == client.localUser) client.selfEvents { it.onAudioUpdate(enabled) }
    }

    /** Far side for remote participants: they turn their camera on or off. */
    fun setVideo(enabled: Boolean) {
        if (videoEnabled == enabled) return
        videoEnabled = enabled
        updateEvents { it.onVideoUpdate(this, enabled) }
        client.participantEvents { it.onVideoUpdate(enabled, this) }
        if (this == client.localUser) client.selfEvents { it.onVideoUpdate(enabled) }
    }
}

class DyteSelfParticipant internal constructor(
    client: DyteMobileClient,
    info: DyteMeetingInfo
) : DyteMeetingParticipant(client, "self", info.displayName, info.enableAudio, info.enableVideo) {
    fun enableAudio() = setAudio(true)
    fun disableAudio() = setAudio(false)
    fun enableVideo() = setVideo(true)
    fun disableVideo() = setVideo(false)
}
