// Stand-in for the Sourcepoint CMP SDK (not served from Maven Central): consent kept in shared preferences.
package com.sourcepoint.cmplibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sourcepoint.cmplibrary.model.exposed.SPConsents;

public final class SpUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sp_consent_stand_in", Context.MODE_PRIVATE);
    }

    public static SPConsents userConsents(Context context) {
        SharedPreferences p = prefs(context);
        return new SPConsents(p.contains("accepted") ? p.getBoolean("accepted", false) : null);
    }

    public static void store(Context context, boolean accepted) {
        prefs(context).edit().putBoolean("accepted", accepted).apply();
    }
}
