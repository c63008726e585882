/*
 * Runs after a Pushwoosh result to finish the push step of onboarding through a
 * PushOnboardingPresenter. The result itself is ignored; only kind decides what happens.
 */
package app.onboarding;

import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.notification.PushwooshNotificationSettings;

import de.svz.R;

import app.base.BaseFragment;

import java.util.Objects;

/**
 * kind picks the handler, and target must match it: a presenter for 0 and 1, or the cast fails;
 * other kinds do nothing.
 */
public final class PushCallback implements Callback {
    public final int kind;
    public final Object target;

    @Override
    public final void process(Result result) {
        switch (kind) {
            // Decline path: tracks the skip, stores push as off and onboarding as done, then
            // leaves the screen.
            case 0: {
                PushOnboardingPresenter presenter = (PushOnboardingPresenter) target;
                Objects.requireNonNull(presenter);
                PushwooshNotificationSettings.setMultiNotificationMode(true);
                presenter.trackChoice(false);
                presenter.preferences.putBooleanSynchronously("pushEnabled_key", false);
                presenter.preferences.putBooleanSynchronously("onboarding_key", true);
                ((BaseFragment) presenter.view).trackTutorialComplete();

                PushFragment pushFragment = (PushFragment) presenter.view;
                // Opened from the main screen, the fragment simply closes; otherwise it navigates
                // to the main activity and finishes the current one, so back does not return to
                // onboarding.
                if (pushFragment.isOpenedFromMain()) {
                    pushFragment.close();
                } else {
                    pushFragment.navigateTo(R.id.mainActivity);
                    pushFragment.requireActivity().finish();
                }
                return;
            }

            // Accept path: tracks the activation and gives the fragment's loadConfig a
            // PushOnboardingAction built on this presenter.
            case 1:
                PushOnboardingPresenter presenter = (PushOnboardingPresenter) target;
                presenter.trackChoice(true);
                PushOnboardingAction action = new PushOnboardingAction(presenter);
                ((BaseFragment) presenter.view).loadConfig(action);
                return;

            default:
                return;
        }
    }

    /**
     * Arguments come as target, then kind, the reverse of the field order.
     */
    public PushCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
