/*
 * Backs the header's floating action buttons, which switch push notifications for the selected
 * ressort and add or remove it from the quickmenu. selectedRessort and subscribedChannels feed
 * pushFabState, and selectedRessort and quickmenuRessorts feed quickMenuFabState, through
 * MediatorLiveData sources. Each toggle reads the stored list, flips one entry, logs an analytics
 * event, stores the list and refreshes the matching LiveData, which recomputes the button label
 * and colors. fabVisibility derives from selectedRessort alone, and onCleared disposes the
 * subscription holders.
 */
package app.main.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback
import settings.RemoteSettings
import de.svz.R
import io.reactivex.disposables.CompositeDisposable
import app.c1login.PushSubscriptionApi
import app.articles.ActionDispatcher
import settings.QuickmenuStore
import settings.createBundle
import timber.log.Timber
import java.beans.PropertyChangeSupport
import java.util.Stack

/**
 * Holds the state of the floating action buttons for push channels and the quickmenu.
 */
class HeaderViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * A null text means the button shows no label; textColor and backgroundTint hold R.color
     * resource ids.
     */
    data class HeaderState(@JvmField val text: String?, @JvmField val textColor: Int, @JvmField val backgroundTint: Int)
    val appContext = application.applicationContext
    //For updating other objects, observing
    @JvmField
    val propertyChangeSupport: PropertyChangeSupport = PropertyChangeSupport(this)
    val subscribeComponent = SubscribeComponent()
    val configResortUseCase: ConfigResortUseCase = App.instance.applicationComponent.getDataModule().configResortUseCase
    val sharedPreferencesModule: SharedPreferencesModule = App.instance.applicationComponent.getSharedPreferencesModule()
    val quickmenuStore: QuickmenuStore = QuickmenuStore
    val pushUseCase = PushSubscriptionApi(CompositeDisposable(), configResortUseCase, App.instance.applicationComponent.getThreadingModule(), sharedPreferencesModule)

    /**
     * Properties initialize in declaration order, so sharedPreferencesModule must be declared
     * above this call to readPushEnabled.
     */
    val pushEnabled = MutableLiveData(readPushEnabled())
    val pushFeatureAvailable = MutableLiveData(RemoteSettings.pushFeature)
    /**
     * This is the same LiveData object, so setPushEnabled changes both names at once.
     */
    val pushFeatureVisible = pushFeatureAvailable
    val pushLoading = MutableLiveData(false)
    val selectedRessort = MutableLiveData<ConfigMenuRessort?>()
    val subscribedChannels = MutableLiveData<List<String>>()
    val quickmenuRessorts = MutableLiveData<List<String>?>()
    @JvmField
    val fabVisibility: LiveData<Boolean> = selectedRessort.switchMap { ressort: ConfigMenuRessort? ->
        MutableLiveData<Boolean>().apply {
            value = (
                ressort != null
                && ressort.openWeb != true
                && ressort.openExtern != true
                && ressort.id != "ece_frontpage"
                && ressort.id != "ticker"
            )
        }
    }

    val quickmenuProgress = MutableLiveData(false)
    val pushProgress = MutableLiveData(false)
    val pushInProgress = MutableLiveData(false)

    // State streams the main page observes: the presenter's state, the ressort FAB's loading
    // state, the audio player's presence below the FAB and the FAB group's visibility.
    /** Whether the audio player widget is shown; the FABs move above it. */
    @JvmField val audioPlayerVisible = MutableLiveData(false)
    @JvmField val featureOverlayVisible = MutableLiveData(false)
    /** A value asks the shown ressort pages to reload. */
    @JvmField val refreshRequest = MutableLiveData<Any>()
    @JvmField val stateLiveData = MutableLiveData<Any>()
    @JvmField val openAboutPageClicked = MutableLiveData<Boolean>()
    @JvmField val bookmarkState = MutableLiveData<Boolean>()
    @JvmField val quickMenuState = MutableLiveData<Boolean>()
    @JvmField val showActionButton = MutableLiveData(false)

    /** Whether the FAB menu is open; the menu's show and hide animations set it when they end. */
    @JvmField
    val _fab_state_liveData = MutableLiveData(false)

    /**
     * toggleQuickmenuRessort closes the FAB only while this stack is empty.
     */
    val quickmenuBackStack = Stack<ConfigMenuRessort?>()
    /**
     * updatePushFabState writes this together with the push label, so the confirmation text
     * matches the offered action.
     */
    var dialogMessage: String = ""
    @JvmField
    val pushFabState = MediatorLiveData<HeaderState>()
    @JvmField
    val quickMenuFabState = MediatorLiveData<HeaderState>()

    /**
     * Each source recomputes from the current values of both inputs, so the order in which they
     * arrive does not matter. The mediators must be declared above this block.
     */
    init {
        pushFabState.addSource(selectedRessort) { updatePushFabState(this, pushFabState) }
        pushFabState.addSource(subscribedChannels) { updatePushFabState(this, pushFabState) }

        quickMenuFabState.addSource(selectedRessort) { updateQuickmenuFabState(this, quickMenuFabState) }
        quickMenuFabState.addSource(quickmenuRessorts) { updateQuickmenuFabState(this, quickMenuFabState) }
    }


    fun readPushEnabled(): Boolean =
        RemoteSettings.pushFeature
                && sharedPreferencesModule.getBooleanSynchronously("pushEnabled_key", false)
    fun fetchSubscribedPushChannels() {
        val channels = PushSubscriptionApi.getSubscribedChannels(sharedPreferencesModule)
        Timber.d("fetchSubscribedPushChannels2: $channels")
        // Setting the value makes pushFabState recompute through its source.
        subscribedChannels.value = channels
    }

    /**
     * Returns silently when no ressort is selected or the ressort has no push channel. The list
     * from getSubscribedChannels is changed in place. For example, switching on politik from an
     * empty list gives [push_activated, politik], and switching sport off from [push_activated,
     * sport] leaves [push_activated].
     */
    fun togglePushChannel() {
        val ressort: ConfigMenuRessort = selectedRessort.value ?: return
        val pushChannel = ressort.pushChannel ?: return
        val channels = PushSubscriptionApi.getSubscribedChannels(sharedPreferencesModule)
        Timber.d("fabPushClicked old channels: %s", channels)
        // Activate or deactivate the selected push channel
        val action = if (channels.contains(pushChannel)) {
            channels.remove(pushChannel)
            "off"
        } else {
            if (!channels.contains("push_activated"))
                channels.add(0, "push_activated")
            channels.add(pushChannel)
            "on"
        }
        // The event is logged before the update, whether or not it succeeds.
        trackPushEvent(action, pushChannel)
        Timber.d("fabPushClicked new channels: %s", channels)

        pushLoading.value = true
        // Both callbacks clear pushLoading; on success the subscribed channels are read again, so
        // pushFabState follows the switch.
        pushUseCase.updateSubscriptions(channels, ActionDispatcher(this, 9), SwitchingCallback(this, 6))
    }

    fun toggleMenu() {
        // A null value counts as closed, so the first toggle opens the menu.
        _fab_state_liveData.value = _fab_state_liveData.value != true
    }

    fun toggleQuickmenu() {
        val ressort = selectedRessort.value ?: return
        // Passes true, so removing the ressort may close the FAB.
        toggleQuickmenuRessort(ressort.id, ressort.title, true)
    }

    fun fetchQuickmenuRessorts() {
        val quickmenu = quickmenuStore.getQuickmenu()
        Timber.d("fetchRessortsInQuickmenu: " + quickmenu)
        quickmenuRessorts.value = quickmenu
    }

    fun setPushEnabled(enabled: Boolean) {
        sharedPreferencesModule.putBooleanSynchronously("pushEnabled_key", enabled)
        // The stored flag is read back through readPushEnabled, so it stays false while the remote
        // feature is off.
        pushEnabled.value = readPushEnabled()
        // ?: binds tighter than &&, so this reads as pushFeature && (pushEnabled.value ?: false);
        // turning push off therefore hides the push FAB as well.
        pushFeatureAvailable.value = RemoteSettings.pushFeature && pushEnabled.value ?: false
    }

    fun trackQuickmenuEvent(action: String, label: String) {
        // The action (on or off) goes to event_label and the ressort title to settings_selection.
        FirebaseAnalytics.getInstance(appContext)
                .logEvent(
                        "quick_menu",
                        createBundle(
                                "settings_selection", label,
                                "event_category", "settings",
                                "event_action", "sticky_button",
                                "event_label", action
                        )
                )
    }

    fun trackPushEvent(action: String, label: String) {
        // Unlike trackQuickmenuEvent, the label passed here is the push channel, not the ressort
        // title.
        FirebaseAnalytics.getInstance(appContext)
                .logEvent(
                        "push_notifications",
                        createBundle(
                                "settings_selection", label,
                                "event_category", "push_notifications",
                                "event_action", "sticky_button",
                                "event_label", action
                        )
                )
    }

    fun notifyCloseFab() {
        propertyChangeSupport.firePropertyChange("pcsCloseFabFeatureAction", null, null)
    }

    /**
     * When ressortId equals the store's local ressort id and the local edition is enabled, the
     * entry is stored as lokales. For example, removing that ressort removes lokales.
     * updateQuickmenuFabState applies the same mapping, so the label agrees with what is stored.
     */
    fun toggleQuickmenuRessort(ressortId: String, title: String, closeFabWhenEmpty: Boolean) {
        val quickmenu = quickmenuStore.getQuickmenu()
        Timber.d("fabQuickmenuClicked old quickmenu: %s", quickmenu)

        // Generate ressortId for local ressort
        var usedRessortId = ressortId
        val localEdition = quickmenuStore.getLocalRessortId() == ressortId
                && RemoteSettings.localEdition
        if (localEdition) {
            usedRessortId = "lokales"
        }

        // Add or remove the current ressort to the quickmenu
        if (quickmenu.contains(usedRessortId)) {
            quickmenu.remove(usedRessortId)
            trackQuickmenuEvent("off", title)
            // Close the FAB when no submenu is on the back stack
            if (closeFabWhenEmpty && quickmenuBackStack.empty()) {
                notifyCloseFab()
            }
        } else {
            quickmenu.add(usedRessortId)
            trackQuickmenuEvent("on", title)
        }

        Timber.d("fabQuickmenuClicked new quickmenu: %s", quickmenu)
        quickmenuStore.saveQuickmenu(quickmenu)
        // Reloading after saving pushes the new list into quickmenuRessorts, which recomputes
        // quickMenuFabState.
        fetchQuickmenuRessorts()
    }

    override fun onCleared() {
        subscribeComponent.dispose()
        pushUseCase.disposables.dispose()
    }

    companion object {

        /**
         * Updates the push FAB for the selected ressort and the subscribed channels.
         */
        fun updatePushFabState(viewModel: HeaderViewModel, fabState: MediatorLiveData<HeaderState>) {
            val ressort = viewModel.selectedRessort.value
            var channels = viewModel.subscribedChannels.value
            if (ressort == null || channels == null || channels.isEmpty()) {
                if (ressort == null) {
                    Timber.e("Ressort is empty")
                }else{
                    Timber.e("channel is empty")
                    channels = PushSubscriptionApi.getSubscribedChannels(viewModel.sharedPreferencesModule)
                }
            }

            if (channels!=null  && ressort != null) {
                // A ressort without a push channel gets no label, shown black on white.
                if(ressort.pushChannel == null || ressort.pushChannel.isNullOrEmpty()){
                    fabState.setValue(HeaderState(null, R.color.black, R.color.white))
                }else{
                    // dialogMessage is set before setValue, so an observer that reacts to the new
                    // state reads the matching message.
                    if(channels.contains(ressort.pushChannel)){
                        //Offer to deactivate the channel
                        viewModel.dialogMessage =
                            "Wollen Sie die Push-Benachrichtigungen für \"${ressort.title}\" deaktivieren?"
                        fabState.setValue(
                            HeaderState(
                                "Push \"${ressort.title}\" deaktivieren",
                                R.color.white,
                                R.color.colorPrimary
                            )
                        )
                    }else{
                        //Offer to activate the channel
                        viewModel.dialogMessage =
                            "Wollen Sie Push-Benachrichtigungen zu \"${ressort.title}\" erhalten?"
                        fabState.setValue(
                            HeaderState(
                                "Push \"${ressort.title}\" aktivieren",
                                R.color.black,
                                R.color.white
                            )
                        )
                    }
                }
            } else if (channels != null) {
                fabState.setValue(HeaderState(null, R.color.black, R.color.white))
            }
        }

        /**
         * Updates the quickmenu FAB for the selected ressort.
         */
        fun updateQuickmenuFabState(viewModel: HeaderViewModel, fabState: MediatorLiveData<HeaderState>) {
            // Returns without a change until both a ressort and the quickmenu list are known.
            val ressort = viewModel.selectedRessort.value ?: return

            var usedRessortId = ressort.id
            val quickmenu = viewModel.quickmenuRessorts.value ?: return

            // Consider local ressorts too
            val localEdition = ressort.id == viewModel.quickmenuStore.getLocalRessortId()
                    && RemoteSettings.localEdition
            if (localEdition) {
                // Check for "lokales" if not for ece id
                usedRessortId = "lokales"
            }

            // Update label
            Timber.d("fabquick quickmenu: $quickmenu")
            Timber.d("fabquick ressortId: %s lokales = %s",
                    ressort.id, localEdition
            )
            // A ressort already in the quickmenu gets the remove label in white on the primary
            // color, the same styling as a subscribed push channel.
            if (quickmenu.contains(usedRessortId)) {
                fabState.value = HeaderState(
                        "\"${ressort.title}\" vom Schnellmenü entfernen",
                        R.color.white,
                        R.color.colorPrimary
                )
            } else {
                fabState.value = HeaderState(
                        "\"${ressort.title}\" zum Schnellmenü hinzufügen",
                        R.color.black,
                        R.color.white
                )
            }
        }
    }
}
