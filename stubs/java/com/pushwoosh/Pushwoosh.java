// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh;

import com.pushwoosh.exception.GetTagsException;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Keeps the registration and the tags it is given in memory; answers synchronously. */
public class Pushwoosh {
    private static final Pushwoosh INSTANCE = new Pushwoosh();
    private final Map<String, Object> tags = new HashMap<>();
    /**
     * A new random ID in each process; the real hardware ID stays the same across launches.
     */
    private final String hwid = UUID.randomUUID().toString();
    private String pushToken;

    public static Pushwoosh getInstance() { return INSTANCE; }

    public String getPushToken() { return pushToken; }

    public String getHwid() { return hwid; }

    public boolean isRegistered() { return pushToken != null; }

    public void registerForPushNotifications(Callback<String, PushwooshException> callback) {
        // Asks for no notification permission here, unlike the real call, which may prompt the
        // user first.
        registerForPushNotificationsWithoutPermission(callback);
    }

    public void registerForPushNotificationsWithoutPermission(Callback<String, PushwooshException> callback) {
        if (pushToken == null) pushToken = "stand-in-token-" + hwid;
        if (callback != null) callback.process(Result.fromData(pushToken));
    }

    public void unregisterForPushNotifications() { pushToken = null; }

    public void getTags(Callback<TagsBundle, GetTagsException> callback) {
        callback.process(Result.fromData(new TagsBundle.Builder().putAll(tags).build()));
    }

    public void setTags(TagsBundle bundle) { setTags(bundle, null); }

    public void setTags(TagsBundle bundle, Callback<Void, PushwooshException> callback) {
        tags.putAll(bundle.getMap());
        if (callback != null) callback.process(Result.fromData(null));
    }
}
