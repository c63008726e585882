/*
 * Contract for a string key-value store offering a presence check, a load with a fallback default,
 * save and remove.
 */
package tv.calbeto.android.play.persistant;

public interface IPreferencesStore {

    boolean containsKey (String key);
    String load(String key, String defaultValue);
    void save(String key, String value);
    void remove(String key);

}
