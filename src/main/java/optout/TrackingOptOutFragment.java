/*
 * Binds one switch to a stored tracking preference and pushes every change on to the analytics
 * settings. onCreateView loads the preference, which is false when unset, into the switch before
 * it registers the listener, so filling the switch writes nothing back. Each toggle first writes
 * the preference synchronously and then calls applyTrackingSetting. That method reads the value
 * back instead of taking it as an argument, so the write must come first.
 */
package optout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.base.BaseFragment;
import de.svz.R;

/**
 * Tracking opt-out screen (used when the consent manager is off): one switch for the
 * "tracking_opt_in_key" preference, which the app turns on at its first start (with the consent manager on, the
 * consent result sets it). The setting reaches Froomle's consent and the analytics SDKs' opt-out.
 */
public class TrackingOptOutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracking_opt_out, container, false);
        SharedPreferencesModule preferences = App.instance.getApplicationComponent().getSharedPreferencesModule();
        SwitchCompat trackingSwitch = view.findViewById(R.id.tracking_switch);
        trackingSwitch.setChecked(preferences.getBooleanSynchronously("tracking_opt_in_key", false));
        trackingSwitch.setOnCheckedChangeListener((button, checked) -> {
            preferences.putBooleanSynchronously("tracking_opt_in_key", checked);
            applyTrackingSetting();
        });
        view.findViewById(R.id.button_close).setOnClickListener(v -> close());
        return view;
    }

    /** Hands the stored tracking setting on to Froomle's consent and to the analytics SDKs (at start and on change). */
    public static void applyTrackingSetting() {
        // The method reads the stored value itself, so callers must write the preference before
        // calling it; an unset preference counts as not allowed.
        SharedPreferencesModule preferences = App.instance.getApplicationComponent().getSharedPreferencesModule();
        boolean allowed = preferences.getBooleanSynchronously("tracking_opt_in_key", false);
        // Copies the choice into a second consent key, so whatever reads that key always agrees
        // with the switch.
        preferences.putBooleanSynchronously("is_froomle_consent_given", allowed);
        // The two SDKs take the flag with opposite polarity: Google Analytics expects an opt-out,
        // so it gets !allowed, while Firebase expects collection enabled, so it gets allowed.
        GoogleAnalytics.getInstance(App.instance).setAppOptOut(!allowed);
        FirebaseAnalytics.getInstance(App.instance).setAnalyticsCollectionEnabled(allowed);
    }
}
