/*
 * Starts meeting initialisation on the shared client as soon as the view model is created, and
 * exposes progress as LiveData: LoadingState at once, then ReadyState when the client reports init
 * completion.
 */
package app.setup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.UiKitHolder
import io.dyte.core.listeners.DyteMeetingRoomEventsListener

class SetupViewModel : ViewModel() {

    val state = MutableLiveData<ViewState>()

    private val client = UiKitHolder.dyteUIKit.client

    private val initListener = object : DyteMeetingRoomEventsListener {
        override fun onMeetingInitCompleted() {
            state.value = ViewState.ReadyState
        }
    }

    init {
        state.value = ViewState.LoadingState
        // Registered before init() so the completion callback cannot be missed; onCleared removes
        // it so the client stops calling into a dead view model.
        client.addMeetingRoomEventsListener(initListener)
        client.init()
    }

    override fun onCleared() {
        super.onCleared()
        client.removeMeetingRoomEventsListener(initListener)
    }

    sealed class ViewState {
        object LoadingState : ViewState()
        object ReadyState : ViewState()
    }
}
