/*
 * Rx consumer fed with the loaded Config. It reads the presenter's view at call time and copies
 * the first onboarding entry's title, text and button label onto the WelcomeFragment's views.
 */
package wc;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigOnboarding;
import com.fenrevia.noz_shz.presentation.page.onboarding.welcome.WelcomeFragment;

import io.reactivex.functions.Consumer;

/**
 * kind 0: the loaded config's first onboarding entry fills the welcome screen's title, text and
 * button, while a view is attached.
 */
public final class CallbackAdapter implements Consumer<Config> {
    public final WelcomePresenter presenter;
    public final int kind;

    public CallbackAdapter(WelcomePresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public final void accept(Config config) {
        WelcomeFragment fragment = (WelcomeFragment) presenter.view;
        // Returns without change when the view is detached or the config has no onboarding
        // entries; an empty list leaves the existing texts.
        if (fragment == null || config.onboarding == null || config.onboarding.isEmpty()) {
            return;
        }
        // Only the first entry is used, and any further entries are ignored.
        ConfigOnboarding onboarding = config.onboarding.get(0);
        fragment.titleView.setText(onboarding.title);
        fragment.textView.setText(onboarding.text);
        fragment.nextButton.setText(onboarding.button);
    }
}
