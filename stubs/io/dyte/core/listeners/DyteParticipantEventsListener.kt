/*
 * Stand-in for the core client's listener interface (the real client can't be had here), written
 * from this project's overrides. Every callback has an empty default body.
 */
package io.dyte.core.listeners

import io.dyte.core.controllers.GridInfo
import io.dyte.core.models.DyteMeetingParticipant
import io.dyte.core.models.DyteRoomParticipants

interface DyteParticipantEventsListener {
    fun onAudioUpdate(enabled: Boolean, participant: DyteMeetingParticipant) {}
    fun onVideoUpdate(enabled: Boolean, participant: DyteMeetingParticipant) {}
    fun onParticipantJoin(participant: DyteMeetingParticipant) {}
    fun onParticipantLeave(participant: DyteMeetingParticipant) {}
    fun onActiveParticipantsChanged(active: List<DyteMeetingParticipant>) {}
    fun onUpdate(participants: DyteRoomParticipants) {}
    fun onScreenSharesUpdated() {}
    fun onParticipantPinned(participant: DyteMeetingParticipant) {}
    fun onParticipantUnpinned() {}
    fun onActiveSpeakerChanged(participant: DyteMeetingParticipant) {}
    fun onNoActiveSpeaker() {}
    fun onWaitListParticipantJoined(participant: DyteMeetingParticipant) {}
    fun onWaitListParticipantAccepted(participant: DyteMeetingParticipant) {}
    fun onWaitListParticipantRejected(participant: DyteMeetingParticipant) {}
    fun onWaitListParticipantClosed(participant: DyteMeetingParticipant) {}
    fun onGridUpdated(gridInfo: GridInfo) {}
}
