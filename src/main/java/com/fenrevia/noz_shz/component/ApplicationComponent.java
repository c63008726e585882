/*
 * Builds and holds the app's shared service objects from one Android Context. The constructor
 * creates them eagerly in dependency order: first the JSON and threading modules and the
 * preferences module over a private SharedPreferences file, then DataModule from those plus a new
 * NetworkModule and PlaylistStore, then the audio component, observer and billing helper, which
 * reuse the preferences module and DataModule's event bus. PictureModule is created lazily on
 * first get, and the Froomle module stays null until initFroomleNetworkModule runs.
 */
package com.fenrevia.noz_shz.component;

import android.content.Context;

import com.fenrevia.noz_shz.component.module.AudioComponent;
import com.fenrevia.noz_shz.component.module.BillingHelper;
import com.fenrevia.noz_shz.component.module.C1Component;
import com.fenrevia.noz_shz.component.module.DataModule;
import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.component.module.NetworkModule;
import com.fenrevia.noz_shz.component.module.PictureModule;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.eventbus.AboStatusObserver;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;
import com.fenrevia.noz_shz.data.app.model.config.Froomle;
import com.fenrevia.noz_shz.data.app.repository.audio.PlaylistStore;
import com.fenrevia.noz_shz.froomle.FroomleNetworkModule;

public class ApplicationComponent {

    private Context context;

    private BillingHelper billingHelper;
    private DataModule dataModule;
    private FroomleNetworkModule froomleNetworkModule;
    private JsonModule jsonModule;
    private SharedPreferencesModule sharedPreferencesModule;
    private ThreadingModule threadingModule;
    private PictureModule pictureModule;
    private C1Component c1Component;
    private AudioComponent audioComponent;
    private AboStatusObserver aboStatusObserver;

    public ApplicationComponent(Context context) {
        this.context = context;

        jsonModule = new JsonModule();
        threadingModule = new ThreadingModule();
        sharedPreferencesModule = new SharedPreferencesModule(
                new SharedPreferencesWrapper(context.getSharedPreferences("de.fenrevia.noz_shz.shared.preferences.name", Context.MODE_PRIVATE)));

        // DataModule has to exist before the observer and billing helper below, because both take
        // its event bus; getAppEventBus caches the bus on first call, so both receive the same
        // instance.
        dataModule = new DataModule(new NetworkModule(), jsonModule, sharedPreferencesModule, new PlaylistStore(context, jsonModule));

        // Only the object is built here; the connector inside it is created later, when init or
        // getConnector runs.
        c1Component = new C1Component();
        audioComponent = new AudioComponent(sharedPreferencesModule);
        aboStatusObserver = new AboStatusObserver(dataModule.getAppEventBus());
        billingHelper = new BillingHelper(context,
                dataModule.getAppEventBus(),
                sharedPreferencesModule);
        froomleNetworkModule = null;
    }

    public PictureModule getPictureModule() {
        if (pictureModule == null) {
            pictureModule = new PictureModule(context);
        }

        return pictureModule;
    }

    public C1Component getC1Component() {
        if (c1Component == null) {
            c1Component = new C1Component();
        }
        return c1Component;
    }

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    public DataModule getDataModule() {
        return dataModule;
    }

    /**
     * Returns null until initFroomleNetworkModule has been called, so callers must handle a null
     * result.
     */
    public FroomleNetworkModule getFroomleNetworkModule() {
        return froomleNetworkModule;
    }

    public JsonModule getJsonModule() {
        return jsonModule;
    }

    public SharedPreferencesModule getSharedPreferencesModule() {
        return sharedPreferencesModule;
    }

    public ThreadingModule getThreadingModule() {
        return threadingModule;
    }

    /**
     * Each call replaces any earlier instance with a new one built from the given config, and
     * later getFroomleNetworkModule calls return the new one.
     */
    public void initFroomleNetworkModule(Froomle froomle) {
        froomleNetworkModule = new FroomleNetworkModule(froomle);
    }

}
