package app.injection;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import de.svz.R;

/**
 * Navigation from the consent page to MainActivity, carrying the payloads the app was opened with
 * (deeplink_data, push_message_data, widget_article_data, wear_article_data) as string arguments.
 */
public final class ConsentToMainActivityArgs implements NavDirections {
    public final HashMap<String, String> arguments = new HashMap<>();

    @Override
    public int getActionId() {
        return R.id.mainActivity;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        for (String key : arguments.keySet()) {
            bundle.putString(key, arguments.get(key));
        }
        return bundle;
    }
}
