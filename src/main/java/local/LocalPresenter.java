/*
 * Holds the local edition screen's dependencies and state in public fields that the screen and its
 * callbacks fill and read. The constructor wires the given modules and builds the selection store.
 * view, subscription, loader, editions and error text stay null until set from outside, and
 * dispose ends the presenter's work.
 */
package local;

import android.os.Bundle;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.util.List;

import settings.LocalEditionStore;
import app.c1login.PushSubscriptionApi;

/**
 * Local area choice: the config's local editions and the stored selection. The view is attached
 * between onStart and onStop.
 */
public final class LocalPresenter {
    public final ThreadingModule threadingModule;
    public final SharedPreferencesModule sharedPreferencesModule;
    public final ConfigResortUseCase configRepository;
    public final Bundle arguments;
    public final LocalEditionStore selectionStore;
    public LocalView view;
    public SubscribeComponent subscribeComponent;
    public PushSubscriptionApi configLoader;
    public List<ConfigLocalEdition> localEditions;
    public String errorText;

    public LocalPresenter(ThreadingModule threadingModule, SharedPreferencesModule sharedPreferencesModule,
                          ConfigResortUseCase configRepository, Bundle arguments) {
        this.threadingModule = threadingModule;
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.configRepository = configRepository;
        this.arguments = arguments;
        // The store is built on the same preferences module the presenter holds.
        this.selectionStore = new LocalEditionStore(sharedPreferencesModule);
    }

    public final void dispose() {
        // The view is dropped first; subscribeComponent stays null when nothing was subscribed,
        // hence the check.
        view = null;
        if (subscribeComponent != null) {
            subscribeComponent.dispose();
        }
    }
}
