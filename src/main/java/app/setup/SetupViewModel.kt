package app.setup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.UiKitHolder

class SetupViewModel : ViewModel() {

    val state = MutableLiveData<ViewState>()

    init {
        // Starts in LoadingState, so the fragment skips its preview refresh until ReadyState is
        // set.
        state.value = ViewState.LoadingState
        UiKitHolder.instance.getDyteUIKit()
    }

    override fun onCleared() {
        super.onCleared()

    }

    sealed class ViewState {
        object LoadingState : ViewState()
        object ReadyState : ViewState()
    }
}
