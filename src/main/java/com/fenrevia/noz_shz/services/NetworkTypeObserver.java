/*
 * Stores the current network kind in shared preferences whenever connectivity changes, writing
 * synchronously only for a connected mobile or Wi-Fi link.
 */
package com.fenrevia.noz_shz.services;

import android.net.ConnectivityManager;

import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.connection.ConnectionModel;

public final class NetworkTypeObserver implements Observer<ConnectionModel> {

    /**
     * A single shared instance lets NexxPlayService detach it from an old ConnectionLiveData
     * before it observes a new one.
     */
    public static final NetworkTypeObserver INSTANCE = new NetworkTypeObserver();

    @Override
    public void onChanged(ConnectionModel connectionModel) {
        // A null or disconnected model, or any other network type, leaves the stored value as it
        // was; TYPE_MOBILE is 0 and TYPE_WIFI is 1, so the stored value equals the type constant.
        if (!(connectionModel == null || !connectionModel.getIsConnected())) {
            SharedPreferencesModule preferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
            switch (connectionModel.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    preferencesModule.putIntSynchronously("networkType", 0);
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    preferencesModule.putIntSynchronously("networkType", ConnectivityManager.TYPE_WIFI);
                    break;
            }
        }
    }

}
