/*
 * Base for view models that handle typed actions, state and one-off effects with coroutines.
 * Actions passed to setAction go to a shared flow collected from init, which hands each to
 * handleAction, and that handler publishes results through setState and setEffect.
 */
package com.evsanor.pressreader.android.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel<Action : ViewAction, State : ViewState, Effect : ViewEffect> : ViewModel() {

    private val initialState: State by lazy { createInitialState() }
    abstract fun createInitialState(): State

    /**
     * createInitialState runs here, during base class construction, before subclass properties are
     * initialized.
     */
    private val _viewState: MutableStateFlow<State> = MutableStateFlow(initialState)
    val viewState: StateFlow<State> = _viewState.asStateFlow()

    // Single live event
    private val _action: MutableSharedFlow<Action> = MutableSharedFlow()
    val action: SharedFlow<Action> = _action.asSharedFlow()

    // Single live event
    private val _effect: Channel<Effect> = Channel(Channel.BUFFERED)
    /**
     * Buffered channel: effects sent with no collector wait here, and each one reaches only one
     * collector.
     */
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    abstract fun handleAction(event: Action)

    init {
        subscribeActions()
    }

    private fun subscribeActions() {
        viewModelScope.launch {
            action.collect {
                handleAction(it)
            }
        }
    }

    fun setAction(event: Action) {
        // Launched because emit on a flow with no buffer suspends until the collector takes the
        // action.
        viewModelScope.launch { _action.emit(event) }
    }

    fun setState(state: State) {
        _viewState.value = state
    }


    fun setEffect(effect: Effect) {
        viewModelScope.launch {
            _effect.send(effect)
        }
    }
}
