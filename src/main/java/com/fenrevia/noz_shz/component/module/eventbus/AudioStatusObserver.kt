/*
 * Listens on a shared app event bus and forwards six kinds of download and storage events to a
 * callback interface supplied by the host. Creating the object starts the listening: init launches
 * one coroutine per event type. Each coroutine filters the stream down to its own event type and
 * calls the matching internal method, which logs and hands off to the interface. All collectors
 * share one IO-dispatched scope, so callbacks run off the main thread and may overlap.
 */
package com.fenrevia.noz_shz.component.module.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import timber.log.Timber

class AudioStatusObserver(
    val appEventBus: AppEventBus,
    val audioStatusObserverInterface: AudioStatusObserverInterface,
    ) {

    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other five collectors
     * that share this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        // Separate collectors per type mean a slow handler for one event type never holds back
        // events of another type.
        scope.launch {
            appEventBus.events
                .filterIsInstance<AppEvent.RemoveDownloadedItem>()
                .collectLatest {
                    removeDownloadedItem(it.threeQdataId)
                }
        }
        scope.launch {
            appEventBus.events
                .filterIsInstance<AppEvent.DeletePlaylistDownloads>()
                .collectLatest {
                    deletePlaylistDownloads()
                }
        }
        scope.launch {
            appEventBus.events
                .filterIsInstance<AppEvent.DownloadSingleArticle>()
                .collectLatest {
                    downloadSingleArticle(it.threeQdataId)
                }
        }
        scope.launch {
            appEventBus.events
            .filterIsInstance<AppEvent.DownloadPlaylist>()
            .collectLatest {
                // For this event the id field is a list of ids, passed through as the playlist to
                // download.
                downloadPlaylist(it.threeQdataId)
            }
        }
        scope.launch {
            appEventBus.events
                .filterIsInstance<AppEvent.DownloadWholePlaylist>()
                .collectLatest {
                    downloadWholePlaylist()
                }
        }
        scope.launch {
            appEventBus.events
                .filterIsInstance<AppEvent.CalculateUsedStorage>()
                .collectLatest {
                    calculateUsedStorage()
                }
        }
    }

    internal fun calculateUsedStorage() {
        Timber.d("AudioStatusObserver Event: CalculateUsedStorage ")
        audioStatusObserverInterface.calculateUsedStorage()
    }

    internal fun deletePlaylistDownloads() {
        Timber.d("AudioStatusObserver Event: DeletePlaylistDownloads ")
        audioStatusObserverInterface.deletePlaylistDownloads()
    }

    internal fun downloadPlaylist(playlist: List<String>) {
        Timber.d("AudioStatusObserver Event: downloadPlaylist %s", playlist.joinToString())
        audioStatusObserverInterface.downloadPlaylist(playlist)
    }

    internal fun downloadSingleArticle(articleId: String) {
        Timber.d("AudioStatusObserver Event: DownloadSingleArticle %s", articleId)
        audioStatusObserverInterface.downloadSingleArticle(articleId)
    }

    internal fun removeDownloadedItem(id: String) {
        Timber.d("AudioStatusObserver Event: RemoveDownloadedItem %s", id)
        audioStatusObserverInterface.removeDownloadedItem(id)
    }

    internal fun downloadWholePlaylist() {
        audioStatusObserverInterface.downloadWholePlaylist()
    }

    /**
     * Every method is invoked on an IO thread by the collectors above.
     */
    interface AudioStatusObserverInterface {
        fun calculateUsedStorage()
        fun deletePlaylistDownloads()
        fun downloadSingleArticle( articleId: String)
        fun downloadPlaylist(articleIds: List<String>)
        fun downloadWholePlaylist()
        fun removeDownloadedItem(id: String)
    }
}
