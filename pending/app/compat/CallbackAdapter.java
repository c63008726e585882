package app.compat;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import androidx.media3.session.f0_2;
import androidx.media3.session.k0_2;
import androidx.media3.session.l0_2;
import androidx.media3.session.s0_2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.search.SearchView;
import com.fenrevia.noz_shz.ConsentFragment;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryCache;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;

import de.svz.R;

import java.io.File;
import java.util.Objects;

import actions.ActionListener;
import actions.ValueListener;
import auth.AuthState;
import auth.AuthStateHolder;
import callback.CallResult;
import app.callback.ResultListener;
import functions.ResultConsumer;
import control.ControllerHolder;
import app.dispatch.TaggedCallback;
import entitlements.EntitlementsCallback;
import entitlements.EntitlementsRepository;
import events.ChangeListener;
import failures.TaskCallbacks;
import insets.WindowInsetsState;
import logging.Logger;
import matching.PatternMatcher;
import matching.PatternUtil;
import permission.PermissionResultHandler;
import player.PlayerListenerHolder;
import reports.CrashReport;
import session.LocalStore;
import session.LocationResolver;
import app.c1login.PushSubscriptionApi;
import session.SessionManager;
import state.LoadResult;
import stream.CacheEntry;
import stream.Observer;
import stream.ResultCallback;
import stream.ValueSetter;
import timing.ConverterHolder;
import timing.PositionConverter;
import transport.TransportStore;
import util.CompletionListener;
import util.DebugLog;
import util.ResultHolder;
import views.ViewListener;
import work.TaskHolder;

// Forwards a callback to the captured target; kind selects which callback body runs.
public final class CallbackAdapter implements
        PlayerListenerHolder.ConnectionListener,
        CompletionListener,
        PatternUtil.MatchListener,
        ConverterHolder.Converter,
        TaskHolder.Listener,
        ResultHolder.Callback,
        ResultHolder.Listener,
        f0_2.a_2,
        TransportStore.EventListener,
        ActionListener,
        ViewListener,
        ValueListener,
        com.google.android.material.internal.z_2.b_2,
        ChangeListener,
        ResultListener.Callback2,
        Continuation,
        ResultConsumer,
        ValueSetter,
        Observer,
        SessionManager.VoidCallback,
        androidx.activity.result.ActivityResultCallback,
        PushSubscriptionApi.ErrorCallback {

    /**
     * Selects which branch runs in methods with several bodies: 2 in accept, 9 in d, 7 in invoke,
     * 20 in then and 25 in onCacheUpdate. Any other value takes the default branch. The target
     * must have the type that branch casts to, or a ClassCastException follows.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind){
        this.kind = kind;
        this.target = target;
    }

    /**
     * Delivers a permission result to the pending handler at most once. The handler is cleared
     * afterwards, so a later result is not forwarded again. The result is only unboxed when a
     * handler is set.
     */
    @Override
    public final void onActivityResult(Object result) {
        BaseActivity activity = (BaseActivity) this.target;
        Boolean granted = (Boolean) result;
        PermissionResultHandler handler = activity.permissionResultHandler;
        if (handler != null) {
            boolean booleanValue = granted;
            ((PushFragment) handler).onPermissionResult(booleanValue);
            activity.permissionResultHandler = null;
        }
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 2 -> {
                Exception exception = (Exception) this.target;
                ((TaskCallbacks.Listener) value).onError(exception);
            }
            default -> {
                ConsentFragment fragment = (ConsentFragment) this.target;
                Config config = (Config) value;
                // If the saved location id no longer resolves against the config, the id is
                // dropped and the user is sent back to location selection.
                if (LocationResolver.resolve(app.c1login.LoadState.INSTANCE.getLocationId(), config) != null) {
                    fragment.routeBySourceAction();
                } else {
                    // The stored id is removed before navigating, so the selection screen does not
                    // start from the old value.
                    LocalStore.storage.removeSynchronously("locationId_key");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("arg_opened_from_splash_to_make_new_selection", true);
                    // The flag marks this as a new selection opened from the splash flow.
                    fragment.navigateToWithArgs(R.id.action_consent_to_local, bundle);
                }
            }
        }
    }

    @Override
    public final void apply() {
        EntitlementsCallback callback = (EntitlementsRepository) this.target;
        Logger.INSTANCE.error("Error in checkEntitlements");
        callback.emit(new LoadResult.Failure<>("Error in checkEntitlements", -1, false, null, 28));
    }

    @Override
    public final void d(androidx.media3.session.a0_2 controller) {
        switch (this.kind) {
            case 9 -> {
                androidx.media3.session.c_2 connection = (androidx.media3.session.c_2) this.target;
                // Only the first connection result is accepted. A repeated one takes the same exit
                // as a failed link.
                if (controller.v != null) {
                    DebugLog.debug("MCImplBase", "Cannot be notified about the connection result many times. Probably a bug or malicious app.");
                    controller.a.a0();
                } else {
                    controller.v = connection.c;
                    controller.m = connection.e;
                    // n and o are assigned inside the call's arguments, so both are set before
                    // k0_2.c reads them.
                    controller.p = k0_2.c(controller.n = connection.f, controller.o = connection.g);
                    controller.l = connection.i;

                    // If the remote side is already dead, linkToDeath throws. The method then
                    // returns without reaching Y().
                    try {
                        connection.c.asBinder().linkToDeath(controller.f, 0);
                    } catch (RemoteException e) {
                        controller.a.a0();
                        return;
                    }
                    new s0_2(controller.e.a.b(), connection.a, controller.e.h(), connection.c, connection.h);
                    controller.a.Y();
                }
            }
            default -> {
                Bundle extras = (Bundle) this.target;
                // Extras arriving while disconnected are dropped, not queued.
                if (controller.isConnected()) {
                    controller.a.Z(new TaggedCallback(controller, extras, 9));
                }
            }
        }
    }

    @Override
    public final void onFailure(Exception e) {
        ArticleFabFeature feature = (ArticleFabFeature) this.target;
        Logger.INSTANCE.debug("Faield to update the list.");
        feature.setEnabled(true);
    }

    @Override
    public final void onResult(CallResult result) {
        AuthStateHolder holder = (AuthStateHolder) this.target;
        Log.isLoggable("FirebaseCrashlytics", 3);
        holder.reference.set((AuthState) result.get());
    }

    @Override
    public final void invoke(Object listener) {
        switch (this.kind) {
            case 7 -> {
                l0_2 state = (l0_2) this.target;
                ((androidx.media3.common.p_2.c_2) listener).onTrackSelectionParametersChanged(state.D);
            }
            default -> {
                androidx.media3.common.n_2 error = (androidx.media3.common.n_2) this.target;
                ((androidx.media3.common.p_2.c_2) listener).onPlayerError(error);
            }
        }
    }

    @Override
    public final WindowInsetsState j(View view, WindowInsetsState insets, com.google.android.material.internal.z_2.c_2 padding) {
        SearchView searchView = (SearchView) this.target;
        // In right-to-left layout the start and end paddings swap sides. With a=8 and c=16 under
        // RTL, the left padding is 16 and the right is 8. Top and bottom padding get no inset. The
        // insets are returned unchanged.
        boolean rtl = com.google.android.material.internal.z_2.i(searchView.h);
        int left = rtl ? padding.c : padding.a;
        int right = rtl ? padding.a : padding.c;
        searchView.h.setPadding(insets.leftInset() + left, padding.b, insets.rightInset() + right, padding.d);
        return insets;
    }

    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            // Returns true once the report was enqueued, even if deleting its file fails. Returns
            // false only when the task failed.
            case 20 -> {
                boolean enqueued;
                if (task.isSuccessful()) {
                    CrashReport report = (CrashReport) task.getResult();
                    report.getSessionId();
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    File file = report.getFile();
                    if (file.delete()) {
                        file.getPath();
                        Log.isLoggable("FirebaseCrashlytics", 3);
                    } else {
                        Log.w("FirebaseCrashlytics",
                                android.support.v4.media.b_2.k("Crashlytics could not delete report file: ")
                                .append(file.getPath()).toString(), null);
                    }
                    enqueued = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                            task.getException());
                    enqueued = false;
                }
                return enqueued;
            }
            // Relays the task outcome to the source. The trySet calls leave an already completed
            // source as it is instead of throwing.
            default -> {
                TaskCompletionSource source = (TaskCompletionSource) this.target;
                if (task.isSuccessful()) {
                    source.trySetResult(task.getResult());
                } else {
                    Exception exception = task.getException();
                    // A failed task without an exception throws NullPointerException here, so null
                    // is never passed on.
                    Objects.requireNonNull(exception);
                    source.trySetException(exception);
                }
                return null;
            }
        }
    }

    @Override
    public final long convert(long position) {
        return ((PositionConverter) this.target).convert(position);
    }

    @Override
    public final void onPreferencesChanged(ResultCallback key) {
        SharedPreferencesWrapper.runClear((SharedPreferencesWrapper) this.target, key);
    }

    @Override
    public final void onCacheUpdate(CacheEntry entry) {
        // Writing default first does not change matching: 25 goes to ConfigCache and every other
        // kind to StoryCache.
        switch (this.kind) {
            default -> StoryCache.invokeClear((StoryCache) this.target, entry);
            case 25 -> ConfigCache.invokeClear((ConfigCache) this.target, entry);
        }
    }

    @Override
    public final void onEvents2(Object listener, androidx.media3.common.g_2 flags) {
        androidx.media3.session.n_2 player = (androidx.media3.session.n_2) this.target;
        ((androidx.media3.common.p_2.c_2) listener).onEvents(player, new androidx.media3.common.p_2.b_2(flags));
    }

    @Override
    public final boolean onAccessibilityAction(View view) {
        BottomSheetDragHandleView handle = (BottomSheetDragHandleView) this.target;
        return handle.a();
    }

    @Override
    public final int matches(Object candidate) {
        androidx.media3.common.h_2 format = (androidx.media3.common.h_2) this.target;
        PatternMatcher matcher = (PatternMatcher) candidate;
        // Score is 1 when supported and 0 when not. It stays -1 when the check throws.
        int score = -1;
        try {
            score = matcher.supports(format) ? 1 : 0;
        } catch (PatternUtil.MatchException e) {
            // a failed check keeps the score at -1
        }
        return score;
    }

    @Override
    public final void onEvent(Bundle bundle) {
        ((ControllerHolder) this.target).delegate.onEvent(bundle);
    }
}
