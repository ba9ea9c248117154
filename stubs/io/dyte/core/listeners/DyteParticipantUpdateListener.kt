/*
 * Stand-in for the core client's listener interface (the real client can't be had here), written
 * from this project's overrides. Every callback has an empty default body.
 */
package io.dyte.core.listeners

import io.dyte.core.models.DyteMeetingParticipant

interface DyteParticipantUpdateListener {
    fun onUpdate(participant: DyteMeetingParticipant) {}
    fun onAudioUpdate(participant: DyteMeetingParticipant, audioEnabled: Boolean) {}
    fun onVideoUpdate(participant: DyteMeetingParticipant, videoEnabled: Boolean) {}
    fun onScreenShareStarted(participant: DyteMeetingParticipant) {}
    fun onScreenShareEnded(participant: DyteMeetingParticipant) {}
    fun onPinned(participant: DyteMeetingParticipant) {}
    fun onUnpinned(participant: DyteMeetingParticipant) {}
}
