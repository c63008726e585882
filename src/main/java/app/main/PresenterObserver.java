/*
 * Handles presenter events by a type fixed at construction. Type 0 opens the device limit page for
 * a user id. Type 1 hands a URL to the page tracker inside an overlay request. Every other type
 * records a screen view unless the drawer is open.
 */
package app.main;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import devicelimit.DeviceLimitFragment;

import kotlin.jvm.functions.Function0;

import java.util.Objects;

import settings.RemoteSettings;

import app.overlay.DefaultPushedState;
import app.overlay.LegacyOverlayRequest;
import app.overlay.ModernOverlayRequest;
import app.overlay.OverlayRequest;

public final class PresenterObserver implements Observer<Object> {
    public final int type;
    public final MainEventHandler presenter;

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                MainEventHandler mainEventHandler1 = this.presenter;
                Objects.requireNonNull(mainEventHandler1);

                String userId = (String) obj;

                MainFragment mainFragment = (MainFragment) mainEventHandler1.fragment;
                Objects.requireNonNull(mainFragment);

                DeviceLimitFragment df = new DeviceLimitFragment();
                Bundle args = new Bundle();
                // The String value is passed on unchanged as the user id argument.
                args.putString("arg_user_id_key", userId);
                df.setArguments(args);

                mainFragment.showInMainActivity(df, DeviceLimitFragment.class.getSimpleName());
                return;
            case 1:
                MainEventHandler mainEventHandler = this.presenter;

                MainFragment main = (MainFragment) mainEventHandler.fragment;
                String url = (String) obj;

                Objects.requireNonNull(main);
                // A null URL is ignored. The request pairs an action that opens the URL through
                // the main view model with arg_explicit_no_browser set (UrlOpenAction type 1) and
                // a supplier that returns the URL itself (StringSupplier type 1).
                if (url != null) {
                    Function0 actionSupplier = new UrlOpenAction(main, url, 1);
                    Function0 actionSupplier2 = new StringSupplier(url, 1);
                    DefaultPushedState fIsPushed = DefaultPushedState.INSTANCE;

                    OverlayRequest repl;
                    // Tracking mode 1 selects the modern request class; every other mode,
                    // including 0, selects the legacy one with the same arguments.
                    if (RemoteSettings.trackingMode == 1) {
                        repl = new ModernOverlayRequest(actionSupplier, actionSupplier2, fIsPushed);
                    }
                    else {
                        repl = new LegacyOverlayRequest(actionSupplier, actionSupplier2, fIsPushed);
                    }
                    main.pageTracker.execute(repl);
                }
                return;
            default:
                MainEventHandler mainEventHandler2 = this.presenter;
                String s = (String) obj;

                MainFragment mainFragment3 = (MainFragment) mainEventHandler2.fragment;

                // While the drawer is open no screen view is tracked, so only screens seen with
                // the drawer closed are counted.
                if (mainFragment3.isDrawerOpen()) {
                    return;
                }
                mainFragment3.trackScreenView(s, null);
        }
    }

    public PresenterObserver(MainEventHandler presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }
}
