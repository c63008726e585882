/*
 * Keeps the device's Pushwoosh channel tag and the locally stored channel list in sync. register
 * first enables push and then calls subscribe, which merges the config's default channels into the
 * stored ones. updateSubscriptions replaces the list instead. All paths end in subscribe(channels,
 * tagName, ...), which writes to the preferences only after Pushwoosh reports success. Both
 * callbacks may be null.
 */
package app.c1login;

import com.fenrevia.noz_shz.data.app.model.config.ConfigPushChannel;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.tags.TagsBundle;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import timber.log.Timber;

/**
 * Push channel subscriptions: the subscribed channels are kept in the preferences
 * ("subscribed_pushchannels_key") and sent to Pushwoosh as the list tag that the config names in
 * pushWooshChannels.
 */
public class PushSubscriptionApi {
    /**
     * Config loads are added here, so disposing it cancels loads that are still pending.
     */
    public final CompositeDisposable disposables;
    public final ConfigResortUseCase configRepository;
    public final ThreadingModule schedulers;
    public final SharedPreferencesModule preferences;

    public interface SuccessCallback {
        void onSuccess(List channels);
    }

    public interface ErrorCallback {
        void onError(Exception exception);
    }

    public interface TagsSuccessCallback {
        void onSuccess(String tagValue);

        void onError(Exception e);
    }

    public interface TagsSetCallback {
        void onSuccess(Void unused);

        void onError(Exception e);
    }

    public PushSubscriptionApi(CompositeDisposable disposables, ConfigResortUseCase configRepository, ThreadingModule schedulers, SharedPreferencesModule preferences) {
        this.disposables = disposables;
        this.configRepository = configRepository;
        this.schedulers = schedulers;
        this.preferences = preferences;
    }

    /**
     * The locally stored subscriptions, as a new list the caller may change (empty when none).
     */
    public static List<String> getSubscribedChannels(SharedPreferencesModule preferences) {
        // Returns a fresh ArrayList even when the preferences return null, so callers can add to
        // it without a null check.
        List<String> channels = preferences.getListStringSynchronously(SharedPreferencesModule.SUBSCRIBED_PUSHCHANNELS);
        return channels != null ? new ArrayList<>(channels) : new ArrayList<>();
    }

    /**
     * Sends the channels to Pushwoosh under the tag; only once Pushwoosh accepted them are they
     * stored locally and success is reported.
     */
    public void subscribe(List<String> channels, String tagName, SuccessCallback successCallback, ErrorCallback errorCallback) {
        // The whole list goes under one tag and replaces the tag's previous value on the device.
        Pushwoosh.getInstance().setTags(new TagsBundle.Builder().putList(tagName, channels).build(), result -> {
            if (result.isSuccess()) {
                // On failure nothing is stored, so the local list keeps the last value Pushwoosh
                // accepted.
                preferences.putListStringSynchronously(SharedPreferencesModule.SUBSCRIBED_PUSHCHANNELS, channels);
                if (successCallback != null) {
                    successCallback.onSuccess(channels);
                }
            } else if (errorCallback != null) {
                errorCallback.onError(result.getException());
            }
        });
    }

    /**
     * Loads the config for the tag name, then subscribes to exactly the given channels.
     */
    public void updateSubscriptions(List<String> channels, SuccessCallback successCallback, ErrorCallback errorCallback) {
        // The config is loaded on the io scheduler, and both result handlers run on the main
        // scheduler.
        disposables.add(configRepository.getConfig()
                .subscribeOn(schedulers.getIoScheduler())
                .observeOn(schedulers.getMainScheduler())
                .subscribe(config -> subscribe(channels, config.pushWooshChannels, successCallback, errorCallback), error -> {
                    Timber.e(error);
                    if (errorCallback != null) {
                        // A Throwable that is not an Exception is wrapped, so ErrorCallback always
                        // receives an Exception.
                        errorCallback.onError(error instanceof Exception ? (Exception) error : new Exception(error));
                    }
                }));
    }

    /** Registers the device for push, then subscribes it to the default channels (see subscribe). */
    public void register(SuccessCallback successCallback, ErrorCallback errorCallback) {
        Pushwoosh.getInstance().registerForPushNotifications(result -> {
            if (result.isSuccess()) {
                // This runs only after registration succeeds. A failed registration goes straight
                // to the error callback and subscribes nothing.
                subscribe(successCallback, errorCallback);
            } else if (errorCallback != null) {
                errorCallback.onError(result.getException());
            }
        });
    }

    /** Adds the config's default channels to the stored ones and subscribes to them all. */
    public void subscribe(SuccessCallback successCallback, ErrorCallback errorCallback) {
        disposables.add(configRepository.getConfig()
                .subscribeOn(schedulers.getIoScheduler())
                .observeOn(schedulers.getMainScheduler())
                .subscribe(config -> {
                    // Starts from the stored list, so channels the user chose before are kept.
                    List<String> channels = getSubscribedChannels(preferences);
                    if (config.pushChannels != null) {
                        for (ConfigPushChannel channel : config.pushChannels) {
                            // A channel is added only if it is marked default, has an id and is
                            // not already present. With stored [a] and defaults a and b, the list
                            // becomes [a, b].
                            if (channel.isDefault && channel.id != null && !channels.contains(channel.id)) {
                                channels.add(channel.id);
                            }
                        }
                    }
                    // Sends the merged list, and the failure of that send is reported through the
                    // same error callback.
                    subscribe(channels, config.pushWooshChannels, successCallback, errorCallback);
                }, error -> {
                    if (errorCallback != null) {
                        errorCallback.onError(error instanceof Exception ? (Exception) error : new Exception(error));
                    }
                }));
    }
}
