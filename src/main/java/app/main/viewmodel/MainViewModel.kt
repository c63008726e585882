/*
 * Holds the main screen's shared state as LiveData and single-shot event fields, and sends one-off
 * UI commands as named "pcs…Action" property changes through one PropertyChangeSupport. Purchase
 * results from the app event bus are relayed to that channel on the main thread. loadData reads or
 * fetches the config through Rx on the IO scheduler, stores it on the main thread, and after a
 * cloud fetch asks the pager to reload. Per-podcast playlist state is kept in a map of lazily
 * created LiveData.
 */
package app.main.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent
import com.fenrevia.noz_shz.component.module.eventbus.AppEventBus
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository
import java.beans.PropertyChangeSupport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livedata.SingleLiveEvent
import logging.Logger

class MainViewModel : ViewModel() {

    /**
     * Read from the application component when the view model is built, so App.instance must
     * already be set up by then.
     */
    val eventBus: AppEventBus = App.instance.applicationComponent.dataModule.appEventBus

    init {
        // Purchase results from the event bus are forwarded to listeners on the main thread
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels the pending main-thread dispatch for an earlier purchase if a
            // newer one arrives first, so only the newest is sure to reach listeners.
            eventBus.events.filterIsInstance<AppEvent.OnPurchaseSuccessful>().collectLatest { event ->
                withContext(Dispatchers.Main) {
                    // The old value is always null, so PropertyChangeSupport fires even when the
                    // same purchase text arrives twice; it skips only equal, non-null old and new
                    // values.
                    propertyChangeSupport.firePropertyChange("pcsSubscriptionPurchasedAction", null, event.purchase.toString())
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            eventBus.events.filterIsInstance<AppEvent.OnPurchaseFailed>().collectLatest { event ->
                withContext(Dispatchers.Main) {
                    propertyChangeSupport.firePropertyChange("pcsSubscriptionPurchasingErrorAction", null, event.debugMessage)
                }
            }
        }
        DataSourceStrategy.ANY
    }

    @JvmField
    var stringEvent1: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var locationEvent: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var stringEvent2: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var stringEvent3: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var stringEvent4: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var stringEvent5: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var stringEvent6: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var stringEvent7: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var stringEvent8: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var stringEvent9: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var stringEvent10: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var stringEvent11: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var stringEvent12: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var stringEvent13: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var stringEvent14: SingleLiveEvent<String> = SingleLiveEvent()

    @JvmField
    var stringEvent15: SingleLiveEvent<String> = SingleLiveEvent()

    // Event streams that the main presenter's observers attach to (MainEventHandler).
    @JvmField val ressortEvent = SingleLiveEvent<Any>()
    @JvmField val quickmenuEvent = SingleLiveEvent<Any>()
    @JvmField val bottomInsetEvent = SingleLiveEvent<Any>()
    @JvmField val audioEvent = SingleLiveEvent<Any>()
    @JvmField val fabEvent = SingleLiveEvent<Any>()
    @JvmField val pushInboxEvent = SingleLiveEvent<Any>()
    @JvmField val topNewsEvent = SingleLiveEvent<Any>()
    @JvmField val paywallEvent = SingleLiveEvent<Any>()
    @JvmField val drawerEvent = SingleLiveEvent<Any>()
    @JvmField val articleEvent = SingleLiveEvent<Any>()
    @JvmField val reloadEvent = SingleLiveEvent<Any>()

    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }

    @JvmField
    var booleanLiveData: MutableLiveData<Boolean> = MutableLiveData()

    init {
        MutableLiveData<Any>()
    }

    @JvmField
    var stringLiveData1: MutableLiveData<String> = MutableLiveData()

    @JvmField
    var stringLiveData2: MutableLiveData<String> = MutableLiveData()

    @JvmField
    var stringLiveData3: MutableLiveData<String> = MutableLiveData()

    @JvmField
    var intLiveData: MutableLiveData<Int> = MutableLiveData()

    @JvmField
    var booleanLiveData2: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Keyed by podcast id; each id keeps one LiveData for the life of the view model.
     */
    private val playlistStateMap: HashMap<Int, MutableLiveData<AudioRepository.ItemPlaylistState>> = HashMap()

    /**
     * Every action method below passes null as the old value, so each call reaches the listeners
     * even when the new value is null or repeats.
     */
    @JvmField
    val propertyChangeSupport: PropertyChangeSupport = PropertyChangeSupport(this)

    @JvmField
    var stringSet: HashSet<String> = HashSet()

    @JvmField
    var playlistItemLiveData1: MutableLiveData<PlaylistItem> = MutableLiveData()

    @JvmField
    var playlistItemLiveData2: MutableLiveData<PlaylistItem> = MutableLiveData()

    @JvmField
    var stringLiveData4: MutableLiveData<String> = MutableLiveData()

    /** The storage the audio downloads use, as NexxPlayService formats it ("1.1 MB"). */
    @JvmField
    var storageUsed: MutableLiveData<String> = MutableLiveData()

    // Streams the pager and list screens observe (ResortPagerPresenter, ArticlePresenter, RessortFragment).
    @JvmField val articleStates = MutableLiveData<Any>()
    /**
     * loadData stores its result in the config field, not in this LiveData.
     */
    @JvmField val configData = MutableLiveData<Config>()
    @JvmField val resortsData = MutableLiveData<Any>()
    @JvmField val pagerEvents = SingleLiveEvent<Any>()
    @JvmField val eventLiveData = SingleLiveEvent<Any>()
    @JvmField val currentScreen = MutableLiveData<String>()
    @JvmField val pageScrollPosition = SingleLiveEvent<String>()
    @JvmField val welcomeMessageVisible = MutableLiveData<Boolean>()

    /**
     * setValue is synchronous, so this must be called on the main thread, unlike the postValue
     * calls elsewhere in this class.
     */
    fun setWelcomeMessageVisible(visible: Boolean) {
        welcomeMessageVisible.value = visible
    }

    /** The ticker-empty row's button: the main screen shows the topic choice (the quick menu's customize page). */
    fun handleTickerEvent(item: Any?) {
        // The item is passed on as the event's new value, even when it is null.
        propertyChangeSupport.firePropertyChange("pcsOpenQuickmenuCustomizeAction", null, item)
    }

    @JvmField
    var initialized: Boolean = false

    @JvmField
    var config: Config? = null

    /**
     * Callers asking for the same id get the same instance, so all their observers share one
     * state.
     */
    fun getItemPlaylistState(podcastId: Int): MutableLiveData<AudioRepository.ItemPlaylistState> {
        var liveData = playlistStateMap[podcastId]
        if (liveData == null) {
            liveData = MutableLiveData()
            playlistStateMap[podcastId] = liveData
            // postValue delivers later on the main thread, so a new entry reads null until
            // NOT_AVAILABLE is dispatched.
            liveData.postValue(AudioRepository.ItemPlaylistState.NOT_AVAILABLE)
        }
        return liveData
    }

    fun postLocation(locationId: String, locationTitle: String) {
        // The id and title are joined with a triple underscore, e.g. ("12", "Berlin") gives
        // "12___Berlin".
        locationEvent.postValue(locationId + "___" + locationTitle)
    }

    /**
     * Loads the config (CLOUD_ONLY fetches it anew) and keeps it; a fresh fetch asks the pager to
     * reload its current ressort.
     */
    fun loadData(strategy: DataSourceStrategy) {
        val useCase = App.instance.applicationComponent.dataModule.configResortUseCase
        val threading = App.instance.applicationComponent.threadingModule
        // Only CLOUD_ONLY calls fetchConfig; every other strategy, ANY included, goes through
        // getConfig.
        val source = if (strategy == DataSourceStrategy.CLOUD_ONLY) useCase.fetchConfig() else useCase.getConfig()
        // Work runs on the IO scheduler and results arrive on the main scheduler, so config is
        // written and the reload event fired on the main thread. On an error the exception is
        // logged and config keeps its earlier value.
        source.subscribeOn(threading.ioScheduler).observeOn(threading.mainScheduler).subscribe({
            config = it
            // A getConfig result is stored without asking the pager to reload; only a fresh cloud
            // fetch triggers it.
            if (strategy == DataSourceStrategy.CLOUD_ONLY) {
                propertyChangeSupport.firePropertyChange("pcsMayReloadCurrentRessortInPagerAction", null, null)
            }
        }, { Logger.logException(it) })
    }

    fun showAudioPlayerWidgetDirect(isVisible: Boolean?) {
        // When the audio feature is off, nothing is fired. showAudioPlayerWidget below fires
        // without this check.
        if (AudioRepository.HAS_AUDIO_FEATURE) {
            propertyChangeSupport.firePropertyChange("pcsShowAudioPlayerWidgetDirectAction", null, isVisible)
        }
    }

    fun closeDrawer() {
        propertyChangeSupport.firePropertyChange("pcsCloseDrawerAction", null, null)
    }

    /**
     * The bundle is forwarded as it is, null included.
     */
    fun openUrlFragment(bundle: Bundle?) {
        propertyChangeSupport.firePropertyChange("pcsOpenUrlFragmentAction", null, bundle)
    }

    fun reloadQuickmenu() {
        propertyChangeSupport.firePropertyChange("pcsReloadQuickmenuAction", null, null)
    }

    fun showAudioPlayerWidget(isVisible: Boolean?) {
        // Fires whatever the audio feature flag says, and a null isVisible is passed on unchanged.
        propertyChangeSupport.firePropertyChange("pcsShowAudioPlayerWidgetAction", null, isVisible)
    }

    fun showToast(message: String?) {
        // A null message is still fired, because the old value is null.
        propertyChangeSupport.firePropertyChange("pcsToastAction", null, message)
    }
}
