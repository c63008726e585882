/*
 * One Rx Consumer class serves both callbacks of the splash config subscription, chosen by kind,
 * and writes its result into the shared SplashPresenter.
 */
package vc;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;

import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * kind 0 keeps the loaded config; kind 1 handles a failed startup check by showing the error
 * layout, when a view is still attached.
 */
public final class SplashConsumer implements Consumer<Object> {
    public final SplashPresenter presenter;
    public final int kind;

    public SplashConsumer(SplashPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        // Any kind other than 0 takes the error path, so there value has to be a Throwable or the
        // cast throws.
        if (kind == 0) {
            presenter.config = (Config) value;
            return;
        }
        Logger.logException((Throwable) value);
        // The error is logged even with no view attached; only the screen update is skipped.
        if (presenter.view != null) {
            ((SplashFragment) presenter.view).showErrorState();
        }
    }
}
