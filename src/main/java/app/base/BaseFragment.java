/*
 * Abstract base for the app's fragments, bundling analytics, navigation, dialogs, toasts, mail and
 * paywall helpers. onAttach fills sharedPreferences, firebaseAnalytics and userTracker, and keeps
 * the host when it is a MainActivity; most tracking helpers dereference these, so they must run
 * after attach. Event helpers fill a Bundle through addTrackingProperties, log it to Firebase, and
 * hand the same bundle to sendEvent, which copies its values into Google Analytics custom
 * dimensions. trackScreenView additionally reports to the C1 connector when enabled. The static
 * fields are shared by every subclass instance, so onResume in any fragment reads and updates the
 * same lastResumeTime.
 */
package app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.C1Component;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.AdditionalPaywall;
import com.fenrevia.noz_shz.data.app.model.config.AdditionalPaywallAndroid;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.Rating;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.svz.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.functions.Action;
import app.c1login.AppHelper;
import app.c1login.C1SessionManager;
import app.c1login.LoadState;

import app.dispatch.DispatchingCallback;
import app.dispatch.MultiCallback;

import app.glue.CallbackDispatcher;
import app.main.viewmodel.MainViewModel;
import app.ratingdialog.RatingDialogFragment;
import externallink.ExternalLinkFragment;
import logging.Logger;
import paywall.PaywallLoginFragment;
import settings.RemoteSettings;
import steps.PaywallStep;

public abstract class BaseFragment extends Fragment {

    public static final String TAG = "BaseFragment";
    /**
     * Static, so one timestamp is shared by all fragments; onResume replaces it only when it posts
     * a subscription check.
     */
    public static Date lastResumeTime = new Date();
    /**
     * One static subscription holder used by every instance, here for the config request started
     * in trackScreenView.
     */
    public static final SubscribeComponent subscribeComponent = new SubscribeComponent();

    public FirebaseAnalytics firebaseAnalytics;
    public C1SessionManager userTracker;
    /**
     * Starts as DEFAULT; addTrackingProperties and buildFeedbackMailBody read its local title,
     * ressorts and diagnostics.
     */
    public LoadState appState = LoadState.DEFAULT;
    public SharedPreferencesModule sharedPreferences;
    /**
     * Static and shared by all fragments; it is only read here, as the client_id Firebase user
     * property.
     */
    public static String clientId;

    /**
     * Set in onAttach only when the context is a MainActivity; getHostActivity falls back to it
     * once getActivity() returns null.
     */
    public MainActivity mainActivity;

    public BaseFragment() {
        super();
    }

    /**
     * Posts the dialog to the main looper, so it may be called from any thread; when the fragment
     * has no context nothing is shown and neither action runs.
     */
    public final void showDialog(String title, Action positiveAction,
            Action negativeAction) {
        Context context = getContext();
        if (context != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new AlertRunnable(context, title, positiveAction,
                    negativeAction, 0);
            mainHandler.post(myRunnable);
        }
    }

    /**
     * May still return null when the fragment was never attached to a MainActivity and is now
     * detached.
     */
    public final FragmentActivity getHostActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return activity;
        } else {
            return mainActivity;
        }
    }

    /**
     * Returns "" rather than throwing when detached, so callers that build text keep working.
     */
    public final String getStringRes(int resourceId) {
        Context context = getContext();
        if (context != null) {
            return context.getResources().getString(resourceId);
        } else {
            return "";
        }
    }

    /**
     * Builds the C1 page-view payload in a fixed order: action, content id, base URL from
     * preferences, fixed cms/doc/channel/origin values, then an optional session id.
     */
    public final TrackEntity.Event[] buildTrackEvents(String contentId,
            C1Connector connector) {
        ArrayList<TrackEntity.Event> events = new ArrayList<>();
        events.add(TrackEntity.Event.ACTION.initValue(TrackEntity.Action.PAGE_VIEW));
        events.add(TrackEntity.Event.CONTENT_ID.initValue(contentId));
        String url = "";
        // Any failure reading the preference leaves url as "" so the event is still sent.
        try {
            url = App.instance.getApplicationComponent().getSharedPreferencesModule()
                    .getStringSynchronously(C1Component.PRECONDITION_URL_BASE_KEY, "");
        } catch (Exception e) {
            // keeps the empty default URL
        }
        events.add(TrackEntity.Event.URL.initValue(url));
        events.add(TrackEntity.Event.CMS_ID.initValue("cms"));
        events.add(TrackEntity.Event.DOC_TYPE.initValue("doc"));
        events.add(TrackEntity.Event.CHANNEL.initValue("channel"));
        events.add(TrackEntity.Event.ORIGIN.initValue("app"));

        String sessionId = null;
        // A null connector or an empty session id leaves SESSION_ID out, so the returned array
        // holds either seven or eight events.
        if (connector != null) {
            sessionId = connector.getUserModel().getSessionId();
        }
        if (!TextUtils.isEmpty(sessionId)) {
            events.add(TrackEntity.Event.SESSION_ID.initValue(sessionId));
        }
        TrackEntity.Event[] eventsArray = new TrackEntity.Event[events.size()];
        events.toArray(eventsArray);
        return eventsArray;
    }

    /**
     * The Firebase category is always "artikel" whatever the caller passes; category is used as
     * the action.
     */
    public final void trackArticleEvent(String eventName, String category, String label,
            String articleId) {
        // region "firebase"
        Bundle bundle = new Bundle();
        bundle.putString("Kategorie", "artikel");
        bundle.putString("Aktion", category);
        bundle.putString("Label", label);
        // Must run before sendEvent, which reads Lokaltitel, Ressorts, Push, Bilder and Seitentyp
        // back out of this bundle.
        addTrackingProperties(bundle, "artikel");
        bundle.putString("Artikel ID", articleId);
        // Sets default event parameters before logEvent, so this event and later ones carry the
        // article id as content_id.
        logContentView(articleId, eventName, "artikel");
        firebaseAnalytics.logEvent(eventName, bundle);
        // endregion
        // region "google analytics"
        sendEvent("artikel", category, label, bundle);
        // endregion
    }

    /**
     * Dimensions 2 and 3 come from stored preferences, 4 to 8 from the bundle; a bundle not filled
     * by addTrackingProperties yields null for those. Needs sharedPreferences, which onAttach
     * sets.
     */
    public final void sendEvent(String category, String action, String label, Bundle bundle) {
        Tracker t = App.instance.getTracker();
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label);
        // The stored product list is joined with commas, so products A and B become "A,B".
        eventBuilder.setCustomDimension(2, TextUtils.join(",",
                sharedPreferences.getListStringSynchronously(
                        "tracking_user_properties_products_key")));
        eventBuilder.setCustomDimension(3,
                sharedPreferences.getStringSynchronously("tracking_user_properties_user_state_key",
                        null));
        eventBuilder.setCustomDimension(4, bundle.getString("Lokaltitel"));
        eventBuilder.setCustomDimension(5, bundle.getString("Ressorts"));
        eventBuilder.setCustomDimension(6, bundle.getString("Push"));
        eventBuilder.setCustomDimension(7, bundle.getString("Bilder"));
        eventBuilder.setCustomDimension(8, bundle.getString("Seitentyp"));
        t.send(eventBuilder.build());
    }

    /**
     * Any navigation failure, such as a missing NavController or an action id unknown from the
     * current destination, is logged and swallowed.
     */
    public final void navigateTo(int actionId) {
        try {
            NavHostFragment.findNavController(this).navigate(actionId, null);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public final void navigateToWithArgs(int actionId, Bundle bundle) {
        try {
            NavHostFragment.findNavController(this).navigate(actionId, bundle);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Several recipients can be passed in one string separated by ";", and each part becomes its
     * own EXTRA_EMAIL entry; cc takes only one address.
     */
    public final void sendFeedbackMail(String to, String subject, String body, String cc) {
        Intent feedbackMail = new Intent(Intent.ACTION_SENDTO);
        feedbackMail.setData(Uri.parse("mailto:"));
        if (!TextUtils.isEmpty(to)) {
            String[] tos = to.split(";");
            feedbackMail.putExtra(Intent.EXTRA_EMAIL, tos);
        }
        if (cc != null && !TextUtils.isEmpty(cc)) {
            feedbackMail.putExtra(Intent.EXTRA_CC, new String[] { cc });
        }
        feedbackMail.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) {
            feedbackMail.putExtra(Intent.EXTRA_TEXT, body);
        }
        // Nothing is launched without a recipient or a context; when no app handles mailto, a
        // short toast replaces the crash.
        if (!TextUtils.isEmpty(to)) {
            Context context = getContext();
            if (context != null) {
                try {
                    startActivity(feedbackMail);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No email client found.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Works only when the host is a MainActivity; with any other host, or none, the fragment is
     * just logged as not shown.
     */
    public final void showInMainActivity(BaseFragment fragment, String tag) {
        FragmentActivity currentHostActivity = getHostActivity();
        if (currentHostActivity instanceof MainActivity) {
            ((MainActivity) currentHostActivity).showFullViewFragment(fragment, tag);
        } else {
            Logger.TREE.e("MainActivity Not found.", new Object[0]);
        }
    }

    public final void showAdFragment() {
        // Opened with an empty argument bundle and tagged with its simple class name through
        // showInMainActivity.
        PaywallLoginFragment registerFragment = new PaywallLoginFragment();
        registerFragment.setArguments(new Bundle());
        showInMainActivity(registerFragment, PaywallLoginFragment.class.getSimpleName());
    }

    /**
     * Nothing is logged here; the three values become Firebase default parameters attached to
     * every later event until the next call replaces them. trackEvent2 passes a null id.
     */
    public final void logContentView(String id, String name, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString("content_id", id);
        bundle.putString("content_name", name);
        bundle.putString("content_category", contentType);
        firebaseAnalytics.setDefaultEventParameters(bundle);
    }

    /**
     * Uses the child fragment manager; an existing dialog with the same tag is removed in the same
     * transaction, so at most one stays visible.
     */
    public final void showRatingDialog(Rating rating) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String tag = RatingDialogFragment.TAG;
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        // Adding the transaction to the back stack lets Back reverse the show and restore any
        // dialog removed above.
        ft.addToBackStack(null);
        Bundle bundle = new Bundle();
        bundle.putString("bundle_extra_h1", rating.getH1());
        bundle.putString("bundle_extra_txt", rating.getTxt());
        bundle.putString("bundle_extra_btn1", rating.getBtn1());
        bundle.putString("bundle_extra_btn2", rating.getBtn2());
        bundle.putString("bundle_extra_btn3", rating.getBtn3());
        RatingDialogFragment newFragment = new RatingDialogFragment(null);
        newFragment.setArguments(bundle);
        // Not cancelable, so dismissal must come from the dialog's own buttons.
        newFragment.setCancelable(false);
        newFragment.show(ft, tag);
    }

    /**
     * Shows "Abonnement aktiviert" as a snackbar on the host's content view; if the host or view
     * is unavailable, the thrown exception leads to a long toast instead.
     */
    public final void showLongToastAbonnement() {
        String text = "Abonnement aktiviert";
        try {
            View view = getHostActivity().findViewById(android.R.id.content);
            Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
            snackbar.show();
        } catch (Exception e) {
            showLongToast(text);
        }
    }

    public final void showShortToast(String text) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the segment after the last slash that precedes "-id" plus digits; for
     * "/news/local/story-id42.html" group 1 is "story".
     */
    public static final Pattern screenClassPattern = Pattern.compile(".*/(.+?)-id\\d+.*");

    /**
     * Reports one screen to Firebase, optionally C1, and Google Analytics, using the trimmed path
     * as screen name and the cleaned class as screen class.
     */
    public final void trackScreenView(String kurl, String klass) {
        String url;
        try {
            // Only the path is kept, dropping scheme, host and query; an unparsable value is used
            // as given.
            url = new URI(kurl).getPath();
        } catch (Exception e) {
            Logger.e(e);
            url = kurl;
        }
        // Cuts the path one character before the first "id" that is followed by a digit, which
        // drops a separator along with it. For example, "/news/story-id123" becomes "/news/story".
        // An "id" at index 0 is left untouched.
        Matcher idMatcher = Pattern.compile(".id\\d").matcher(url);
        if (idMatcher.find()) {
            url = url.substring(0, idMatcher.start());
        }
        // Path and class name are capped at 100 characters each.
        if (url.length() > 100) {
            url = url.substring(0, 100);
        }
        String className = null;
        // A null class stays null in the bundle; a class that doesn't match the pattern is kept
        // whole.
        if (klass != null) {
            className = klass;
            Matcher m = screenClassPattern.matcher(klass);
            if (m.find()) {
                className = m.group(1);
            }
            if (className.length() > 100) {
                className = className.substring(0, 100);
            }
        }
        final String key = url;
        // region "firebase"
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", key);
        bundle.putString("screen_class", className);
        firebaseAnalytics.logEvent("screen_view", bundle);
        // endregion
        // region "C1"
        if (RemoteSettings.isActiveC1Tracking) {
            try {
                // The C1 event gets the raw kurl as content id, not the trimmed path; failures are
                // only logged so the Google Analytics hit below is still sent.
                getC1Connector().trackEvent(
                        C1SessionManager.getServiceId(),
                        buildTrackEvents(kurl, getC1Connector()),
                        new TrackingCallback(this, kurl)
                );
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        // endregion
        // region "google analytics"
        Tracker tracker = App.instance.getTracker();
        tracker.setScreenName(key);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // endregion
        if (App.instance.analyticsHelper != null) {
            subscribeComponent.subscribeT(
                    App.instance.applicationComponent
                            .getDataModule().getConfigResortUseCase().getConfig(),
                    new DispatchingCallback(this, kurl, 18)
            );
        }
    }

    /**
     * Returns "" when detached instead of querying connectivity.
     */
    public final String getNetworkInfo() {
        Context context = getContext();
        if (context != null) {
            return getNetworkSpeed(getContext());
        } else {
            return "";
        }
    }

    /**
     * Produces text such as "netinfo: MOBILE, LTE, downSpeed Kbps: 20000"; any exception,
     * including one from a missing active network, yields the partial text plus " netinfo error: "
     * and the message.
     */
    private static String getNetworkSpeed(Context context) {
        String speedText = "";
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            String type = activeNetwork.getTypeName();
            String subType = activeNetwork.getSubtypeName();
            speedText = speedText + "netinfo: " + type + ", " + subType;
            String speed;
            Network network = cm.getActiveNetwork();
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            // Capabilities can be null for the active network, which is reported as "no
            // NetworkCapabilities" rather than a speed.
            if (nc != null) {
                int downSpeed = nc.getLinkDownstreamBandwidthKbps();
                int upSpeed = nc.getLinkUpstreamBandwidthKbps();
                speed = speedText + ", downSpeed Kbps: " + downSpeed;
            } else {
                speed = speedText + ", no NetworkCapabilities";
            }
            return speed;
        } catch (Exception e) {
            return speedText + " netinfo error: " + e.getMessage();
        }
    }

    /**
     * Converts the step to a string with AppHelper.parseUrlValue and posts it to stringEvent13 on
     * the host's MainViewModel; with no host nothing is posted.
     */
    public final void publishMessage(PaywallStep pageUrl) {
        String payload = AppHelper.parseUrlValue(pageUrl);
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            MainViewModel model =
                    (MainViewModel) androidx.activity.result.ViewModelAndFormatHelpers.i(activity, MainViewModel.class);
            model.stringEvent13.postValue(payload);
        }
    }

    /**
     * Same route as publishMessage, but the text goes unchanged to stringEvent14.
     */
    public final void publishNotice(String text) {
        final String message = text;
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            MainViewModel model =
                    (MainViewModel) androidx.activity.result.ViewModelAndFormatHelpers.i(activity, MainViewModel.class);
            model.stringEvent14.postValue(message);
        }
    }

    /**
     * Delegates to the host's back handling, so the result depends on the activity's back stack; a
     * missing host does nothing.
     */
    public void close() {
        ComponentActivity activity = getHostActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * The only tracking helper that checks firebaseAnalytics for null, so it is a silent no-op
     * before onAttach.
     */
    public final void logEvent(String name, Bundle params) {
        FirebaseAnalytics analytics = firebaseAnalytics;
        if (analytics != null) {
            analytics.logEvent(name, params);
        }
    }

    /**
     * Same flow as trackArticleEvent but with caller-given category and page type, and a null
     * content id in the default parameters.
     */
    public final void trackEvent2(String name, String category, String action, String label,
            String pageType) {
        // region "firebase"
        Bundle bundle = new Bundle();
        bundle.putString("Kategorie", category);
        bundle.putString("Aktion", action);
        bundle.putString("Label", label);
        addTrackingProperties(bundle, pageType);
        logContentView(null, name, category);
        firebaseAnalytics.logEvent(name, bundle);
        // endregion
        // region "google analytics"
        sendEvent(category, action, label, bundle);
        // endregion
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        sharedPreferences = App.instance.getApplicationComponent().getSharedPreferencesModule();
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        userTracker = new C1SessionManager(sharedPreferences, null);

        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the first Android entry is shown; a null paywall, null list or empty list shows
     * nothing.
     */
    public final void showAdditionalPaywall(AdditionalPaywall additionalPaywall) {
        if (additionalPaywall != null && additionalPaywall.android != null
                && !additionalPaywall.android.isEmpty()) {
            AdditionalPaywallAndroid ap = additionalPaywall.android.get(0);
            FragmentManager fm = getChildFragmentManager();
            ExternalLinkFragment externalLinkFragment = ExternalLinkFragment
                    .getInstance(ap, null);
            externalLinkFragment.showExternalLink(fm, ExternalLinkFragment.TAG);
        }
    }

    /**
     * Asks "Do you want to save your changes?" through showDialog, so the same main-thread posting
     * and detached no-op apply.
     */
    public final void confirmSaveChanges(final Action save, final Action cancel) {
        final String saveQuestion = "Wollen Sie Ihre Änderungen speichern?";
        showDialog(saveQuestion, save, cancel);
    }

    @SuppressLint("CheckResult")
    public final void loadConfig(final Action callback) {
        AppHelper.createSource()
                .subscribeOn(App.instance.getApplicationComponent().getThreadingModule().getIoScheduler())
                .observeOn(App.instance.getApplicationComponent().getThreadingModule().getMainScheduler())
                .subscribe(
                        new MultiCallback(this, callback, 23),
                        new CallbackDispatcher(this, 20)
                );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Compares against the static lastResumeTime, so a resume in one fragment affects when
        // another fragment's resume posts the check.
        Date nowDate = new Date();
        long diffInMillisec = nowDate.getTime() - lastResumeTime.getTime();
        long sec = TimeUnit.MILLISECONDS.toSeconds(diffInMillisec);
        long seconds = sec % 60;
        long HARD_CODED_DIFF_IN_SECONDS = 30;
        if (seconds >= HARD_CODED_DIFF_IN_SECONDS) {
            lastResumeTime = nowDate;

            String subscriptionId = RemoteSettings.inappSubscriptionId;

            // A failure to post the subscription event is printed and otherwise ignored so
            // resuming continues.
            try {
                App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(
                        new AppEvent.CheckInappSubscription(subscriptionId)
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips null or empty text as well as a detached fragment.
     */
    public final void showLongToast(String text) {
        Context context = getContext();
        if (context != null && text != null && !text.isEmpty()) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public final void trackTutorialComplete() {
        // Logs a "tutorial_complete" event with category "tutorial" and action "complete" through
        // the null-checked logEvent.
        Bundle bundle = AppHelper.createBundle("event_category", "tutorial", "event_action",
                "complete");
        logEvent("tutorial_complete", bundle);
    }

    /**
     * requireActivity() runs on the calling thread before posting, so calling this while detached
     * throws immediately.
     */
    public final void postMessage(String text) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new androidx.activity.DeferredUiRunnable(new kotlin.Pair<>(requireActivity(), text), 25));
    }

    /**
     * Writes five keys that sendEvent later reads as custom dimensions, and refreshes Firebase
     * user properties on every tracked event.
     */
    public final void addTrackingProperties(Bundle bundle, String pageType) {
        String localTitle = appState.getLocalTitle();

        String ressorts = TextUtils.join(",", appState.getRessorts());
        boolean pushEnabled = sharedPreferences
                .getBooleanSynchronously("pushEnabled_key", Boolean.FALSE).booleanValue();
        // Push is stored as "ja" or "nein"; a missing preference counts as false.
        String push = pushEnabled ? "ja" : "nein";
        int imageDensity = sharedPreferences.getIntSynchronously("imageSize_key", 0);
        // Image setting 1 gives "groß", 2 gives "klein", and any other value, including the
        // default 0, gives "standard".
        String bilder = imageDensity == 1 ? "groß"
                : (imageDensity == 2 ? "klein" : "standard");
        bundle.putString("Lokaltitel", localTitle);
        bundle.putString("Ressorts", ressorts);
        bundle.putString("Push", push);
        bundle.putString("Bilder", bilder);
        bundle.putString("Seitentyp", pageType);
        // region "set user properties in firebase analytics"
        firebaseAnalytics.setUserProperty("customer_type", sharedPreferences.getStringSynchronously(
                "tracking_user_properties_customer_type_key", null));
        // sso_id and the Firebase user id are set from the same AppHelper.getTempC1UserId value.
        firebaseAnalytics.setUserProperty("sso_id", AppHelper.getTempC1UserId(sharedPreferences));
        firebaseAnalytics.setUserProperty("c1_tracking_id", userTracker.getTrackingId2());
        firebaseAnalytics.setUserProperty("registered", sharedPreferences.getStringSynchronously(
                "tracking_user_properties_user_state_key", null));
        firebaseAnalytics.setUserProperty("publication_title", localTitle);
        firebaseAnalytics.setUserProperty("client_id", clientId);
        firebaseAnalytics.setUserId(AppHelper.getTempC1UserId(sharedPreferences));
        // endregion
    }

    /**
     * Forcing fontScale to 1 makes scaledDensity equal density, so sp sizes render like dp sizes
     * regardless of the system font setting.
     */
    public final void resetFontScale(Activity activity) {
        if (activity != null) {
            Configuration configuration = activity.getResources().getConfiguration();
            configuration.fontScale = 1;  //0.85 small size, 1 normal size, 1,15 big etc
            DisplayMetrics metrics =
                    getResources().getDisplayMetrics();
            ((WindowManager) activity.getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            activity.getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    /**
     * Joins the feedback body resource with the diagnostics report; when detached, getStringRes
     * makes the first part "".
     */
    public final String buildFeedbackMailBody(Config config) {
        return String.format(
                "%s%s", getStringRes(R.string.feedback_mail_body),
                AppHelper.buildDiagnosticsReport(config, appState, sharedPreferences, userTracker)
        );
    }

    public final int toVisibility(Boolean hidden) {
        return hidden != null && !hidden ? View.GONE : View.VISIBLE;
    }

    /**
     * Fetched from the application component on each call, never cached in the fragment.
     */
    public final C1Connector getC1Connector() {
        return App.instance.getApplicationComponent().getC1Component().getConnector();
    }
}
