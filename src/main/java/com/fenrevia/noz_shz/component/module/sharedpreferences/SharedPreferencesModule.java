/*
 * Gives the app one place to read and write its persisted settings, with each key constant naming
 * one entry in a preference store. Every accessor forwards to the SharedPreferencesWrapper passed
 * to the constructor. The Observable variants touch the store only when subscribed, while the
 * Synchronously variants read or write on the calling thread and return at once. The one-hit
 * feature methods build a use-once flag on top of boolean entries. stringIsValid recognises the
 * KEY_NOT_FOUND marker that some string reads return in place of a missing value.
 */
package com.fenrevia.noz_shz.component.module.sharedpreferences;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

public class SharedPreferencesModule {

    /**
     * Marker that getStringOrKeyNotFound and the one-argument getStringSynchronously return when
     * the key is absent. Because it is an ordinary string, a stored value equal to it cannot be
     * told apart from a missing key.
     */
    public static final String KEY_NOT_FOUND = "shared.preferences.keyNotFound";

    /**
     * Each value is the literal key used in the preference store, so changing a value leaves data
     * saved under the old string unread.
     */
    public static final String ALTERNATE_HOME = "alternate_home_key";
    public static final String APP_GOES_BACKGROUND_TIMESTAMP = "app_goes_background_timestamp";
    public static final String APP_INSTALLATION_ID = "app_installation_id";
    public static final String APP_START_COUNT = "app_start_count_key";
    public static final String APP_START_TIME = "app_start_timestamp_key";
    public static final String ARTICLE_READ = "article_read_key";
    public static final String AUDIO_PLAYLIST_ID = "audio_playlist_id";
    public static final String AUDIO_SHOW_WIDGET_BY_PAYWALL = "audio_show_widget_by_paywall";
    public static final String C1_USER_STATE = "c1_user_state_key";
    public static final String FIRST_APPINSTALL_TIMESTAMP = "first_appinstall_timestamp_key";
    public static final String FIRST_LOGIN_TIMESTAMP = "first_login_timestamp_key";
    public static final String GENERATED_RANDOM_AUTH_ID = "generated_random_auth_id";
    public static final String HAS_ASKED_FOR_PUSH_ENABLING = "hasAskedForPushEnabling_key";
    public static final String IMAGE_SIZE_KEY = "imageSize_key";
    public static final String IS_FROOMLE_CONSENT_GIVEN = "is_froomle_consent_given";
    public static final String IS_USER_LOGGED_IN = "is_user_logged_in_key";
    public static final String LOCATION_ID = "locationId_key";
    public static final String LOCATION_TITLE = "locationTitle_key";
    public static final String ONBOARDING_DONE = "onboarding_key";
    public static final String PERSISTENT_CONFIG = "persistent_config";
    public static final String PUSH_ENABLED = "pushEnabled_key";
    public static final String PUSH_SCREEN_SEEN = "push_screen_seen_key";
    public static final String PUSH_WAS_ALREADY_ACTIVATED = "push_was_already_activated_key";
    public static final String QUICKMENU_CHANGED = "quickmenu_changed_key";
    public static final String QUICKMENU_RESSORTS = "quickmenu_ressorts_key";
    public static final String QUICKMENU_RESSORTS_INITIALIZED = "quickmenu_ressorts_initialized_key";
    public static final String SEARCH_TERM_KEY = "search_term_key";
    public static final String SHOW_RATING_DIALOG_IN = "show_rating_dialog_in";
    public static final String SUBSCRIBED_PUSHCHANNELS = "subscribed_pushchannels_key";
    public static final String TICKER_REMOVED_FROM_QUICKMENU = "ticker_removed_from_quickmenu_key";
    public static final String TRACKING_OPT_IN = "tracking_opt_in_key";
    public static final String TRACKING_USER_PROPERTIES_CUSTOMER_TYPE = "tracking_user_properties_customer_type_key";
    public static final String TRACKING_USER_PROPERTIES_PRODUCTS = "tracking_user_properties_products_key";
    public static final String TRACKING_USER_PROPERTIES_USER_STATE = "tracking_user_properties_user_state_key";
    public static final String USER_EMAIL = "user_email_key";
    public static final String USER_ENTITLEMENTS = "user_entitlements_key";
    public static final String USER_GENDER = "user_gender_key";
    public static final String USER_NAME = "user_name_key";
    public static final String USE_LIVE_TEST_CONFIG = "use_live_test_config";
    public static final String WELCOME_MESSAGE_CLOSED_BY_USER = "welcome_message_closed_by_user_key";


    /**
     * All reads and writes go through this one wrapper, and the module keeps no state of its own.
     */
    private final SharedPreferencesWrapper wrapper;

    public SharedPreferencesModule(final SharedPreferencesWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Erases every entry in the store, not only those named above, once the Observable is
     * subscribed. It completes without emitting an item.
     */
    public Observable<Void> clear() {
        return wrapper.clear();
    }

    /**
     * Emits false for a missing key, and also when the stored value is not a boolean, because the
     * wrapper catches the ClassCastException.
     */
    public Observable<Boolean> getBoolean(final String key) {
        return wrapper.getBoolean(key);
    }

    /**
     * Defaults to false for a missing key. Unlike getBoolean, a stored value of another type is
     * not caught here.
     */
    public Boolean getBooleanSynchronously(final String key) {
        return wrapper.getBooleanSynchronously(key);
    }

    public Boolean getBooleanSynchronously(final String key, final Boolean defaultValue) {
        return wrapper.getBooleanSynchronously(key, defaultValue);
    }

    public Observable<Integer> getInt(final String key, final int defaultValue) {
        return wrapper.getInt(key, defaultValue);
    }

    public Integer getIntSynchronously(final String key, final Integer defaultValue) {
        return wrapper.getIntSynchronously(key, defaultValue);
    }

    public Observable<Set<String>> getSet(final String key) {
        return wrapper.getSet(key);
    }

    public Set<String> getSetSynchronously(final String key) {
        return wrapper.getSetSynchronously(key);
    }

    /**
     * Completes without emitting when the key is absent, so a subscriber that needs a value must
     * supply its own default.
     */
    public Observable<String> getString(final String key) {
        return wrapper.getString(key);
    }

    /**
     * Emits exactly one item: either the stored string or KEY_NOT_FOUND.
     */
    public Observable<String> getStringOrKeyNotFound(final String key) {
        return wrapper.getStringOrKeyNotFound(key);
    }

    /**
     * Returns KEY_NOT_FOUND for a missing key, so check the result with stringIsValid before using
     * it.
     */
    public String getStringSynchronously(final String key) {
        return wrapper.getStringSynchronously(key);
    }

    public String getStringSynchronously(final String key, final String defaultValue) {
        return wrapper.getStringSynchronously(key, defaultValue);
    }

    /**
     * Returns 0 for a missing key.
     */
    public Long getLongSynchronously(final String key) {
        return wrapper.getLongSynchronously(key);
    }

    public Long getLongSynchronously(final String key, final long defaultValue) {
        return wrapper.getLongSynchronously(key, defaultValue);
    }

    public Observable<Boolean> hasKey(final String key) {
        return wrapper.hasKey(key);
    }

    public boolean hasKeySynchronously(final String key) {
        return wrapper.hasKeySynchronously(key);
    }

    /**
     * True while the feature is still unused. A missing key reads as false, which counts as
     * unused, and nothing is written.
     */
    public boolean isOneHitFeatureSynchronously(final String key) {
        final boolean value = wrapper.getBooleanSynchronously(key, false);
        return !value;
    }

    /**
     * Returns true on the first call and false afterwards. The first call finds the flag false,
     * stores true and returns true. Later calls find true and return false without writing. Reset
     * or set the flag to false to make it return true again.
     */
    public boolean useOneHitFeatureSynchronously(final String key) {
        final boolean value = wrapper.getBooleanSynchronously(key, false);
        if (!value) {
            wrapper.putBooleanSynchronously(key, true);
        }
        return !value;
    }

    /**
     * Stores false so that the next useOneHitFeatureSynchronously call returns true. It returns
     * false, the value just written.
     */
    public boolean resetOneHitFeatureSynchronously(final String key) {
        return wrapper.putBooleanSynchronously(key, false);
    }

    /**
     * Writes the used flag directly and returns status. Passing true marks the feature as used;
     * passing false makes it available again.
     */
    public boolean setOneHitFeatureSynchronously(final String key, boolean status) {
        return wrapper.putBooleanSynchronously(key, status);
    }

    public Observable<Boolean> putBoolean(final String key, final boolean value) {
        return wrapper.putBoolean(key, value);
    }

    public Boolean putBooleanSynchronously(final String key, final boolean value) {
        return wrapper.putBooleanSynchronously(key, value);
    }

    public Observable<Integer> putInt(final String key, final int value) {
        return wrapper.putInt(key, value);
    }

    public Integer putIntSynchronously(final String key, final Integer value) {
        return wrapper.putIntSynchronously(key, value);
    }

    /**
     * Stores the list as one joined string. An element that contains the wrapper's separator would
     * come back as several elements.
     */
    public void putListStringSynchronously(String key, List<String> value) {
        wrapper.putListString(key, value);
    }

    /**
     * Returns a new, resizable list. An absent key yields an empty list.
     */
    public List<String> getListStringSynchronously(String key) {
        return wrapper.getListString(key);
    }

    public Observable<Set<String>> putSet(final String key, final Set<String> value) {
        return wrapper.putSet(key, value);
    }

    public Set putSetSynchronously(final String key, final Set<String> value) {
        return wrapper.putSetSynchronously(key, value);
    }

    public Observable<String> putString(final String key, final String value) {
        return wrapper.putString(key, value);
    }

    public String putStringSynchronously(final String key, final String value) {
        return wrapper.putStringSynchronously(key, value);
    }

    public Long putLongSynchronously(final String key, final Long value) {
        return wrapper.putLongSynchronously(key, value);
    }

    /**
     * Emits the key whether or not it was present.
     */
    public Observable<String> remove(final String key) {
        return wrapper.remove(key);
    }

    public void removeSynchronously(final String key) {
        wrapper.removeSynchronously(key);
    }

    /**
     * Rejects null, the empty string and KEY_NOT_FOUND. That lets it be applied directly to the
     * result of getStringSynchronously(key).
     */
    public boolean stringIsValid(final String key) {
        return (key != null && !key.isEmpty() && !key.equals(KEY_NOT_FOUND));
    }
}
