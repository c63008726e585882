package optout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

import app.base.BaseFragment;
import de.svz.R;

/**
 * Tracking opt-out screen (used when the consent manager is off): one switch for the
 * "tracking_opt_in_key" preference, which the app turns on at its first start.
 */
public class TrackingOptOutFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracking_opt_out, container, false);
        SharedPreferencesModule preferences = App.instance.getApplicationComponent().getSharedPreferencesModule();
        SwitchCompat trackingSwitch = view.findViewById(R.id.tracking_switch);
        trackingSwitch.setChecked(preferences.getBooleanSynchronously("tracking_opt_in_key", false));
        trackingSwitch.setOnCheckedChangeListener((button, checked) -> preferences.putBooleanSynchronously("tracking_opt_in_key", checked));
        view.findViewById(R.id.button_close).setOnClickListener(v -> close());
        return view;
    }
}
