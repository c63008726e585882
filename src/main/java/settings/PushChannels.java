package settings;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

import java.util.ArrayList;
import java.util.List;

/** The push channels the user subscribed to, as stored in the preferences. */
public final class PushChannels {
    private PushChannels() {
    }

    public static List<String> getSubscribed(SharedPreferencesModule preferences) {
        List<String> list = preferences.getListStringSynchronously(SharedPreferencesModule.SUBSCRIBED_PUSHCHANNELS);
        return list != null ? list : new ArrayList<>();
    }

    /** Told when the channel list has loaded. */
    public interface Listener {
        void onChannelsLoaded(List channels);
    }
}
