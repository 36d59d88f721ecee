/*
 * State of the identification screen. The capture pipeline writes the loading message, the photo
 * and each server answer here: job and token errors, the comparison result routed through
 * ResultStateHandler, and the final result in state. error carries every ErrorResult of state and
 * errorState to the screen.
 */
package identification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.BaseComponent
import base.ErrorResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import repository.JobErrorHandler
import repository.JobState
import state.IdleState
import timer.TimerStore
import timer.TimerFactory
import uz.myid.android.sdk.capture.MyIdException

class IdentificationViewModel : ViewModel() {
    val statusMessage = MutableStateFlow("")
    val state = MutableStateFlow<BaseComponent>(IdleState)
    val errorState = MutableStateFlow<BaseComponent>(IdleState)
    val resultState = MutableStateFlow<BaseComponent>(IdleState)
    val jobState = MutableStateFlow(JobState())
    val error: Flow<MyIdException?> = merge(state, errorState).map { (it as? ErrorResult)?.exception }

    var photoData = ""
    var oauthId = ""

    /** Token that the comparison was sent with; the result is requested with it too. */
    var accessToken = ""

    val timerStore = TimerStore(viewModelScope)
    var timerFactory: TimerFactory?
        get() = timerStore.timerFactory
        set(value) {
            timerStore.timerFactory = value
        }

    private var started = false

    /** Starts passing comparison answers to ResultStateHandler; a repeated call does nothing. */
    fun init() {
        if (started) return
        started = true
        viewModelScope.launch {
            resultState.collect { ResultStateHandler(this@IdentificationViewModel).handle(it) }
        }
    }

    /** Requests the identification result for [oauthId] and puts the answer in [state]. */
    fun authorize() {
        val repository = jobState.value
        viewModelScope.launch {
            flow { emit(repository.fetchResult(oauthId, accessToken)) }
                .catch(JobErrorHandler(repository))
                .flowOn(Dispatchers.IO)
                .collect { state.value = it }
        }
    }
}
