package com.fenrevia.noz_shz.component.module.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

// An event bus to handle application-wide events.
// It uses a SharedFlow to post and consume events.
class AppEventBus {

    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * With no replay and no buffer, an event posted while nothing collects is dropped, and emit
     * waits for every current collector.
     */
    private val _events = MutableSharedFlow<AppEvent>()
    val events: SharedFlow<AppEvent> = _events.asSharedFlow()

    /**
     * Posts a new event to the event bus.
     * @param event The [AppEvent] to be posted.
     */
    fun postEvent(event: AppEvent) {
        // Each post runs in its own coroutine on the main thread. The supervisor job keeps one
        // failing emit from cancelling the others.
        applicationScope.launch {
            _events.emit(event)
        }
    }
}
