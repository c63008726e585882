package app.glue;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.session.n_2;

import app.base.BaseFragment;

import callbacks.PairCallbackDispatcher;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.search.SearchView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.ConsentFragment;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.config.ConfigOnboarding;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import com.fenrevia.noz_shz.data.app.repository.audio.PlaylistCache;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.lib.ui.FabModel;
import com.fenrevia.noz_shz.presentation.lib.ui.SubscribeAction;
import com.fenrevia.noz_shz.presentation.lib.ui.SubscribeDismissAction;
import com.fenrevia.noz_shz.presentation.lib.ui.UnsubscribeAction;
import com.fenrevia.noz_shz.presentation.lib.ui.UnsubscribeDismissAction;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.localarea.LocalFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;
import com.fenrevia.noz_shz.presentation.page.quickmenu.QuickmenuController;

import component.Component;

import concurrency.TaskUtils;

import connector.Connector;

import crashshield.CrashGuard;

import de.svz.R;

import debug.DebugPresenter;

import deferredproxy.ComponentProxy;
import deferredproxy.ConnectorProxy;

import descriptor.Descriptor;

import download.FileDownloadTask;

import features.FeatureCheck;

import feed.FeedFragment;

import feedmodel.FeedData;

import flags.FeatureFlags;

import functions.ResultCallback;

import inject.AvailabilityHandler;
import inject.DeferredSource;
import inject.EmptySource;

import instrument.ReportData;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import lazy.DeferredProxy;

import listeners.ListenerRegistry;
import listeners.Transform;

import localedition.LocalPresenter;
import localedition.LocalView;

import logging.Logger;

import main.MainPresenter;
import app.main.MainActivityUpdater;
import main.MainView;

import messaging.TopicsSubscriber;

import ml.Model;
import ml.ModelFiles;
import ml.ModelRegistry;
import ml.Tensor;

import observers.ConfigListener;
import observers.ConfigObserver;

import org.json.JSONArray;
import org.json.JSONObject;

import playback.PlayerImpl;

import provider.DeferredProvider;
import provider.ValueProvider;

import app.onboarding.PushOnboardingPresenter;

import pushsettings.PushSettingsFragment;

import rx.Emitter;
import rx.EmitterSource;

import rxexceptions.MultipleErrors;

import rxfunctions.ValueConsumer;

import sdk.SdkInfo;

import settings.ConfigHelper;
import settings.DisplayMode;
import settings.LocalEditionStore;
import app.c1login.LoadState;
import settings.PushChannels;

import source.SourceLoader;

import splash.SplashPresenter;

import text.CharsetConstants;

import viewcompat.ContentInfoCompat;
import viewcompat.OnApplyWindowInsetsListener;
import viewcompat.ViewCompat;
import viewcompat.WindowInsetsCompat;

/**
 * Routes many single-method callback interfaces through one class; the constructor's kind picks
 * the body for interfaces with several uses, and target must be the object that body casts it to.
 */
public final class CallbackDispatcher
        implements ContentCommitHandler, ListenerRegistry.FinishedEvent, ListenerRegistry.Event, Transform, ResultCallback,
        FeatureCheck.Callback, FileDownloadTask.Callback, OnApplyWindowInsetsListener, DeferredSource, Continuation,
        DeferredProvider.Handler, OnSuccessListener, OnCompleteListener, ValueConsumer, EmitterSource, PushChannels.Listener {
    public final Object target;
    // Selects which of the wrapped callback bodies runs.
    public final int kind;

    public CallbackDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object callback) {
        return SourceLoader.load((SourceLoader) target, (Descriptor) callback);
    }

    /**
     * Returns true only when the view consumed the content; a false result lets the caller pass
     * the commit on to the wrapped connection.
     */
    public final boolean commitInputContent(ContentPayload payload, int flags, Bundle opts) {
        View view = (View) target;
        // Flag bit 1 asks for read permission on the content URI, which has to be granted before
        // the view reads it; if the grant throws, the content is refused rather than delivered
        // unreadable.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                payload.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo info = (InputContentInfo) payload.impl.getInputContentInfo();
            // Copies the caller's bundle instead of writing into it, so the caller's extras are
            // never changed by adding the content info.
            if (opts == null) opts = new Bundle();
            else opts = new Bundle(opts);
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        ClipData clip = new ClipData(payload.impl.getDescription(), new ClipData.Item(payload.impl.getContentUri()));
        ContentInfoCompat.BuilderCompat builder;
        // Both builders are given source 2; API 31 and later get the platform-backed builder,
        // older levels the compat one.
        if (Build.VERSION.SDK_INT >= 31) builder = new ContentInfoCompat.BuilderCompat31Impl(clip, 2);
        else builder = new ContentInfoCompat.BuilderCompatImpl(clip, 2);
        builder.setLinkUri(payload.impl.getLinkUri());
        builder.setExtras(opts);
        // performReceiveContent returns whatever the view left unconsumed, so null means
        // everything was taken.
        return ViewCompat.performReceiveContent(view, builder.build()) == null;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        SearchView.e((SearchView) target, insets);
        return insets;
    }

    @Override
    public final void subscribe(Emitter emitter) {
        PlaylistCache.emitPlaylist((PlaylistCache) target, emitter);
    }

    @Override
    public final void onFinished(Object listener, FlagSet flags) {
        PlayerImpl impl = (PlayerImpl) target;
        ((Player.Listener) listener).onEvents(impl.player, new Player.Events(flags));
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 5: {
                n_2 session = (n_2) target;
                n_2.b_2 callback = (n_2.b_2) value;
                Objects.requireNonNull(session);
                callback.i();

                return;
            }
            case 18: {
                ConsentFragment f = (ConsentFragment) target;
                Config config = (Config) value;
                Objects.requireNonNull(f);
                List<ConfigLocalEdition> localEditions = config.localEditions;
                // With more than one local edition, the user has to choose, so onboarding goes to
                // the local edition screen and nothing is stored here.
                if (localEditions != null && localEditions.size() > 1) {
                    f.navigateTo(R.id.action_consent_to_local);
                } else {
                    List<ConfigLocalEdition> localEditions2 = config.localEditions;
                    // With no editions, nothing is selected, but the quick menu and the rest of
                    // onboarding still run.
                    if (localEditions2 == null || localEditions2.isEmpty()) {
                    } else {
                        // With exactly one edition, it is selected automatically and the choice
                        // screen is skipped.
                        ConfigLocalEdition editions = localEditions2.get(0);
                        LocalEditionStore store = new LocalEditionStore(f.sharedPreferencesModule);
                        store.select(editions.id, editions.title);
                        Objects.requireNonNull(store);
                        if (FeatureFlags.USE_ALTERNATE_HOME) {
                            store.setAlternateHome(editions.alternateHome);
                        }
                    }
                    QuickmenuController.initQuickmenuList(LoadState.INSTANCE, config);
                    if (FeatureFlags.SHOW_PUSH_ONBOARDING) {
                        f.navigateTo(R.id.action_consent_to_push);
                    } else {
                        // The onboarding flag is written synchronously before completeOnboarding
                        // and openNextScreen run, so the next screen already reads onboarding as
                        // done.
                        f.sharedPreferencesModule.putBooleanSynchronously("onboarding_key", true);
                        f.trackTutorialComplete();
                        f.handleDeepLinkFromIntent();
                    }
                }

                return;
            }
            case 20: {
                BaseFragment fragment = (BaseFragment) target;
                Throwable error = (Throwable) value;
                String tag = BaseFragment.TAG;
                fragment.showShortToast(fragment.getStringRes(R.string.no_network));

                return;
            }
            case 21: {
                String str;
                ArticleFabFeature feature = (ArticleFabFeature) target;
                Boolean it = (Boolean) value;
                int instanceId = ArticleFabFeature.INSTANCE_ID;
                Intrinsics.checkNotNullParameter(feature, "this$0");
                // Only a true value opens a dialog; without a push topic that has a non-empty
                // channel id, nothing happens.
                if (it) {
                    FabModel.PushTopic topic = feature.pushTopic;
                    if (topic != null && (str = topic.channelId) != null && str.length() > 0) {
                        List<String> list = PushChannels.getSubscribed(App.Companion.getInstance().getComponent().getSharedPreferencesModule());
                        // The dialog offered is the opposite of the topic's current state; when
                        // the stored subscription list disagrees with topic.subscribed, an error
                        // is logged and no dialog is shown.
                        if (topic.subscribed) {
                            if (list.contains(str)) {
                                String str2 = topic.channelName;
                                // A dialog needs a channel name to show, so a topic without one is
                                // silently skipped.
                                if (str2 != null) {
                                    feature.showPushDialog(false, str2, new UnsubscribeAction(list, str, feature), UnsubscribeDismissAction.INSTANCE);
                                }
                            } else {
                                Logger.tree.error("Push Channel does not exist in subscribed channels list");
                            }
                        } else if (!list.contains(str)) {
                            String str3 = topic.channelName;
                            if (str3 != null) {
                                feature.showPushDialog(true, str3, new SubscribeAction(list, str, feature), SubscribeDismissAction.INSTANCE);
                            }
                        } else {
                            Logger.tree.error("Push Channel does exist in subscribed channels list");
                        }
                    }
                }

                return;
            }
            case 22: {
                ((FeedFragment) target).showFeed((FeedData) value);

                return;
            }
            case 23: {
                DebugPresenter presenter = (DebugPresenter) target;
                Throwable throwable = (Throwable) value;
                Objects.requireNonNull(presenter);
                Logger.error(throwable);
                // For a MultipleErrors with an empty or null list, only the log entry is written
                // and no error is shown.
                if (throwable instanceof MultipleErrors) {
                    MultipleErrors e = (MultipleErrors) throwable;
                    List<Throwable> throwables = e.exceptions;
                    if (throwables != null && !throwables.isEmpty()) {
                        Iterator<Throwable> it2 = e.exceptions.iterator();
                        String trace = "";
                        // Joins every inner exception's text with a trailing space, for example "A
                        // B ".
                        while (it2.hasNext()) {
                            trace = android.support.v4.media.b_2.k(trace).append(it2.next().toString()).append(" ").toString();
                        }
                        presenter.view.showError(trace);
                    }
                } else {
                    presenter.view.showError(throwable.toString());
                }

                return;
            }
            case 24: {
                ConfigObserver observer = (ConfigObserver) target;
                Config config2 = (Config) value;
                ConfigListener listener = observer.listenerRef.get();
                if (listener != null) {
                    listener.onConfigLoaded();
                }

                return;
            }
            case 25: {
                BaseFragment fragment = (PushSettingsFragment) target;
                Config config3 = (Config) value;
                int screenId = PushSettingsFragment.SCREEN_ID;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null config skips tracking; the "push" menu setting is dereferenced without a
                // null check, so a config that has a value must contain that setting.
                if (config3 != null) {
                    ConfigMenuSetting push = ConfigHelper.findMenuSetting("push", config3);
                    Logger.tree.debug("Tracking Screen %s", push.trackingName);
                    fragment.trackScreenView(push.trackingName, "einstellungen");
                    String t = push.trackingName;
                    fragment.logEvent("settings_change", ConfigHelper.buildParams(new String[]{"settings_topic", t, "settings_selection", t, "navigation_bar", "sidebar", "event_category", "settings", "event_action", t, "event_label", t}));
                }

                return;
            }
            case 26: {
                MainPresenter presenter = (MainPresenter) target;
                Config config4 = (Config) value;
                // The config is kept even when no view is attached, so it is available later.
                presenter.config = config4;
                MainView view = presenter.view;
                if (view != null) {
                    MainActivity mainActivity = (MainActivity) view;
                    Menu menu = mainActivity.bottomNavigationView.getMenu();
                    // The menu is rebuilt from scratch on every config, so stale items from an
                    // earlier config never remain.
                    menu.clear();
                    if (config4.menuBottom == null || config4.menuBottom.isEmpty()) {
                        mainActivity.bottomNavigationView.setVisibility(8);
                    } else {
                        // Visibility 4 (INVISIBLE) keeps the bar's layout space while hiding it;
                        // the delayed MainActivityUpdater runs 1500 ms later on the main thread.
                        mainActivity.bottomNavigationView.setVisibility(4);
                        int itemCount = 0;
                        MenuItem menuItem = null;
                        for (MenuBottom menuBottom : config4.menuBottom) {
                            String id = menuBottom.getId();
                            String name = menuBottom.getTitle();
                            if (id != null && name != null) {
                                // Each known id gets a fixed item id: frontpage 1, ticker 2, push
                                // inbox 3, puzzles 4. Unknown ids add nothing and reset menuItem
                                // so that they cannot become the default.
                                switch (id) {
                                    case "ece_frontpage" -> {
                                        menuItem = menu.add(0, 1, 0, name);
                                        itemCount++;
                                        mainActivity.homeMenuItem = menuItem;
                                    }
                                    case "pushInbox" -> {
                                        menuItem = menu.add(0, 3, 0, name);
                                        mainActivity.hasPushInbox = true;
                                        itemCount++;
                                        mainActivity.sixthMenuItem = menuItem;
                                    }
                                    case "raetsel" -> {
                                        menuItem = menu.add(0, 4, 0, name);
                                        itemCount++;
                                        mainActivity.seventhMenuItem = menuItem;
                                    }
                                    case "ticker" -> {
                                        menuItem = menu.add(0, 2, 0, name);
                                        itemCount++;
                                        mainActivity.fifthMenuItem = menuItem;
                                    }
                                    default -> {
                                        menuItem = null;
                                    }
                                }
                                // The first recognised item in config order becomes the default,
                                // and only while none has been set yet.
                                if (mainActivity.firstMenuItem == null && menuItem != null) {
                                    mainActivity.firstMenuItem = menuItem;
                                    mainActivity.secondMenuItem = null;
                                }
                            }
                        }
                        // Compact mode hides all dividers regardless of item count; otherwise
                        // spacers and dividers are trimmed to match 1 to 4 items.
                        if (DisplayMode.isCompact()) {
                            mainActivity.divider1Border.setVisibility(8);
                            mainActivity.divider2Border.setVisibility(8);
                            mainActivity.divider3Border.setVisibility(8);
                        } else if (itemCount == 4) {
                            mainActivity.divider1.setVisibility(0);
                            mainActivity.divider2.setVisibility(0);
                            mainActivity.divider3.setVisibility(0);
                            mainActivity.divider4.setVisibility(0);
                            mainActivity.divider1Border.setVisibility(0);
                            mainActivity.divider2Border.setVisibility(0);
                            mainActivity.divider3Border.setVisibility(0);
                        } else if (itemCount == 3) {
                            mainActivity.divider4.setVisibility(8);
                            mainActivity.divider3Border.setVisibility(8);
                        } else if (itemCount == 2) {
                            mainActivity.divider3.setVisibility(8);
                            mainActivity.divider4.setVisibility(8);
                            mainActivity.divider2Border.setVisibility(8);
                            mainActivity.divider3Border.setVisibility(8);
                        } else if (itemCount == 1) {
                            mainActivity.divider1.setVisibility(8);
                            mainActivity.divider2.setVisibility(8);
                            mainActivity.divider3.setVisibility(8);
                            mainActivity.divider4.setVisibility(8);
                        } else if (itemCount == 0) {
                            mainActivity.bottomNavigationView.setVisibility(8);
                        }
                        new Handler(Looper.getMainLooper()).postDelayed(new MainActivityUpdater(mainActivity, 2), 1500L);
                    }
                }

                return;
            }
            case 27: {
                LocalPresenter presenter = (LocalPresenter) target;
                Config config = (Config) value;
                Objects.requireNonNull(presenter);
                // Index 1 of the onboarding list is read unchecked, so the config must hold at
                // least two onboarding entries.
                ConfigOnboarding configOnboarding = config.onboarding.get(1);
                presenter.errorText = configOnboarding.error;
                presenter.localEditions = config.localEditions;
                String merged = presenter.selectionStore.getSelectedId();
                ConfigMenuSetting localvars = ConfigHelper.findMenuSetting("localEdition", config);
                String text = null;
                String headline = localvars != null ? localvars.headline : null;
                if (localvars != null) {
                    text = localvars.txt;
                }
                LocalFragment localView = (LocalFragment) presenter.view;
                List<ConfigLocalEdition> localEditions2 = presenter.localEditions;
                LocalFragment localFragment = (LocalFragment) localView;
                boolean fromSettings = localFragment.shouldOpenFromDrawer();
                localFragment.selectedArea = configOnboarding.dropdown;
                // From onboarding, the back button is hidden and the screen is tracked; from
                // settings, the settings headline and text override the onboarding ones when they
                // are present.
                if (!fromSettings) {
                    localFragment.closeButton.setVisibility(8);
                    localFragment.trackScreenView("newsapp/einfuehrung/2", "LocalFragment");
                } else {
                    localFragment.closeButton.setVisibility(0);
                }
                localFragment.titleView.setText(!fromSettings || headline == null ? configOnboarding.title : headline);
                localFragment.textView.setText(!fromSettings || text == null ? configOnboarding.text : text);
                localFragment.nextButton.setText(configOnboarding.button);
                localFragment.areas = new ArrayList();
                int index = 0;

                int selected = -1;
                // Finds the stored edition's position by id; if the same id appears more than
                // once, the last match wins, and with no match the dropdown keeps the hint.
                for (ConfigLocalEdition configLocalEdition : localEditions2) {
                    localFragment.areas.add(configLocalEdition.title);
                    if (merged != null && configLocalEdition.id.contentEquals(merged)) {
                        selected = index;
                    }
                    index++;
                }

                localFragment.localTitleSpinner.setText(localFragment.selectedArea);
                if (selected > -1) {
                    localFragment.localTitleSpinner.setText((CharSequence) localFragment.areas.get(selected));
                }

                return;
            }
            default: {
                SplashPresenter presenter = (SplashPresenter) target;
                Boolean enabled = (Boolean) value;
                Objects.requireNonNull(presenter);
                if (!enabled) {
                    SplashFragment splashFragment = (SplashFragment) presenter.view;
                    splashFragment.continueStartup();
                }

                return;
            }
        }

    }

    @Override
    public final void onFileReady(File file) {
        List slaves = (List) target;
        Intrinsics.checkNotNullParameter(slaves, "$slaves");
        Intrinsics.checkNotNullParameter(file, "file");
        Model.Factory factory = Model.FACTORY;
        // Stays null unless the whole file parses, so a truncated or malformed file yields no
        // model at all.
        HashMap<String, Tensor> weights = null;
        // File layout: little-endian int length of a JSON index (weight name -> shape), then the weights as little-endian floats.
        if (!CrashGuard.isDisabled(ModelFiles.class)) {
            try {
                InputStream stream = new FileInputStream(file);
                // The buffer is sized with available(), which for a local file stream gives the
                // remaining file length.
                int available = stream.available();
                DataInputStream dataStream = new DataInputStream(stream);
                byte[] bytes = new byte[available];
                dataStream.readFully(bytes);
                dataStream.close();
                if (available >= 4) {
                    ByteBuffer header = ByteBuffer.wrap(bytes, 0, 4);
                    header.order(ByteOrder.LITTLE_ENDIAN);
                    int jsonLength = header.getInt();
                    int offset = jsonLength + 4;
                    // Keys are sorted so weights are read in name order, which has to match the
                    // order in which they were written.
                    if (available >= offset) {
                        JSONObject object = new JSONObject(new String(bytes, 4, jsonLength, CharsetConstants.DEFAULT));
                        JSONArray names = object.names();
                        int length = names.length();
                        String[] keys = new String[length];
                        for (int k = 0; k < length; k++) {
                            keys[k] = names.getString(k);
                        }
                        if (length > 1) {
                            Arrays.sort(keys);
                        }
                        HashMap<String, Tensor> parsed = new HashMap<>();
                        boolean complete = true;
                        for (String key : keys) {
                            if (key == null) {
                                continue;
                            }
                            JSONArray shapeArray = object.getJSONArray(key);
                            int[] shape = new int[shapeArray.length()];
                            int count = 1;
                            for (int k = 0; k < shape.length; k++) {
                                shape[k] = shapeArray.getInt(k);
                                count *= shape[k];
                            }
                            int byteCount = count * 4;
                            int end = offset + byteCount;
                            // If a weight would run past the end of the file, parsing stops and
                            // every weight parsed so far is discarded.
                            if (end > available) {
                                complete = false;
                                break;
                            }
                            ByteBuffer buffer = ByteBuffer.wrap(bytes, offset, byteCount);
                            buffer.order(ByteOrder.LITTLE_ENDIAN);
                            Tensor tensor = new Tensor(shape);
                            buffer.asFloatBuffer().get(tensor.data, 0, count);
                            parsed.put(key, tensor);
                            offset = end;
                        }
                        if (complete) {
                            weights = parsed;
                        }
                    }
                }
            } catch (Exception e) {
            } catch (Throwable e) {
                CrashGuard.handle(e, ModelFiles.class);
            }
        }
        HashMap map = null;
        if (weights != null) {
            Map mapping;
            if (!CrashGuard.isDisabled(Model.class)) {
                try {
                    mapping = Model.keyMapping;
                } catch (Throwable e) {
                    CrashGuard.handle(e, Model.class);
                    mapping = null;
                }
            } else mapping = null;
            map = new HashMap();
            Iterator entries = weights.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String newEntry = (String) entry.getKey();
                // Renames keys that appear in the mapping; a key that maps to null invalidates the
                // whole set.
                if (mapping.containsKey(entry.getKey())) {
                    newEntry = (String) mapping.get(entry.getKey());
                    if (newEntry == null) {
                        map = null;
                        break;
                    }
                }
                map.put(newEntry, entry.getValue());
            }
        }
        Model model;
        if (map == null) {
            model = null;
        } else {
            try {
                model = new Model(map, null);
            } catch (Exception e2) {
                model = null;
            }
        }

        if (model != null) {
            // Each task's rule file is reused from disk when it already exists, or when there is
            // no URL to fetch it from; otherwise it is downloaded and the same callback runs when
            // the file is ready.
            for (ModelRegistry.TaskEntry task : (List<ModelRegistry.TaskEntry>) slaves) {
                String fileName = task.name + "_" + task.version + "_rule";
                String downloadUrl = task.ruleUrl;
                PairCallbackDispatcher callback = new PairCallbackDispatcher(task, model, 13);
                File resultFile = new File(ModelFiles.getDirectory(), fileName);
                if (downloadUrl == null || resultFile.exists()) {
                    callback.onFileReady(resultFile);
                    continue;
                }
                FileDownloadTask download = new FileDownloadTask(downloadUrl, resultFile, callback);
                download.execute(new String[0]);


            }
        }
    }

    @Override
    public final void handle(ValueProvider provider) {
        // Kind 14 fills a Connector proxy; every other kind fills a Component proxy.
        switch (kind) {
            case 14:
                ((ConnectorProxy) target).reference
                        .set((Connector) provider.get());

                return;
            default:
                ((ComponentProxy) target).reference
                        .set((Component) provider.get());

                return;
        }
    }

    @Override
    public final void onCompleted(boolean success) {
        String link = (String) target;
        int version = SdkInfo.version;
        if (success) {
            try {
                ReportData data = new ReportData(link);
                // A report is only written when the download succeeded and the parsed data has
                // both a type and details; parse errors drop it.
                if (data.type != null && data.details != null) {
                    com.bumptech.glide.g_2.l(data.fileName, data.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onChannelsLoaded(List channels) {
        PushOnboardingPresenter presenter = (PushOnboardingPresenter) target;
        PushFragment f = (PushFragment) presenter.view;
        f.progressLayout.setVisibility(8);
        PushFragment f2 = (PushFragment) presenter.view;
        // Opened from settings without the redirect argument, the screen simply closes; a missing
        // arguments bundle counts as no redirect.
        if (f2.isOpenedFromMain()) {
            boolean is_fromOnboarding;
            try {
                is_fromOnboarding = f2.getArguments().getBoolean("arg_should_redirect_to_notification_fragment");
            } catch (Exception e) {
                is_fromOnboarding = false;
            }
            if (!is_fromOnboarding) {
                f2.close();
                return;
            }
        }
        // Once onboarding is done, the notification screen is shown directly with its push switch
        // turned on; during onboarding it is reached through navigation instead.
        if (App.instance.getComponent().getSharedPreferencesModule().getBooleanSynchronously("onboarding_key", false)) {
            f2.close();
            Bundle bundle = new Bundle();
            bundle.putBoolean("arg_enable_push_active_switch", true);
            NotificationFragment notificationFragment = new NotificationFragment();
            notificationFragment.setArguments(bundle);
            f2.showInMainActivity(notificationFragment, "NotificationFragment");
        } else {
            f2.navigateTo(R.id.action_pushFragment_to_notificationFragment);
        }
    }

    @Override
    public final void invoke(Object listener) {
        switch (kind) {
            case 2:
                ((Player.Listener) listener).onMetadata((Metadata) target);
                return;
            case 3:
                ((Player.Listener) listener).onDeviceInfoChanged((DeviceInfo) target);
                return;
            case 4:
                ((Player.Listener) listener).onVideoSizeChanged((VideoSize) target);
                return;
            case 6:
                ((Player.Listener) listener).onPlaybackParametersChanged((PlaybackParameters) target);
                return;
            default:
                ((Player.Listener) listener).onPlayerErrorChanged((PlaybackException) target);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
        TopicsSubscriber call = (TopicsSubscriber) result;
        // A sync is started right away only when there are pending topic operations and no sync is
        // running; syncRunning is read under the subscriber's lock.
        if (firebaseMessaging.g.b() && call.pendingOperations.peek() != null) {
            boolean running;
            synchronized (call) {
                running = call.syncRunning;
            }

            if (!running) {
                call.syncWithDelay(0L);
            }
        }
    }

    @Override
    public final void onComplete(Task task) {
        com.google.firebase.messaging.c_2.a_2 callback = (com.google.firebase.messaging.c_2.a_2) target;
        int i = com.google.firebase.messaging.b_2.c;
        callback.a();
    }

    @Override
    public final Object then(Task task) {
        CountDownLatch download = (CountDownLatch) target;
        ExecutorService executorService = TaskUtils.executor;
        // Releases a thread waiting on the latch once the task finishes, whatever the task's
        // outcome.
        download.countDown();
        return null;
    }

    @Override
    public final void whenAvailable(AvailabilityHandler listener) {
        DeferredProxy aggregate = (DeferredProxy) target;
        // While only the empty placeholder is present, the handler is also queued so it can run
        // when the real source arrives; the lock keeps that from racing the swap.
        synchronized (aggregate) {
            if (aggregate.delegate instanceof EmptySource) {
                aggregate.pendingHandlers.add(listener);
            }

            aggregate.delegate.whenAvailable(listener);
        }
    }
}
