/*
 * Serves two roles for the push onboarding screen, both on one presenter. As a result consumer it
 * fills the PushFragment's title, text and buttons from a loaded Config. As an action it marks
 * push as enabled and starts the presenter's configLoader subscription.
 */
package app.onboarding;

import android.view.View;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigOnboarding;
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;

import app.articles.ActionDispatcher;

import app.glue.CallbackDispatcher;

import functions.ActionConsumer;

import functions.ResultConsumer;

import errors.ErrorReporter;

import java.util.Objects;

public final class PushOnboardingAction implements ResultConsumer, ActionConsumer {
    public final PushOnboardingPresenter presenter;

    /**
     * The casts and the null check sit outside the try, so a non-Config object or a null presenter
     * throws to the caller. Only failures inside the try go to ErrorReporter.
     */
    @Override
    public final void accept(Object object) {
        PushOnboardingPresenter presenter = this.presenter;
        Config config = (Config) object;

        Objects.requireNonNull(presenter);

        try {
            // Uses the third onboarding entry, so a list shorter than three throws
            // IndexOutOfBoundsException, which the catch reports.
            ConfigOnboarding pushOnboarding = config.onboarding.get(2);
            PushFragment pushFragment = (PushFragment) presenter.view;
            pushFragment.trackScreenView("newsapp/einfuehrung/3", "PushFragment");

            pushFragment.titleView.setText(pushOnboarding.title);
            pushFragment.textView.setText(pushOnboarding.text);
            pushFragment.nextButton.setText(pushOnboarding.button);

            // When link is null, the skip button keeps the text it already had.
            if (pushOnboarding.link != null) {
                pushFragment.skipButton.setText(pushOnboarding.link);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

    }

    /**
     * Shows progress, stores push as enabled and marks the one-hit key as used before subscribing.
     * configLoader is not set by the constructor, so it must be assigned before run is called.
     */
    @Override
    public final void run() {
        PushOnboardingPresenter presenter = this.presenter;
        ((PushFragment) presenter.view).progressLayout.setVisibility(View.VISIBLE);
        presenter.preferences.putBooleanSynchronously("pushEnabled_key", true);
        presenter.preferences.useOneHitFeatureSynchronously("push_was_already_activated_key");

        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(presenter, 28);
        ActionDispatcher actionDispatcher = new ActionDispatcher(presenter, 8);

        presenter.configLoader.subscribe(callbackDispatcher, actionDispatcher);
    }

    public PushOnboardingAction(PushOnboardingPresenter presenter) {
        this.presenter = presenter;
    }
}
