/*
 * Navigation directions whose action id is the main-activity destination. The arguments are copied
 * from a mutable map into a fresh Bundle on every call.
 */
package app.injection;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;
import java.util.Map;

import de.svz.R;

/**
 * Navigation from consent to the main activity, carrying the deep link, push, widget and wear
 * payloads (all strings) under their keys.
 */
public final class ConsentToMainActivityArgs implements NavDirections {
    public final HashMap<String, Object> arguments = new HashMap<>();

    @Override
    public int getActionId() {
        return R.id.mainActivity;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : arguments.entrySet()) {
            // Every value must be a String or null, because this cast throws ClassCastException
            // otherwise.
            bundle.putString(entry.getKey(), (String) entry.getValue());
        }
        return bundle;
    }
}
