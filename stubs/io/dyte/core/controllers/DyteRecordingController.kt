/*
 * Stand-in for the core client's recording controller (the real client can't be had here). It runs
 * the state machine IDLE -> STARTING -> RECORDING -> STOPPING -> IDLE; the far side may refuse a stop.
 */
package io.dyte.core.controllers

import io.dyte.core.DyteMobileClient

class DyteRecordingController internal constructor(private val client: DyteMobileClient) {

    var recordingState = DyteRecordingState.IDLE
        private set

    /** Far side: the recording service refuses the next stop. */
    var refuseNextStop = false

    fun start() {
        if (recordingState != DyteRecordingState.IDLE) return
        moveTo(DyteRecordingState.STARTING)
        moveTo(DyteRecordingState.RECORDING)
        client.roomEvents { it.onMeetingRecordingStarted() }
    }

    fun stop() {
        if (recordingState != DyteRecordingState.RECORDING) return
        moveTo(DyteRecordingState.STOPPING)
        if (refuseNextStop) {
            refuseNextStop = false
            moveTo(DyteRecordingState.RECORDING)
            client.roomEvents { it.onMeetingRecordingStopError(IllegalStateException("Recording could not be stopped")) }
        } else {
            moveTo(DyteRecordingState.IDLE)
            client.roomEvents { it.onMeetingRecordingEnded() }
        }
    }

    private fun moveTo(state: DyteRecordingState) {
        println("DyteMobileClient | recording $recordingState -> $state")
        recordingState = state
        client.roomEvents { it.onMeetingRecordingStateUpdated(state) }
    }
}
