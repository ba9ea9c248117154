/*
 * Stand-in for the core meeting client, which can't be had here. Written from this project's calls,
 * not from any published client: it keeps the room in memory and fires every listener synchronously
 * on the calling thread, in the order a real room would. The public calls marked "far side" play
 * the host, the network and the other participants.
 */
package io.dyte.core

import android.content.Context
import io.dyte.core.controllers.DyteChatController
import io.dyte.core.controllers.DytePluginsController
import io.dyte.core.controllers.DyteRecordingController
import io.dyte.core.listeners.DyteMeetingRoomEventsListener
import io.dyte.core.listeners.DyteParticipantEventsListener
import io.dyte.core.listeners.DytePluginEventsListener
import io.dyte.core.listeners.DyteSelfEventsListener
import io.dyte.core.models.DyteMeetingInfo
import io.dyte.core.models.DyteMeta
import io.dyte.core.models.DyteRoomParticipants
import io.dyte.core.models.DyteSelfParticipant
import io.dyte.core.models.WaitListStatus

class DyteMobileClient(context: Context, private val meetingInfo: DyteMeetingInfo) {

    internal val context: Context = context.applicationContext

    private val roomListeners = ArrayList<DyteMeetingRoomEventsListener>()
    private val participantListeners = ArrayList<DyteParticipantEventsListener>()
    private val selfListeners = ArrayList<DyteSelfEventsListener>()
    private val pluginListeners = ArrayList<DytePluginEventsListener>()

    val localUser = DyteSelfParticipant(this, meetingInfo)
    val participants = DyteRoomParticipants(this)
    val chat = DyteChatController(this)
    val plugins = DytePluginsController(this)
    val recording = DyteRecordingController(this)
    val meta = DyteMeta(meetingInfo.roomName)

    private var initialized = false
    private var joined = false
    private var waitListStatus = WaitListStatus.NONE

    /** Far side: the server refuses the next join. */
    var refuseNextJoin = false

    fun addMeetingRoomEventsListener(listener: DyteMeetingRoomEventsListener) = roomListeners.add(listener)
    fun removeMeetingRoomEventsListener(listener: DyteMeetingRoomEventsListener) = roomListeners.remove(listener)
    fun addParticipantEventsListener(listener: DyteParticipantEventsListener) = participantListeners.add(listener)
    fun removeParticipantEventsListener(listener: DyteParticipantEventsListener) = participantListeners.remove(listener)
    fun addSelfEventsListener(listener: DyteSelfEventsListener) = selfListeners.add(listener)
    fun removeSelfEventsListener(listener: DyteSelfEventsListener) = selfListeners.remove(listener)
    fun addPluginEventsListener(listener: DytePluginEventsListener) = pluginListeners.add(listener)
    fun removePluginEventsListener(listener: DytePluginEventsListener) = pluginListeners.remove(listener)

    // Listeners may add or remove listeners while they run, so each event goes to a copy.
    internal fun roomEvents(event: (DyteMeetingRoomEventsListener) -> Unit) = roomListeners.toList().forEach(event)
    internal fun participantEvents(event: (DyteParticipantEventsListener) -> Unit) = participantListeners.toList().forEach(event)
    internal fun selfEvents(event: (DyteSelfEventsListener) -> Unit) = selfListeners.toList().forEach(event)
    internal fun pluginEvents(event: (DytePluginEventsListener) -> Unit) = pluginListeners.toList().forEach(event)

    fun init() {
        println("DyteMobileClient | init ${meetingInfo.roomName}")
        roomEvents { it.onMeetingInitStarted() }
        if (meetingInfo.authToken.isBlank()) {
            roomEvents { it.onMeetingInitFailed(IllegalArgumentException("Invalid auth token")) }
            return
        }
        initialized = true
        roomEvents { it.onMeetingInitCompleted() }
    }

    fun joinRoom() {
        println("DyteMobileClient | joinRoom")
        if (joined) return
        selfEvents { it.onMeetingRoomJoinStarted() }
        val failure = when {
            !initialized -> IllegalStateException("The meeting is not initialised")
            refuseNextJoin -> IllegalStateException("Could not join the meeting").also { refuseNextJoin = false }
            else -> null
        }
        if (failure != null) {
            selfEvents { it.onMeetingRoomJoinFailed(failure) }
        } else if (meetingInfo.waitingRoom && waitListStatus != WaitListStatus.ACCEPTED) {
            updateWaitList(WaitListStatus.WAITING)
            roomEvents { it.onWaitingRoomEntered() }
        } else {
            completeJoin()
        }
    }

    fun leaveRoom() {
        if (!joined) return
        println("DyteMobileClient | leaveRoom")
        selfEvents { it.onMeetingRoomLeaveStarted() }
        leave()
        selfEvents { it.onMeetingRoomLeft() }
    }

    /** Far side: the host lets the waiting local user in. */
    fun admit() {
        if (waitListStatus != WaitListStatus.WAITING) return
        updateWaitList(WaitListStatus.ACCEPTED)
        roomEvents { it.onWaitingRoomEntryAccepted() }
        completeJoin()
    }

    /** Far side: the host turns the waiting local user away. */
    fun reject() {
        if (waitListStatus != WaitListStatus.WAITING) return
        updateWaitList(WaitListStatus.REJECTED)
        roomEvents { it.onWaitingRoomEntryRejected() }
    }

    /** Far side: the host removes the local user from the meeting. */
    fun kick() {
        if (!joined) return
        leave()
        roomEvents { it.onHostKicked() }
    }

    /** Far side: the connection to the meeting drops. */
    fun disconnect() {
        if (!joined) return
        leave()
        selfEvents { it.onMeetingRoomDisconnected() }
    }

    private fun completeJoin() {
        joined = true
        selfEvents { it.onMeetingRoomJoined() }
        participants.add(localUser)
    }

    private fun leave() {
        joined = false
        participants.clear()
    }

    private fun updateWaitList(status: WaitListStatus) {
        waitListStatus = status
        selfEvents { it.onWaitListStatusUpdate(status) }
    }
}
