/*
 * Extends the Pushwoosh notification service. Silent pushes that carry custom data become a
 * refresh_config broadcast instead of a shown notification. Opening a push restarts the app at
 * OnboardingActivity in a fresh task, with the push passed as JSON.
 */
package com.fenrevia.noz_shz.presentation.page.notification.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;
import com.pushwoosh.notification.NotificationServiceExtension;
import com.pushwoosh.notification.PushMessage;

public class CustomNotificationService extends NotificationServiceExtension {

    @Override
    public boolean onMessageReceived(PushMessage message) {
        Bundle bundle = message.toBundle();
        String customData = message.getCustomData();
        int android_silent = 0;
        if(bundle != null){
            // getInt yields 0 for a missing key, so only a nonzero value marks the message silent.
            android_silent = bundle.getInt("android_silent");
        }
        // custom key "pw_force_show_rm" is used to show silent push messages
        if(customData != null
                && !customData.contains("\"pw_force_show_rm\":true")
                && (message.isSilent() || android_silent != 0)) { // silent messages only trigger a config refresh
            Intent rc = new Intent();
            rc.setAction("refresh_config");
            App.instance.broadcast(rc);
            // Returning here skips the superclass handling of the message.
            return true;
        }
        // Messages without custom data always reach this path, even when silent.
        return super.onMessageReceived(message);
    }

    @Override
    public void startActivityForPushMessage(PushMessage message) {
        super.startActivityForPushMessage(message);
        String sData = message.toJson().toString();

        Context context = App.instance.getApplicationContext();

        Intent pushIntent = new Intent(context, OnboardingActivity.class);
        // NEW_TASK is required when starting from the application context, and CLEAR_TASK drops
        // any activities already in the task.
        pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        pushIntent.putExtra("PUSH_RECEIVE_EVENT", sData);
        context.startActivity(pushIntent);
    }
}
