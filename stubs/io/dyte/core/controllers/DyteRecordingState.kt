/*
 * Stand-in for the core client's recording states (the real client can't be had here).
 */
package io.dyte.core.controllers

enum class DyteRecordingState {
    IDLE, STARTING, RECORDING, STOPPING
}
