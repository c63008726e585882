/*
 * Builds and sends analytics events for article screen views, general screen views and deep links,
 * and also holds the tracker settings read from the config. Article tracking runs in two stages.
 * First, trackScreenViewEvent checks its input and subscribes to the config load. When the config
 * arrives, ConfigConsumer calls trackScreenViewEventSafely, which assembles and sends the event.
 * Static state is shared between calls: c1SnowPlowData feeds the user context, userDataJson keeps
 * the last user context built, and DEEPLINK_REFERER is read and cleared by trackDeepLink, so
 * setDeeplinkReferer must run before it.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import android.content.Intent;

import app.rx.ErrorHandlers;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.model.c1snowplow.C1SnowPlow;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import app.identity.UuidProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import io.reactivex.disposables.CompositeDisposable;

import events.DeepLinkEvent;
import events.ScreenViewEvent;
import events.TrackerEvent;

import payload.EntityContext;

import app.c1login.C1SessionManager;
import app.c1login.LoadState;

import logging.Logger;

import settings.RemoteSettings;

public class SnowPlow {

    /**
     * Set from outside through setC1SnowPlowData. While it is null, prepareUserJson falls back to
     * stored preferences and fixed defaults.
     */
    private static C1SnowPlow c1SnowPlowData;
    /**
     * Overwritten by every prepareUserJson call. trackScreenView reads it right after refreshing
     * it.
     */
    private static EntityContext userDataJson;

    /**
     * Applies only to the next deep-link event; trackDeepLink clears it on every call, whether an
     * event is sent or not.
     */
    private static String DEEPLINK_REFERER;

    /**
     * These instance fields are config values. The static tracking code takes its entity context
     * names from RemoteSettings.snowPlowConfig instead.
     */
    public Boolean active;
    public String collectorUrl;
    public String app_id;
    public Boolean installAutotracking;
    public Boolean lifecycleAutotracking;
    public Boolean screenViewAutotracking;
    public Boolean exceptionAutotracking;
    public Boolean platformContext;
    public Boolean applicationContext;
    public Boolean screenContext;
    public Boolean sessionContext;
    public String userEntityContext;
    public String articlePageviewEntityContext;


    public static void setC1SnowPlowData(C1SnowPlow c1SnowPlowData) {
        SnowPlow.c1SnowPlowData = c1SnowPlowData;
    }

    public static void setDeeplinkReferer(String deeplinkReferer) {
        DEEPLINK_REFERER = deeplinkReferer;
    }

    /**
     * Entry point for article screen views. Nothing is tracked when compositeDisposable is null or
     * the article lacks a title, last-modified date or AMP link. The AMP link then becomes the
     * page name of the event.
     */
    public static void trackScreenViewEvent(CompositeDisposable compositeDisposable, Article article, LoadState sharedPreferencesModule, C1SessionManager c1SessionManager) {

        if (compositeDisposable == null) {
            Logger.instance.error("Unable to track this screen as compositeDisposable is Null.", new Object[0]);
            return;
        }

        if (article == null || article.title == null || article.lastModifiedDate == null || article.ampLink == null) {
            Logger.instance.error("Unable to track this screen as article is Null.", new Object[0]);
            return;
        }

        getEventObservable(compositeDisposable, article.ampLink, article, sharedPreferencesModule, c1SessionManager);
    }

    private static void getEventObservable(CompositeDisposable compositeDisposable, String ampLink, Article article, LoadState sharedPreferencesModule, C1SessionManager c1SessionManager) {
        final ThreadingModule threadingModule = App.instance.getApplicationComponent().getThreadingModule();
        // Loads the config on the IO scheduler and delivers it on the main scheduler to a kind-0
        // ConfigConsumer. Adding the subscription to compositeDisposable lets its owner cancel it.
        // A load error goes to ErrorHandlers.LOG, and no event is sent.
        compositeDisposable.add(App.instance.applicationComponent
                .getDataModule()
                .getConfigResortUseCase()
                .getConfig()
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(new ConfigConsumer(ampLink, article, sharedPreferencesModule, c1SessionManager), ErrorHandlers.LOG)
        );
    }

    /**
     * Builds a screen-view event with a fresh random id and three contexts (user, app data from
     * the config, and the article), then passes it to the analytics helper. Any Exception is
     * printed and swallowed here.
     */
    private static void trackScreenViewEvent(Config config, String pagename, Article article, LoadState sharedPreferencesModule, C1SessionManager c1SessionManager) {
        try {
            final String articlePageviewEntityContextValue = RemoteSettings.snowPlowConfig.articlePageviewEntityContext;

            TrackerEvent screenView = new ScreenViewEvent(pagename, UUID.randomUUID());

            EntityContext userData = prepareUserJson(sharedPreferencesModule, c1SessionManager);
            userData.toString();
            screenView.contexts.add(userData);
            screenView.contexts.add(SnowPlowUtil.Companion.getNewsAppData(config));

            // article entity
            screenView.contexts.add(new EntityContext(articlePageviewEntityContextValue != null ? articlePageviewEntityContextValue : "", new HashMap<String, Object>() {
                {
                    // These keys form the article entity. Its schema name falls back to an empty
                    // string when remote settings have none.
                    put("article_containerId", article.article_containerId);
                    put("article_id", article.articleId);
                    put("article_date", article.lastModifiedDate);
                    put("article_dateOrigin", article.pubDate);
                    put("article_cuId", article.article_cuId);
                    put("article_length", article.getLengthAsInt());
                    put("article_name", article.title);
                    put("article_type", article.type);
                    put("article_keywords", article.getKeywordsAsArray());
                    put("article_category", article.getCategoryAsArray());
                    put("article_iabCategory", article.article_iabCategory);
                    // Paid articles are reported as "plus" and all others as "free".
                    put("article_access", article.paid ? "plus" : "free");

                }
            }));

            final UuidProvider client = App.instance.analyticsHelper;
            // The event is sent only when the analytics helper exists; otherwise it is built and
            // then dropped.
            if (client != null) {
                client.getUuid(screenView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers user attributes from c1SnowPlowData, the session manager and stored preferences,
     * stores the resulting context in userDataJson and also returns it.
     */
    private static EntityContext prepareUserJson(LoadState sharedPreferencesModule, C1SessionManager c1SessionManager) {
        final C1SnowPlow c1SnowPlow = c1SnowPlowData;
        List<String> user_c1_productIds = (c1SnowPlow != null) ? c1SnowPlow.productIDs : null;
        String user_c1_trackingId = (c1SessionManager != null) ? c1SessionManager.getTrackingId2() : null;
        String user_c1_ssoId = (c1SessionManager != null) ? c1SessionManager.getUserId2() : null;
        // Without c1SnowPlowData, the meter user status comes from the stored c1_user_state_key
        // (default "anonymous") and the meter status defaults to "open".
        String user_c1_meterUserStatus = (c1SnowPlow != null) ? c1SnowPlow.userStatus : LoadState.sharedPreferencesModule.getStringSynchronously("c1_user_state_key", "anonymous");
        String[] user_c1_userGroups = (c1SnowPlow != null) ? c1SnowPlow.actionGroupsParms : null;
        final String user_gender = LoadState.sharedPreferencesModule.getStringSynchronously("user_gender_key", null);
        String user_c1_meterStatus = (c1SnowPlow != null) ? c1SnowPlow.meterStatus : "open";

        final String userEntityContextValue = RemoteSettings.snowPlowConfig.userEntityContext;

        // Both branches put the same seven keys. The first uses the raw values when all are
        // present and the analytics helper exists. The second replaces missing product ids with an
        // empty list, missing tracking and SSO ids with "unknown", and missing groups with an
        // empty array. Example: with no c1SnowPlowData and no session manager, the context has
        // trackingId "unknown", empty productIds and meter status "open".
        if (user_c1_productIds != null && user_c1_trackingId != null && user_c1_ssoId != null
                && user_c1_meterUserStatus != null && user_c1_userGroups != null && user_gender != null
                && user_c1_meterStatus != null && App.instance.analyticsHelper != null) {
            userDataJson = new EntityContext(userEntityContextValue != null ? userEntityContextValue : "", new HashMap<String, Object>() {{
                // mapGender turns a missing stored gender into "unknown", so this key is never
                // null.
                put("user_gender", mapGender(user_gender));
                put("user_c1_productIds", user_c1_productIds);
                put("user_c1_trackingId", user_c1_trackingId);
                put("user_c1_ssoId", user_c1_ssoId);
                put("user_c1_meterStatus", user_c1_meterStatus);
                put("user_c1_meterUserStatus", user_c1_meterUserStatus);
                put("user_c1_userGroups", user_c1_userGroups);
            }
            });
        } else {
            final List<String> finalUser_c1_productIds = user_c1_productIds != null ? user_c1_productIds : new ArrayList<>();
            final String finalUser_c1_trackingId = user_c1_trackingId != null ? user_c1_trackingId : "unknown";
            final String finalUser_c1_ssoId = user_c1_ssoId != null ? user_c1_ssoId : "unknown";
            final String[] finalUser_c1_userGroups = user_c1_userGroups != null ? user_c1_userGroups : new String[]{};
            userDataJson = new EntityContext(userEntityContextValue != null ? userEntityContextValue : "", new HashMap<String, Object>() {{
                put("user_gender", mapGender(user_gender));
                put("user_c1_productIds", finalUser_c1_productIds);
                put("user_c1_trackingId", finalUser_c1_trackingId);
                put("user_c1_ssoId", finalUser_c1_ssoId);
                put("user_c1_meterStatus", user_c1_meterStatus);
                put("user_c1_meterUserStatus", user_c1_meterUserStatus);
                put("user_c1_userGroups", finalUser_c1_userGroups);
            }
            });
        }
        return userDataJson;
    }

    /**
     * Sends a deep-link event that carries the stored referer. A null intent, null uri or empty
     * uri sends nothing. The referer is cleared on every path so it cannot carry over into a later
     * deep link.
     */
    public static void trackDeepLink(Intent intent, String uri) {
        if (intent == null || uri == null || uri.isEmpty()) {
            setDeeplinkReferer(null);
            return;
        }

        DeepLinkEvent deepLinkEvent = new DeepLinkEvent(uri);
        deepLinkEvent.referer = DEEPLINK_REFERER;
        final UuidProvider client = App.instance.analyticsHelper;
        if (client != null) {
            client.getUuid(deepLinkEvent);
        }
        setDeeplinkReferer(null);
    }

    /**
     * Matches case-insensitively. "Herr" maps to male, "Frau" to female, "Firma" or "company" to
     * neutral, and null or anything else to unknown.
     */
    public static String mapGender(String gender) {
        if (gender == null) return "unknown";
        switch (gender.toLowerCase()) {
            case "herr":
                return "male";
            case "frau":
                return "female";
            case "firma":
            case "company":
                return "neutral";
            default:
                return "unknown";
        }
    }

    /**
     * Refreshes userDataJson first, so the shared helper gets the current user context and not a
     * stale one from an earlier call.
     */
    public static void trackScreenView(String screenName, Config config, LoadState sharedPreferencesModule, C1SessionManager c1SessionManager) {
        prepareUserJson(sharedPreferencesModule, c1SessionManager);
        SnowPlowUtil.Companion.trackScreenView(screenName, config, userDataJson);
    }

    /**
     * Lets ConfigConsumer.accept, which declares no checked exceptions, call code declared to
     * throw Exception.
     */
    public static void trackScreenViewEventSafely(String label, Article article, LoadState sharedPreferencesModule, C1SessionManager c1SessionManager, Config config) {
        try {
            runTrackScreenViewEvent(label, article, sharedPreferencesModule, c1SessionManager, config);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void runTrackScreenViewEvent(String label, Article article, LoadState sharedPreferencesModule, C1SessionManager c1SessionManager, Config config) throws Exception {
        SnowPlow.trackScreenViewEvent(config, label, article, sharedPreferencesModule, c1SessionManager);
    }

    // Rethrows any throwable unchanged, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler sees no checked
        // exception. The return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
