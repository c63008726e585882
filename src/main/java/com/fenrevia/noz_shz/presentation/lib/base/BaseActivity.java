/*
 * Base for the app's activities: it makes this activity the consent library's client, registers
 * the permission launcher, and offers share and open-URL helpers. Consent results are saved to
 * shared preferences and then passed on to the optional hooks onConsentReady and onConsentError,
 * which stay null until a caller sets them. The tracking id helpers read a stored user id from
 * shared preferences.
 */
package com.fenrevia.noz_shz.presentation.lib.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.fenrevia.noz_shz.App;
import com.sourcepoint.cmplibrary.SpClient;
import com.sourcepoint.cmplibrary.SpConsentLib;
import com.sourcepoint.cmplibrary.model.exposed.SPConsents;

import app.c1login.AppHelper;
import app.compat.CallbackAdapter;
import de.svz.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import permission.PermissionResultHandler;

/**
 * Superclass of both activities: holds the consent library with its callbacks, the notification
 * permission launcher and the share/open helpers the fragments call.
 */
public abstract class BaseActivity extends AppCompatActivity implements SpClient {

    public SpConsentLib consentLib;
    public Function0<Unit> onConsentReady;
    public Function1<Throwable, Unit> onConsentError;
    public PermissionResultHandler permissionResultHandler;
    public ActivityResultLauncher<String> permissionLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate because AndroidX only allows result launchers to be
        // registered before the activity is started.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CallbackAdapter(this, 0));
        // The activity is passed twice: once as the host and once as the SpClient that receives
        // onConsentReady and onError.
        consentLib = new SpConsentLib(this, this);
    }

    @Override
    public void onConsentReady(SPConsents consents) {
        // A null accepted value leaves the stored opt-in untouched. Otherwise the value is written
        // synchronously, so it is already saved when applyTrackingSetting runs.
        if (consents.accepted != null) {
            App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("tracking_opt_in_key", consents.accepted);
            optout.TrackingOptOutFragment.applyTrackingSetting();
        }
        if (onConsentReady != null) {
            onConsentReady.invoke();
        }
    }

    @Override
    public void onError(Throwable error) {
        // Without a hook, the consent error is dropped.
        if (onConsentError != null) {
            onConsentError.invoke(error);
        }
    }

    /** The user id that the consent message and the web cookies are tied to. */
    public static String getTrackingId3() {
        return AppHelper.getTempC1UserId(App.instance.getApplicationComponent().getSharedPreferencesModule());
    }

    public static String getExtraCookieValue() {
        return getTrackingId3();
    }

    public final void shareArticle(String title, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(intent, getString(R.string.share_article)));
    }

    public final void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
