/*
 * Stand-in for the core client's waiting-room status (the real client can't be had here).
 */
package io.dyte.core.models

enum class WaitListStatus {
    NONE, WAITING, ACCEPTED, REJECTED
}
