/*
 * Wraps one SharedPreferences store in two styles of access. Observables built with
 * Observable.create or fromCallable touch the store only when subscribed, and then run on the
 * subscribing thread; Synchronously methods act immediately. Each create-based public method
 * delegates to a private InBackground step that works on the store and then signals the emitter.
 * The static run methods at the end expose those same steps to callers that hold a wrapper
 * instance. Every typed write opens an editor, removes the key if it exists, puts the new value
 * and commits, so the change is stored before the method emits or returns.
 */
package com.fenrevia.noz_shz.component.module.sharedpreferences;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import androidx.collection.ArraySet;

/**
 * Silences lint's advice to prefer apply. Every write here uses commit, which blocks until the
 * data is stored, so a method has finished writing by the time it emits or returns.
 */
@SuppressLint("ApplySharedPref")
public class SharedPreferencesWrapper {

    /**
     * The single store that every method and static runner acts on. getSharedPreferences hands it
     * out directly.
     */
    private final SharedPreferences sharedPreferences;

    public SharedPreferencesWrapper(final SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Completes without an item: an Observable may not emit null, and Void has no other value.
     */
    private void clearInBackground(final ObservableEmitter emitter) {
        // The commit runs before onComplete, so a subscriber that sees completion also sees an
        // empty store.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        emitter.onComplete();
    }

    private void getBooleanInBackground(final String key, final ObservableEmitter emitter) {
        boolean result;
        try {
            result = sharedPreferences.getBoolean(key, false);
        } catch (final ClassCastException ex) {
            result = false;
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    private void getIntInBackground(final String key, final int defaultValue, final ObservableEmitter emitter) {
        int result = sharedPreferences.getInt(key, defaultValue);
        emitter.onNext(result);
        emitter.onComplete();
    }

    private void getSetInBackground(final String key, final ObservableEmitter emitter) {
        // A missing key yields a new empty set rather than null, so subscribers can iterate over
        // the result directly.
        Set<String> result = sharedPreferences.getStringSet(key, new ArraySet<>(0));
        emitter.onNext(result);
        emitter.onComplete();
    }

    private void getStringInBackground(final String key, final ObservableEmitter emitter) {
        // A stored value that equals KEY_NOT_FOUND is treated the same as a missing key.
        String result = sharedPreferences.getString(key, SharedPreferencesModule.KEY_NOT_FOUND);

        // A missing key completes without emitting a value
        if (!result.equals(SharedPreferencesModule.KEY_NOT_FOUND)) {
            emitter.onNext(result);
        }

        emitter.onComplete();
    }

    private void getStringOrKeyNotFoundInBackground(final String key, final ObservableEmitter emitter) {
        String result = sharedPreferences.getString(key, SharedPreferencesModule.KEY_NOT_FOUND);
        emitter.onNext(result);
        emitter.onComplete();
    }

    private void hasKeyInBackground(final String key, final ObservableEmitter emitter) {
        // Always emits one boolean, including false for an absent key.
        boolean result = sharedPreferences.contains(key);
        emitter.onNext(result);
        emitter.onComplete();
    }

    private void putBooleanInBackground(final String key, final boolean value, final ObservableEmitter emitter) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        // The remove and the put share one editor and one commit, so the store ends up holding the
        // new value under this key.
        if (sharedPreferences.contains(key)) {
            editor.remove(key);
        }

        editor.putBoolean(key, value);
        editor.commit();

        // Emits the value that was requested, not one read back from the store.
        emitter.onNext(value);
        emitter.onComplete();
    }

    private void putSetInBackground(final String key, final Set set, final ObservableEmitter emitter) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        if (sharedPreferences.contains(key)) {
            editor.remove(key);
        }

        editor.putStringSet(key, set);
        editor.commit();

        emitter.onNext(set);
        emitter.onComplete();
    }

    private void putStringInBackground(final String key, final String value, final ObservableEmitter emitter) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        if (sharedPreferences.contains(key)) {
            editor.remove(key);
        }

        editor.putString(key, value);
        editor.commit();

        emitter.onNext(value);
        emitter.onComplete();
    }

    private void removeInBackground(final String key, final ObservableEmitter emitter) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        // Commits only when the key exists. For an absent key nothing is written, but the key is
        // still emitted.
        if (sharedPreferences.contains(key)) {
            editor.remove(key);
            editor.commit();
        }

        emitter.onNext(key);
        emitter.onComplete();
    }

    public Observable<Void> clear() {
        // Nothing happens until subscription, and each new subscription clears the store again.
        return Observable.create(emitter -> {
            clearInBackground(emitter);
        });
    }

    public Observable<Boolean> getBoolean(final String key) {
        return Observable.create(emitter -> {
            getBooleanInBackground(key, emitter);
        });
    }

    /**
     * Returns false for a missing key. A stored non-boolean throws ClassCastException here, unlike
     * in getBoolean.
     */
    public Boolean getBooleanSynchronously(final String key) {
        boolean result = sharedPreferences.getBoolean(key, false);
        return result;
    }

    public Boolean getBooleanSynchronously(final String key, final boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public Observable<Integer> getInt(final String key, final int defaultVaule) {
        return Observable.create(emitter -> {
            getIntInBackground(key, defaultVaule, emitter);
        });
    }

    /**
     * defaultVaule must not be null, because it is unboxed for getInt.
     */
    public Integer getIntSynchronously(final String key, final Integer defaultVaule) {
        return sharedPreferences.getInt(key, defaultVaule);
    }

    // Lists are stored as a single string joined by this separator
    public List<String> getListString(final String key) {
        // An absent key reads as the empty string, which splits into an empty list.
        final String all = sharedPreferences.getString(key, "");
        String[] split = TextUtils.split(all, "\u201a\u2017\u201a");
        // Wrapping in ArrayList gives callers a resizable list; the list from Arrays.asList alone
        // has a fixed size.
        return new ArrayList<>(Arrays.asList(split));
    }
    public void putListString(String key, List<String> values) {
        // values must not be null. ["a","b"] is stored as a, the separator, then b, and reads back
        // as the same two items. Both an empty list and [""] store the empty string, so each reads
        // back as an empty list.
        String joined = TextUtils.join("\u201a\u2017\u201a", values.toArray(new String[values.size()]));
        // Unlike the other writers, this one does not remove the key first and does not emit
        // anything. It commits at once on the calling thread.
        sharedPreferences.edit().putString(key, joined).commit();
    }

    public Observable<Set<String>> getSet(final String key) {
        return Observable.create(emitter -> {
            getSetInBackground(key, emitter);
        });
    }

    public Set<String> getSetSynchronously(final String key) {
        return sharedPreferences.getStringSet(key, new ArraySet<>(0));
    }

    /**
     * Writes made through the returned store skip the remove-then-put pattern that the methods
     * here follow.
     */
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public Observable<String> getString(final String key) {
        return Observable.create(emitter -> {
            getStringInBackground(key, emitter);
        });
    }

    public Observable<String> getStringOrKeyNotFound(final String key) {
        return Observable.create(emitter -> {
            getStringOrKeyNotFoundInBackground(key, emitter);
        });
    }

    public String getStringSynchronously(final String key) {
        // Returns KEY_NOT_FOUND for a missing key.
        return sharedPreferences.getString(key, SharedPreferencesModule.KEY_NOT_FOUND);
    }

    public String getStringSynchronously(final String key, final String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public Long getLongSynchronously(final String key) {
        // Returns 0 for a missing key.
        return sharedPreferences.getLong(key, 0);
    }

    public Long getLongSynchronously(final String key, final long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public Observable<Boolean> hasKey(final String key) {
        return Observable.create(emitter -> {
            hasKeyInBackground(key, emitter);
        });
    }

    public boolean hasKeySynchronously(final String key) {
        return sharedPreferences.contains(key);
    }

    public Observable<Boolean> putBoolean(final String key, final boolean value) {
        return Observable.create(emitter -> {
            putBooleanInBackground(key, value, emitter);
        });
    }

    public Boolean putBooleanSynchronously(final String key, final boolean value) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        if (sharedPreferences.contains(key)) {
            editor.remove(key);
        }

        editor.putBoolean(key, value);
        editor.commit();

        return value;
    }

    public Observable<Integer> putInt(final String key, final int value) {
        // fromCallable emits the returned value and then completes, so no emitter is handled by
        // hand. An exception thrown inside reaches subscribers as onError.
        return Observable.fromCallable(() -> {
            final SharedPreferences.Editor editor = sharedPreferences.edit();

            if (sharedPreferences.contains(key)) {
                editor.remove(key);
            }

            editor.putInt(key, value);
            editor.commit();

            return value;
        });
    }

    public Integer putIntSynchronously(final String key, final Integer value) {

        final SharedPreferences.Editor editor = sharedPreferences.edit();

        if (sharedPreferences.contains(key)) {
            editor.remove(key);
        }

        // value is unboxed here, so a null Integer throws NullPointerException before anything is
        // committed.
        editor.putInt(key, value);
        editor.commit();

        return value;
    }

    public Long putLongSynchronously(final String key, final Long value) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        if (sharedPreferences.contains(key)) {
            editor.remove(key);
        }

        // value is unboxed here, so a null Long throws NullPointerException before anything is
        // committed.
        editor.putLong(key, value);
        editor.commit();

        return value;
    }

    public Observable<Set<String>> putSet(final String key, final Set<String> value) {
        return Observable.create(emitter -> {
            putSetInBackground(key, value, emitter);
        });
    }

    public Set<String> putSetSynchronously(final String key, final Set<String> value) {

        final SharedPreferences.Editor editor = sharedPreferences.edit();

        if (sharedPreferences.contains(key)) {
            editor.remove(key);
        }

        editor.putStringSet(key, value);
        editor.commit();

        return value;
    }

    public Observable<String> putString(final String key, final String value) {
        return Observable.create(emitter -> {
            putStringInBackground(key, value, emitter);
        });
    }

    public String putStringSynchronously(final String key, final String value) {

        final SharedPreferences.Editor editor = sharedPreferences.edit();

        if (sharedPreferences.contains(key)) {
            editor.remove(key);
        }

        editor.putString(key, value);
        editor.commit();

        return value;
    }

    public Observable<String> remove(final String key) {
        return Observable.create(emitter -> {
            removeInBackground(key, emitter);
        });
    }

    public void removeSynchronously(final String key) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        // For an absent key the editor is discarded and nothing is committed.
        if (sharedPreferences.contains(key)) {
            editor.remove(key);
            editor.commit();
        }
    }

    // Static entry points for the callback classes that run these steps on an emitter.
    public static void runClear(SharedPreferencesWrapper w, ObservableEmitter emitter) { w.clearInBackground(emitter); }
    /**
     * Each runner forwards to the matching private step on w, which must not be null. The emitter
     * receives the same onNext and onComplete sequence that the wrapper's own Observable produces.
     */
    public static void runGetBoolean(SharedPreferencesWrapper w, String key, ObservableEmitter emitter) { w.getBooleanInBackground(key, emitter); }
    public static void runGetInt(SharedPreferencesWrapper w, String key, int defaultValue, ObservableEmitter emitter) { w.getIntInBackground(key, defaultValue, emitter); }
    public static void runGetSet(SharedPreferencesWrapper w, String key, ObservableEmitter emitter) { w.getSetInBackground(key, emitter); }
    /**
     * Completes without onNext when the key is absent or holds KEY_NOT_FOUND.
     */
    public static void runGetString(SharedPreferencesWrapper w, String key, ObservableEmitter emitter) { w.getStringInBackground(key, emitter); }
    public static void runGetStringOrKeyNotFound(SharedPreferencesWrapper w, String key, ObservableEmitter emitter) { w.getStringOrKeyNotFoundInBackground(key, emitter); }
    public static void runHasKey(SharedPreferencesWrapper w, String key, ObservableEmitter emitter) { w.hasKeyInBackground(key, emitter); }
    public static void runPutBoolean(SharedPreferencesWrapper w, String key, boolean value, ObservableEmitter emitter) { w.putBooleanInBackground(key, value, emitter); }
    public static void runPutSet(SharedPreferencesWrapper w, String key, Set set, ObservableEmitter emitter) { w.putSetInBackground(key, set, emitter); }
    public static void runPutString(SharedPreferencesWrapper w, String key, String value, ObservableEmitter emitter) { w.putStringInBackground(key, value, emitter); }
    /**
     * Emits the key even when nothing was removed.
     */
    public static void runRemove(SharedPreferencesWrapper w, String key, ObservableEmitter emitter) { w.removeInBackground(key, emitter); }
}
