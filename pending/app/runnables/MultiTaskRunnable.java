/*
 * Runs one of nine jobs chosen by selector, with up to three untyped arguments that each case
 * casts to the types it needs, so a selector paired with the wrong arguments fails with
 * ClassCastException only when run. Cases 0 to 3 forward format, DRM, load and playlist-error
 * events to listeners. Case 4 refreshes cached app settings and gatekeepers in shared preferences,
 * then starts automatic event logging. Case 6 turns a queued tracker event into a payload, adds
 * entities, runs the state machines' filters and hands an accepted payload to the emitter. Cases
 * 5, 7 and the default delegate to static helpers.
 */
package app.runnables;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;

import appevents.EventsLogger;
import appevents.StoreInitTask;
import appevents.UserDataCache;
import appevents.UserIdStore;
import applog.AutoEventLogger;
import applog.LifecycleTracker;
import common.Unit;
import consent.LawfulBasis;
import decoder.DecoderEvaluation;
import dispatch.Task;
import drm.DrmEventListener;
import emitter.Emitter;
import emitter.EmitterExecutor;
import entities.PageEntity;
import events.PendingEvent;
import fbcore.AppSettings;
import fbcore.AppSettingsManager;
import fbcore.FeatureManager;
import fbcore.GateKeeperManager;
import fbcore.Strings;
import fbsdk.SdkCore;
import fbsdk.SdkException;
import kotlin.jvm.internal.Intrinsics;
import intrinsics.ObjectHolder;
import ondevice.OnDeviceProcessing;
import payload.Payload;
import payload.SelfDescribing;
import platform.Platform;
import playlist.PlaylistTracker;
import privacy.GdprContext;
import safety.SafeInvoker;
import source.LoadData;
import source.SourceEventListener;
import source.SourceLoader;
import state.InspectableEvent;
import state.StateMachine;
import state.StateManager;
import tracker.PlatformContext;
import tracker.Subject;
import tracker.Tracker;
import tracker.TrackerEvent;
import upstream.LoadRecord;
import utils.TrackerUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import tv.calbeto.android.play.control.VideoControllerView;

public final class MultiTaskRunnable implements Runnable {

    // Which of the tasks below this runnable performs.
    public final int selector;
    /**
     * These are untyped arguments whose meaning depends on selector. Case 2 expects a
     * SourceEventListener.Dispatcher, a SourceEventListener and a LoadData, while case 4 expects a
     * Context and two Strings. Cases 5, 7 and the default pass all three on to their helpers.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The arguments are stored without any check, so type mismatches and nulls only show up in
     * run.
     */
    public MultiTaskRunnable(Object first, Object second, Object third, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // Selectors 0 to 7 pick their own case. Any other value, including a negative one, falls
        // to the default and casts the arguments for VideoControllerView.k0.
        switch (this.selector) {
            case 0: {
                AudioSink.SinkHolder holder = (AudioSink.SinkHolder) this.first;
                androidx.media3.common.h_2 format = (androidx.media3.common.h_2) this.second;
                DecoderEvaluation evaluation = (DecoderEvaluation) this.third;
                AudioSink sink = holder.sink;
                int sdkInt = Platform.SDK_INT;
                // The sink gets the legacy callback, which takes no arguments, before
                // onInputFormatChanged with the format and evaluation. Both calls go to the same
                // sink.
                sink.onInputFormatChangedLegacy();
                holder.sink.onInputFormatChanged(format, evaluation);
                break;
            }
            case 1: {
                DrmEventListener.Dispatcher dispatcher = (DrmEventListener.Dispatcher) this.first;
                DrmEventListener listener = (DrmEventListener) this.second;
                Exception error = (Exception) this.third;
                // The window index and period id come from the dispatcher, not the listener, and
                // are passed ahead of the error.
                listener.onSessionManagerError(dispatcher.windowIndex, dispatcher.periodId, error);
                break;
            }
            case 2: {
                SourceEventListener.Dispatcher dispatcher = (SourceEventListener.Dispatcher) this.first;
                SourceEventListener listener = (SourceEventListener) this.second;
                LoadData loadData = (LoadData) this.third;
                // As in case 1, the window index and period id are read from the dispatcher and
                // passed ahead of the load data.
                listener.onLoadData(dispatcher.windowIndex, dispatcher.periodId, loadData);
                break;
            }
            case 3: {
                PlaylistTracker.RefreshCallback callback = (PlaylistTracker.RefreshCallback) this.first;
                // The second argument must be a SourceLoader.LoadedItem, even though only its
                // LoadRecord fields request and response are read.
                LoadRecord record = (SourceLoader.LoadedItem) this.second;
                IOException error = (IOException) this.third;
                // The tracker reached through callback.this$0 is passed as the first argument to
                // its own event handler, along with the request, response and error.
                PlaylistTracker playlistTracker = callback.this$0;
                playlistTracker.eventHandler.onLoadError(playlistTracker, record.request, record.response, error);
                break;
            }
            case 4: {
                Context context = (Context) this.first;
                String settingsKey = (String) this.second;
                String applicationId = (String) this.third;
                AppSettingsManager settingsManager = AppSettingsManager.INSTANCE;
                // Each check throws if its argument is null, before any preferences are read.
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(settingsKey, "$settingsKey");
                Intrinsics.checkNotNullParameter(applicationId, "$applicationId");
                // Mode 0 is Context.MODE_PRIVATE. Settings and gatekeepers are kept in two
                // separate preference files.
                SharedPreferences sharedPreferences =
                        context.getSharedPreferences("com.facebook.internal.preferences.APP_SETTINGS", 0);
                AppSettings appSettings = null;
                // A missing or empty cached entry skips the cached parse, which leaves appSettings
                // null.
                String appSettingsJSONString = sharedPreferences.getString(settingsKey, null);
                if (!Strings.isNullOrEmpty(appSettingsJSONString)) {
                    if (appSettingsJSONString == null) {
                        String message = "Required value was null.".toString();
                        throw new IllegalStateException(message);
                    }
                    JSONObject cachedSettings;
                    try {
                        cachedSettings = new JSONObject(appSettingsJSONString);
                    } catch (JSONException ignored) {
                        SdkCore sdkCore = SdkCore.INSTANCE;
                        SdkCore sdkCoreAgain = SdkCore.INSTANCE;
                        cachedSettings = null;
                    }
                    if (cachedSettings != null) {
                        appSettings = AppSettingsManager.INSTANCE.parseAppSettings(applicationId, cachedSettings);
                    }
                }

                AppSettingsManager manager = AppSettingsManager.INSTANCE;
                // Fresh settings are requested and parsed on every run, whether or not a cache
                // existed. They overwrite the cached string under the same key, and apply writes
                // it to disk asynchronously.
                JSONObject settingsJson = manager.requestAppSettings();
                manager.parseAppSettings(applicationId, settingsJson);
                sharedPreferences.edit().putString(settingsKey, settingsJson.toString()).apply();
                // Only the cached settings, not the fresh ones, decide whether the update message
                // is logged.
                if (appSettings != null) {
                    String updateMessage = appSettings.updateMessage;
                    // warningLogged is static and is set before logging, so once any run logs the
                    // message, later runs skip it.
                    if (!AppSettingsManager.warningLogged && updateMessage != null && updateMessage.length() > 0) {
                        AppSettingsManager.warningLogged = true;
                        Log.w("g", updateMessage);
                    }
                }

                // Gatekeepers are fetched and then stored under a per-application key built from
                // applicationId and the format pattern.
                JSONObject gateKeepers = GateKeeperManager.INSTANCE.requestGateKeepers();
                SdkCore coreInstance = SdkCore.INSTANCE;
                Context appContext = SdkCore.getApplicationContext();
                String gateKeepersKey = androidx.activity.result.ViewModelAndFormatHelpers.n(new Object[]{applicationId},
                        1,
                        "com.facebook.internal.APP_GATEKEEPERS.%s",
                        "java.lang.String.format(format, *args)");
                appContext.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).edit()
                        .putString(gateKeepersKey, gateKeepers.toString()).apply();
                // Parsing happens after the write, so the stored copy is kept even if parsing
                // throws.
                GateKeeperManager.parseGateKeepers(applicationId, gateKeepers);
                AutoEventLogger autoEventLogger = AutoEventLogger.INSTANCE;
                Context loggerContext = SdkCore.getApplicationContext();
                String appId = SdkCore.getApplicationId();
                // Logging setup runs only when automatic logging is enabled and the SDK
                // application context is an Application. Otherwise the code skips ahead to setting
                // the loading state.
                if (SdkCore.getAutoLogAppEventsEnabled()) {
                    if (loggerContext instanceof Application) {
                        Application application = (Application) loggerContext;
                        EventsLogger.Companion loggerCompanion = EventsLogger.companion;
                        if (!SdkCore.isInitialized()) {
                            // Throwing here, or at the null-executor check below, leaves run
                            // before the loading state is set and before startPendingCallbacks
                            // runs.
                            throw new SdkException("The Facebook sdk must be initialized before calling activateApp");
                        }

                        UserIdStore usageLoggerInstance = UserIdStore.INSTANCE;
                        // Store initialization is queued only while UserIdStore is not
                        // initialized. If no logger executor exists yet, one is set up first.
                        if (!UserIdStore.initialized) {
                            if (EventsLogger.getExecutor() == null) {
                                loggerCompanion.setupExecutor();
                            }

                            // If setupExecutor still leaves no executor, an IllegalStateException
                            // is thrown and the rest of case 4 is skipped.
                            Executor executor = EventsLogger.getExecutor();
                            if (executor == null) {
                                String message = "Required value was null.".toString();
                                throw new IllegalStateException(message);
                            }

                            executor.execute(StoreInitTask.INSTANCE);
                        }

                        UserDataCache userDataCache = UserDataCache.INSTANCE;
                        // From here on, each optional step is skipped when SafeInvoker reports its
                        // class as disabled. Any Throwable the step raises goes to handleThrowable
                        // under that class instead of leaving run.
                        if (!SafeInvoker.isDisabled(UserDataCache.class)) {
                            try {
                                if (!UserDataCache.initialized.get()) {
                                    userDataCache.initialize();
                                }
                            } catch (Throwable throwable) {
                                SafeInvoker.handleThrowable(throwable, UserDataCache.class);
                            }
                        }

                        SdkCore sdkCore = SdkCore.INSTANCE;
                        if (!SafeInvoker.isDisabled(SdkCore.class)) {
                            try {
                                Context applicationContext = application.getApplicationContext();
                                // Work built from the application context and appId is queued on
                                // the SDK executor rather than run on this thread.
                                SdkCore.getExecutor().execute(new androidx.appcompat.app.o_2(applicationContext, appId, 17));
                                FeatureManager featureManager = FeatureManager.INSTANCE;
                                // Attribution tracking is queued only when the
                                // OnDeviceEventProcessing feature is on, OnDeviceProcessing
                                // reports enabled, and its class is not disabled. Its failures are
                                // reported under OnDeviceProcessing, not SdkCore.
                                if (FeatureManager.isEnabled(FeatureManager.Feature.OnDeviceEventProcessing)) {
                                    OnDeviceProcessing onDeviceProcessing = OnDeviceProcessing.INSTANCE;
                                    if (OnDeviceProcessing.isEnabled() && !SafeInvoker.isDisabled(OnDeviceProcessing.class)) {
                                        try {
                                            Context attributionContext = SdkCore.getApplicationContext();
                                            SdkCore.getExecutor()
                                                    .execute(new androidx.emoji2.text.f_2(attributionContext,
                                                            "com.facebook.sdk.attributionTracking", appId, 3));
                                        } catch (Throwable processingError) {
                                            SafeInvoker.handleThrowable(processingError, OnDeviceProcessing.class);
                                        }
                                    }
                                }
                            } catch (Throwable throwable) {
                                SafeInvoker.handleThrowable(throwable, SdkCore.class);
                            }
                        }

                        LifecycleTracker lifecycleTracker = LifecycleTracker.INSTANCE;
                        // Lifecycle tracking starts directly on this thread, outside any
                        // SafeInvoker guard.
                        LifecycleTracker.startTracking(application, appId);
                    } else {
                        // Only a warning is logged here, and none of the setup above runs.
                        Log.w(
                                "x6.f",
                                "Automatic logging of basic events will not happen, because FacebookSdk.getApplicationContext() returns object that is not instance of android.app.Application. Make sure you call FacebookSdk.sdkInitialize() from Application class and pass application context."
                        );
                    }
                }

                // The state is SUCCESS only if fetchedSettings holds applicationId at this point,
                // and ERROR otherwise. It is set before startPendingCallbacks runs.
                AppSettingsManager.loadingState.set(AppSettingsManager.fetchedSettings.containsKey(applicationId)
                        ? AppSettingsManager.LoadState.SUCCESS
                        : AppSettingsManager.LoadState.ERROR);
                AppSettingsManager.INSTANCE.startPendingCallbacks();
                break;
            }
            case 5:
                // The service, intent and completion source are passed to the static helper b in
                // the order given.
                EnhancedIntentService.b((EnhancedIntentService) this.first, (Intent) this.second, (TaskCompletionSource) this.third);
                break;
            case 6: {
                Tracker tracker = (Tracker) this.first;
                ObjectHolder trackerEvent = (ObjectHolder) this.second;
                PendingEvent event = (PendingEvent) this.third;
                int mode = Tracker.DEFAULT_MODE;
                // These null checks run before the event is read. trackerEvent.value must hold a
                // TrackerEvent.
                Intrinsics.checkNotNullParameter(tracker, "this$0");
                Intrinsics.checkNotNullParameter(trackerEvent, "$trackerEvent");
                Intrinsics.checkNotNullParameter(event, "$event");
                TrackerEvent evt = (TrackerEvent) trackerEvent.value;
                Payload payload = new Payload();

                String schema = evt.schema;
                // For the application-install schema, the true timestamp replaces the device
                // timestamp and is then cleared, so no ttm is sent. With timestamp 1000 and
                // trueTimestamp 500, dtm becomes 500 and ttm is omitted.
                if (schema != null
                        && Intrinsics.areEqual(schema, "iglu:com.snowplowanalytics.mobile/application_install/jsonschema/1-0-0")) {
                    Number trueTimestamp = evt.trueTimestamp;
                    if (trueTimestamp != null) {
                        evt.timestamp = trueTimestamp.longValue();
                    }
                    evt.trueTimestamp = null;
                }

                // The event id is written as text. ttm appears only when a true timestamp remains
                // after the install-schema step above.
                payload.add("eid", evt.eventId.toString());
                payload.add("dtm", String.valueOf(evt.timestamp));
                Number ttm = evt.trueTimestamp;
                if (ttm != null) {
                    payload.add("ttm", String.valueOf(ttm.longValue()));
                }

                payload.add("aid", tracker.appId);
                payload.add("tna", tracker.namespace);
                payload.add("tv", tracker.trackerVersion);
                Subject subject = tracker.subject;
                if (subject != null) {
                    HashMap standardPairs;
                    // With user anonymisation, a copy of the subject pairs has uid, duid, tnuid
                    // and ip removed, and the subject's own map is left untouched. In both
                    // branches addMap receives a fresh HashMap copy.
                    if (tracker.userAnonymisation) {
                        HashMap pairs = subject.standardPairs;
                        standardPairs = new HashMap<>(pairs);
                        standardPairs.remove("uid");
                        standardPairs.remove("duid");
                        standardPairs.remove("tnuid");
                        standardPairs.remove("ip");
                    } else {
                        standardPairs = subject.standardPairs;
                    }
                    payload.addMap(new HashMap<>(standardPairs));
                }

                payload.add("p", android.support.v4.media.c_2.b(tracker.platform));
                // Primitive events use their own name as the event type. All other events are sent
                // as ue, and their data is added later as an unstructured body.
                if (evt.isPrimitive) {
                    payload.add("e", evt.name);
                } else {
                    payload.add("e", "ue");
                }

                StateManager stateManager = tracker.stateManager;
                // Under the state manager lock, payload updaters registered for the event schema
                // run before the wildcard ones registered under *. A machine without an identifier
                // is skipped, and each non-null result is merged into the event.
                synchronized (stateManager) {
                    LinkedList machines = new LinkedList<>();
                    List<StateMachine> schemaMachines = stateManager.payloadUpdaters.get(evt.schema);
                    if (schemaMachines != null) {
                        machines.addAll(schemaMachines);
                    }
                    List<StateMachine> anyMachines = stateManager.payloadUpdaters.get("*");
                    if (anyMachines != null) {
                        machines.addAll(anyMachines);
                    }
                    for (StateMachine machine : (LinkedList<StateMachine>) machines) {
                        String identifier = stateManager.identifiers.get(machine);
                        if (identifier != null) {
                            Map<String, Object> values = machine.payloadValues(evt, evt.getStates().stateFor(identifier));
                            if (values != null) {
                                evt.addPayloadValues(values);
                            }
                        }
                    }
                }

                // The application entity is added only when the option is enabled and TrackerUtils
                // returns an entity.
                if (tracker.applicationContextEnabled) {
                    SelfDescribing appEntity = TrackerUtils.getApplicationEntity(tracker.context);
                    if (appEntity != null) {
                        evt.addEntity(appEntity);
                    }
                }

                if (tracker.platformContextEnabled) {
                    PlatformContext platformContext = tracker.platformContextHolder;
                    boolean userAnonymisation = tracker.userAnonymisation;
                    // Mobile and network info are refreshed under the holder's lock once their
                    // interval has elapsed. With lastMobileUpdate 10000, mobileUpdateInterval 5000
                    // and a current time of 15000, the difference equals the interval, so mobile
                    // info is refreshed.
                    synchronized (platformContext) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - platformContext.lastMobileUpdate >= platformContext.mobileUpdateInterval) {
                            platformContext.refreshMobileInfo();
                        }
                        if (currentTimeMillis - platformContext.lastNetworkUpdate >= platformContext.networkUpdateInterval) {
                            platformContext.refreshNetworkInfo();
                        }
                    }
                    SelfDescribing mobileEntity;
                    // The mobile entity needs all four keys: osType, osVersion, deviceManufacturer
                    // and deviceModel. Under anonymisation, androidIdfa is removed from a copy, so
                    // the holder's own map keeps it.
                    if (!TrackerUtils.hasKeys(platformContext.mobileInfo, "osType", "osVersion", "deviceManufacturer", "deviceModel")) {
                        mobileEntity = null;
                    } else if (userAnonymisation && platformContext.mobileInfo.containsKey("androidIdfa")) {
                        HashMap mobileInfo = platformContext.mobileInfo;
                        HashMap anonymised = new HashMap<>(mobileInfo);
                        anonymised.remove("androidIdfa");
                        mobileEntity = new SelfDescribing("iglu:com.snowplowanalytics.snowplow/mobile_context/jsonschema/1-0-3", anonymised);
                    } else {
                        HashMap mobileInfo = platformContext.mobileInfo;
                        mobileEntity = new SelfDescribing("iglu:com.snowplowanalytics.snowplow/mobile_context/jsonschema/1-0-3", mobileInfo);
                    }
                    if (mobileEntity != null) {
                        evt.addEntity(mobileEntity);
                    }
                }

                // Service events skip both the geolocation entity and the consent entity.
                if (!evt.isService) {
                    if (tracker.geoLocationEnabled) {
                        Context context = tracker.context;
                        int utilsVersion = TrackerUtils.version;
                        Intrinsics.checkNotNullParameter(context, "context");
                        // location is the value of Context.LOCATION_SERVICE. A result that is not
                        // a LocationManager leaves manager null, which yields no location.
                        Object systemService = context.getSystemService("location");
                        LocationManager manager;
                        if (systemService instanceof LocationManager) {
                            manager = (LocationManager) systemService;
                        } else {
                            manager = null;
                        }
                        Location lastKnownLocation;
                        try {
                            // The provider is gps when enabled, otherwise network when enabled,
                            // otherwise the first provider from getProviders(true), otherwise
                            // none. A null or empty provider name, or no manager, means no
                            // location is read.
                            Object provider = "gps";
                            if ((manager != null && manager.isProviderEnabled("gps") ? 1 : 0) == 0) {
                                if ((manager != null && manager.isProviderEnabled("network") ? 1 : 0) != 0) {
                                    provider = "network";
                                } else {
                                    List providers;
                                    if (manager != null) {
                                        providers = manager.getProviders(true);
                                    } else {
                                        providers = null;
                                    }
                                    // An empty provider list also yields null here.
                                    provider = providers != null && providers.size() > 0 ? providers.get(0) : null;
                                }
                            }
                            String providerName = (String) provider;
                            if (providerName != null && (providerName.length() > 0 ? 1 : 0) != 0 && manager != null) {
                                lastKnownLocation = manager.getLastKnownLocation(providerName);
                            } else {
                                lastKnownLocation = null;
                            }
                        } catch (SecurityException securityException) {
                            com.bumptech.glide.FormattedLog.g("c", "Exception occurred when retrieving location: %s",
                                    securityException.toString());
                            lastKnownLocation = null;
                        }

                        SelfDescribing geoEntity;
                        if (lastKnownLocation != null) {
                            HashMap<String, Object> locationData = new HashMap<>();
                            // Each value goes through addIfPresent. The geolocation entity is
                            // built only when both latitude and longitude ended up in the map.
                            TrackerUtils.addIfPresent("latitude", lastKnownLocation.getLatitude(), locationData);
                            TrackerUtils.addIfPresent("longitude", lastKnownLocation.getLongitude(), locationData);
                            TrackerUtils.addIfPresent("altitude", lastKnownLocation.getAltitude(), locationData);
                            TrackerUtils.addIfPresent("latitudeLongitudeAccuracy", lastKnownLocation.getAccuracy(), locationData);
                            TrackerUtils.addIfPresent("speed", lastKnownLocation.getSpeed(), locationData);
                            TrackerUtils.addIfPresent("bearing", lastKnownLocation.getBearing(), locationData);
                            // The timestamp is the current time, not the fix time of the location.
                            TrackerUtils.addIfPresent("timestamp", System.currentTimeMillis(), locationData);
                            if (TrackerUtils.hasKeys(locationData, "latitude", "longitude")) {
                                geoEntity = new SelfDescribing("iglu:com.snowplowanalytics.snowplow/geolocation_context/jsonschema/1-1-0",
                                        locationData);
                            } else {
                                geoEntity = null;
                            }
                        } else {
                            geoEntity = null;
                        }

                        if (geoEntity != null) {
                            evt.addEntity(geoEntity);
                        }
                    }

                    GdprContext gdprContext = tracker.gdprContext;
                    // The consent entity is added only when the tracker has a GDPR context, and
                    // its document fields are copied as they are.
                    if (gdprContext != null) {
                        HashMap gdprData = new HashMap<>();
                        // The lawful basis text is lowercased with the default locale, so a basis
                        // printed as CONSENT is sent as consent.
                        String basis = ((LawfulBasis) gdprContext.basis).toString();
                        Locale locale = Locale.getDefault();
                        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                        String lowerCaseBasis = basis.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lowerCaseBasis, "this as java.lang.String).toLowerCase(locale)");
                        gdprData.put("basisForProcessing", lowerCaseBasis);
                        gdprData.put("documentId", gdprContext.documentId);
                        gdprData.put("documentVersion", gdprContext.documentVersion);
                        gdprData.put("documentDescription", (String) gdprContext.documentDescription);
                        evt.addEntity(new SelfDescribing("iglu:com.snowplowanalytics.snowplow/gdpr/jsonschema/1-0-0", gdprData));
                    }
                }

                // Entity generators are looked up by schema, or by event name when the schema is
                // null, and the wildcard list follows. Entities are gathered under the lock and
                // added to the event only after the lock is released.
                StateManager entityManager = tracker.stateManager;
                LinkedList entities;
                synchronized (entityManager) {
                    String eventSchema = evt.schema;
                    String key = eventSchema == null ? evt.name : eventSchema;
                    entities = new LinkedList<>();
                    LinkedList machines = new LinkedList<>();
                    List<StateMachine> keyedMachines = entityManager.entityGenerators.get(key);
                    if (keyedMachines != null) {
                        machines.addAll(keyedMachines);
                    }
                    List<StateMachine> anyMachines = entityManager.entityGenerators.get("*");
                    if (anyMachines != null) {
                        machines.addAll(anyMachines);
                    }
                    for (StateMachine machine : (LinkedList<StateMachine>) machines) {
                        String identifier = entityManager.identifiers.get(machine);
                        if (identifier != null) {
                            List<SelfDescribing> generated = machine.entities(evt, evt.getStates().stateFor(identifier));
                            if (generated != null) {
                                entities.addAll(generated);
                            }
                        }
                    }
                }
                Iterator iterator = entities.iterator();
                while (iterator.hasNext()) {
                    evt.addEntity((SelfDescribing) iterator.next());
                }

                // Primitive events merge their payload at the top level. A self-describing event
                // is wrapped in the unstructured-event envelope and written under ue_px or ue_pr
                // depending on base64Encoded, while one with a null schema gets no body.
                boolean encodeEvent = tracker.base64Encoded;
                if (evt.isPrimitive) {
                    payload.addMap(evt.getPayload());
                } else {
                    String eventSchema = evt.schema;
                    if (eventSchema != null) {
                        Map<String, Object> eventData = evt.getPayload();
                        SelfDescribing eventJson = new SelfDescribing(eventSchema, eventData);
                        HashMap unstructured = new HashMap<>();
                        unstructured.put("schema", "iglu:com.snowplowanalytics.snowplow/unstruct_event/jsonschema/1-0-0");
                        unstructured.put("data", eventJson.map);
                        payload.addMapWithEncoding(unstructured, encodeEvent, "ue_px", "ue_pr");
                    }
                }

                boolean encodeContexts = tracker.base64Encoded;
                // All entities gathered above are wrapped in one contexts envelope under cx or co.
                // With no entities neither key is written, and entities added after this point are
                // not sent.
                if (!evt.getEntities().isEmpty()) {
                    LinkedList entityMaps = new LinkedList<>();
                    for (SelfDescribing entity : evt.getEntities()) {
                        entityMaps.add(entity.map);
                    }
                    payload.addMapWithEncoding(new SelfDescribing("iglu:com.snowplowanalytics.snowplow/contexts/jsonschema/1-0-1", entityMaps).map,
                            encodeContexts, "cx", "co");
                }

                // Filters are looked up the same way as the generators. The first machine that
                // returns FALSE rejects the event, while null or TRUE results and an empty list
                // accept it, so filters returning null and then FALSE give accepted 0.
                StateManager filterManager = tracker.stateManager;
                int accepted;
                synchronized (filterManager) {
                    String eventSchema = evt.schema;
                    String key = eventSchema == null ? evt.name : eventSchema;
                    LinkedList machines = new LinkedList<>();
                    List<StateMachine> keyedMachines = filterManager.filters.get(key);
                    if (keyedMachines != null) {
                        machines.addAll(keyedMachines);
                    }
                    List<StateMachine> anyMachines = filterManager.filters.get("*");
                    if (anyMachines != null) {
                        machines.addAll(anyMachines);
                    }
                    Iterator machineIterator = machines.iterator();
                    while (true) {
                        if (!machineIterator.hasNext()) {
                            accepted = 1;
                            break;
                        }
                        StateMachine machine = (StateMachine) machineIterator.next();
                        String identifier = filterManager.identifiers.get(machine);
                        if (identifier != null) {
                            Boolean filterResult = machine.filter(evt, evt.getStates().stateFor(identifier));
                            // Intrinsics.areEqual treats a null result as not equal to FALSE, so
                            // only an explicit FALSE stops the loop.
                            if (Intrinsics.areEqual(filterResult, Boolean.FALSE)) {
                                accepted = 0;
                                break;
                            }
                        }
                    }
                }

                // A rejected event drops its payload. An accepted self-describing event may gain
                // url and refr fields, which primitive events never get.
                if (accepted == 0) {
                    payload = null;
                } else if (!evt.isPrimitive) {
                    String url;
                    String referrer;
                    resolved: {
                        // A deep-link event takes url and referrer from its own payload, and
                        // values that are not strings count as absent.
                        if (Intrinsics.areEqual(evt.schema, "iglu:com.snowplowanalytics.mobile/deep_link_received/jsonschema/1-0-0")) {
                            Object urlValue = evt.getPayload().get("url");
                            if (urlValue instanceof String) {
                                url = (String) urlValue;
                            } else {
                                url = null;
                            }
                            Object referrerValue = evt.getPayload().get("referrer");
                            if (referrerValue instanceof String) {
                                referrer = (String) referrerValue;
                            } else {
                                referrer = null;
                            }
                        } else {
                            screenSearch: {
                                // A screen-view event takes url and referrer from the first
                                // PageEntity among its entities; when there is none, both stay
                                // null. Events with any other schema also get null.
                                if (Intrinsics.areEqual(evt.schema, "iglu:com.snowplowanalytics.mobile/screen_view/jsonschema/1-0-0")) {
                                    Iterator<SelfDescribing> entityIterator = evt.getEntities().iterator();
                                    SelfDescribing entity;
                                    do {
                                        if (!entityIterator.hasNext()) {
                                            break screenSearch;
                                        }
                                        entity = entityIterator.next();
                                    } while (!(entity instanceof PageEntity));
                                    // The loop stops at the first PageEntity, so any later page
                                    // entities are ignored.
                                    PageEntity page = (PageEntity) entity;
                                    Object urlValue = page.data.get("url");
                                    if (urlValue instanceof String) {
                                        url = (String) urlValue;
                                    } else {
                                        url = null;
                                    }
                                    Object referrerValue = page.data.get("referrer");
                                    if (referrerValue instanceof String) {
                                        referrer = (String) referrerValue;
                                        break resolved;
                                    }
                                    referrer = null;
                                    break resolved;
                                }
                            }
                            url = null;
                            referrer = null;
                        }
                    }
                    // Both values are passed through truncateUrl before being added.
                    if (url != null) {
                        payload.add("url", TrackerUtils.truncateUrl(url));
                    }
                    if (referrer != null) {
                        payload.add("refr", TrackerUtils.truncateUrl(referrer));
                    }
                }

                Unit result;
                if (payload != null) {
                    com.bumptech.glide.FormattedLog.q("u", "Adding new payload to event storage: %s", payload);
                    // An accepted payload is logged and queued on the emitter's named executor in
                    // a Task. Only after that is the event finished and the state manager's
                    // afterTrack called.
                    Emitter emitter = tracker.emitter;
                    Objects.requireNonNull(emitter);
                    EmitterExecutor.execute(false, emitter.executorName, new Task(emitter, payload, 19));
                    event.finish(tracker);
                    tracker.stateManager.afterTrack((InspectableEvent) trackerEvent.value);
                    result = Unit.INSTANCE;
                } else {
                    result = null;
                }
                // A filtered event is logged by its id and still finished, but afterTrack is not
                // called for it.
                if (result == null) {
                    com.bumptech.glide.FormattedLog.e("u", "Event not tracked due to filtering: %s", ((TrackerEvent) trackerEvent.value).eventId);
                    event.finish(tracker);
                }
                break;
            }
            case 7:
                // Case 7 and the default both pass the controller view and its widgets to static
                // VideoControllerView helpers. They differ in whether the third argument is a
                // TextView or a Button.
                VideoControllerView.l((VideoControllerView) this.first, (LinearLayout) this.second, (TextView) this.third);
                break;
            default:
                VideoControllerView.k0((VideoControllerView) this.first, (LinearLayout) this.second, (Button) this.third);
        }
    }
}
