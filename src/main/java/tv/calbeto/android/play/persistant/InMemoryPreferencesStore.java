/*
 * Keeps IPreferencesStore entries in a HashMap held in memory for the life of the process, so
 * nothing is written to storage.
 */
package tv.calbeto.android.play.persistant;

import java.util.HashMap;
import java.util.Map;

public class InMemoryPreferencesStore implements IPreferencesStore {

    /**
     * Static, so every instance reads and writes the same entries.
     */
    private static final Map<String, String> map = new HashMap<>();

    public InMemoryPreferencesStore() {
    }

    @Override
    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public String load(String key, String defaultValue) {
        var result = map.get(key);
        // A key saved with a null value also yields the default here, while containsKey still
        // reports it as present.
        if (result == null) {
            return defaultValue;
        }
        return result;
    }

    public void save(String key, String value) {
        map.put(key, value);
    }

    public void remove(String key) {
        map.remove(key);
    }


}
