/*
 * Stand-in for the core client's listener interface (the real client can't be had here), written
 * from this project's overrides. Every callback has an empty default body.
 */
package io.dyte.core.listeners

import io.dyte.core.models.DyteMeetingParticipant
import io.dyte.core.models.WaitListStatus

interface DyteSelfEventsListener {
    fun onAudioDevicesUpdated() {}
    fun onAudioUpdate(enabled: Boolean) {}
    fun onVideoUpdate(enabled: Boolean) {}
    fun onMeetingRoomJoinStarted() {}
    fun onMeetingRoomJoined() {}
    fun onMeetingRoomJoinFailed(exception: Exception) {}
    fun onMeetingRoomJoinedWithoutCameraPermission() {}
    fun onMeetingRoomJoinedWithoutMicPermission() {}
    fun onMeetingRoomLeaveStarted() {}
    fun onMeetingRoomLeft() {}
    fun onMeetingRoomDisconnected() {}
    fun onProximityChanged(near: Boolean) {}
    fun onStoppedPresenting() {}
    fun onUpdate(participant: DyteMeetingParticipant) {}
    fun onWaitListStatusUpdate(waitListStatus: WaitListStatus) {}
    fun onWebinarPresentRequestReceived() {}
}
