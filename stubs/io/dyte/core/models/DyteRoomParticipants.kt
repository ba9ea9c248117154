/*
 * Stand-in for the core client's participants controller (the real client can't be had here). It
 * keeps the joined participants in join order and pages them six to a page; `active` is the
 * current page. The public join, leave, share, pin and speaker calls are the far side.
 */
package io.dyte.core.models

import io.dyte.core.DyteMobileClient
import io.dyte.core.controllers.GridInfo

class DyteRoomParticipants internal constructor(private val client: DyteMobileClient) {

    private val joinedList = ArrayList<DyteMeetingParticipant>()
    private val screenShareList = ArrayList<DyteMeetingParticipant>()
    private var nextId = 1

    val joined: List<DyteMeetingParticipant>
        get() = joinedList.toList()
    val screenshares: List<DyteMeetingParticipant>
        get() = screenShareList.toList()
    var pinned: DyteMeetingParticipant? = null
        private set
    var currentPageNumber = 0
        private set
    val pageCount: Int
        get() = maxOf(1, (joinedList.size + PAGE_SIZE - 1) / PAGE_SIZE)
    val active: List<DyteMeetingParticipant>
        get() = joinedList.drop(currentPageNumber * PAGE_SIZE).take(PAGE_SIZE)
    val gridInfo: GridInfo
        get() = GridInfo(currentPageNumber, pageCount, canGoNextPage(), canGoPreviousPage(), shouldShowPaginator())

    fun shouldShowPaginator() = pageCount > 1
    fun canGoNextPage() = currentPageNumber < pageCount - 1
    fun canGoPreviousPage() = currentPageNumber > 0

    fun setPage(page: Int) {
        if (page !in 0 until pageCount) return
        currentPageNumber = page
        gridChanged()
    }

    fun join(name: String, audioEnabled: Boolean = false, videoEnabled: Boolean = false) =
        DyteMeetingParticipant(client, "peer-${nextId++}", name, audioEnabled, videoEnabled)
            .also { add(it) }

    fun leave(participant: DyteMeetingParticipant) {
        if (!joinedList.remove(participant)) return
        screenShareList.remove(participant)
        if (pinned == participant) unpin()
        currentPageNumber = minOf(currentPageNumber, pageCount - 1)
        client.participantEvents { it.onParticipantLeave(participant) }
        gridChanged()
    }

    fun startScreenShare(participant: DyteMeetingParticipant) {
        screenShareList.add(participant)
        participant.updateEvents { it.onScreenShareStarted(participant) }
        client.participantEvents { it.onScreenSharesUpdated() }
    }

    fun stopScreenShare(participant: DyteMeetingParticipant) {
        if (!screenShareList.remove(participant)) return
        participant.updateEvents { it.onScreenShareEnded(participant) }
        client.participantEvents { it.onScreenSharesUpdated() }
    }

    fun pin(participant: DyteMeetingParticipant) {
        pinned = participant
        participant.updateEvents { it.onPinned(participant) }
        client.participantEvents { it.onParticipantPinned(participant) }
    }

    fun unpin() {
        val previous = pinned ?: return
        pinned = null
        previous.updateEvents { it.onUnpinned(previous) }
        client.participantEvents { it.onParticipantUnpinned() }
    }

    fun setActiveSpeaker(participant: DyteMeetingParticipant?) {
        client.participantEvents {
            if (participant == null) it.onNoActiveSpeaker() else it.onActiveSpeakerChanged(participant)
        }
    }

    internal fun add(participant: DyteMeetingParticipant) {
        joinedList.add(participant)
        client.participantEvents { it.onParticipantJoin(participant) }
        gridChanged()
    }

    internal fun clear() {
        joinedList.clear()
        screenShareList.clear()
        pinned = null
        currentPageNumber = 0
    }

    private fun gridChanged() {
        val page = active
        client.participantEvents {
            it.onActiveParticipantsChanged(page)
            it.onGridUpdated(gridInfo)
        }
    }

    private companion object {
        const val PAGE_SIZE = 6
    }
}
