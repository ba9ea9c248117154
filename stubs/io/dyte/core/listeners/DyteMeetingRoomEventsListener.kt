/*
 * Stand-in for the core client's listener interface (the real client can't be had here), written
 * from this project's overrides. Every callback has an empty default body.
 */
package io.dyte.core.listeners

import io.dyte.core.controllers.DyteRecordingState
import io.dyte.core.models.DyteChatMessage
import io.dyte.core.models.DytePollMessage

interface DyteMeetingRoomEventsListener {
    fun onMeetingInitStarted() {}
    fun onMeetingInitCompleted() {}
    fun onMeetingInitFailed(exception: Exception) {}
    fun onHostKicked() {}
    fun onChatUpdates(messages: List<DyteChatMessage>) {}
    fun onNewChatMessage(message: DyteChatMessage) {}
    fun onMeetingRecordingStarted() {}
    fun onMeetingRecordingEnded() {}
    fun onMeetingRecordingStateUpdated(state: DyteRecordingState) {}
    fun onMeetingRecordingStopError(exception: Exception) {}
    fun onNewPoll(message: DytePollMessage) {}
    fun onPollUpdates(polls: MutableList<DytePollMessage>) {}
    fun onWaitingRoomEntered() {}
    fun onWaitingRoomEntryAccepted() {}
    fun onWaitingRoomEntryRejected() {}
}
