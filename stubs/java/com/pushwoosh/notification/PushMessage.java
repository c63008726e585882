// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.notification;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** A received push: title/header, text, custom data (JSON string, in toJson as "userdata") and the silent flag. */
public class PushMessage {
    private final Bundle bundle;

    public PushMessage(Bundle bundle) { this.bundle = bundle; }

    public Bundle toBundle() { return bundle; }

    public String getHeader() { return bundle.getString("header"); }

    public String getMessage() { return bundle.getString("title"); }

    public String getCustomData() { return bundle.getString("u"); }

    public boolean isSilent() { return "1".equals(bundle.getString("silent")); }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (String key : bundle.keySet()) json.put(key, bundle.get(key));
            if (getCustomData() != null) json.put("userdata", new JSONObject(getCustomData()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
