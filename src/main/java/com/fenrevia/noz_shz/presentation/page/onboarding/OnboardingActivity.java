/*
 * Hosts onboarding: it locks portrait orientation on phones, shows the onboarding layout and
 * passes the launching intent's referrer, if any, to SnowPlow.
 */
package com.fenrevia.noz_shz.presentation.page.onboarding;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

import app.c1login.DisplayUtils;

import de.svz.R;

public class OnboardingActivity extends BaseActivity {

    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DisplayUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_onboarding);
        rootView = findViewById(R.id.onboarding_activity_root);

        try {
            Intent intent = getIntent();
            String referrer = null;
            if (intent != null && intent.hasExtra(Intent.EXTRA_REFERRER)) {
                // A missing or null referrer leaves SnowPlow with null, as does any failure such
                // as an extra that is not a Uri.
                Uri referrerUri = (Uri) intent.getExtras().get(Intent.EXTRA_REFERRER);
                if (referrerUri != null) {
                    referrer = referrerUri.toString();
                }
            }
            SnowPlow.setDeeplinkReferer(referrer);
        } catch (Exception e) {
            e.printStackTrace();
            SnowPlow.setDeeplinkReferer(null);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it; the referrer is read only in
        // onCreate and is not updated here.
        setIntent(intent);
    }
}
