/*
 * View contract for PushOnboardingPresenter, adding nothing to BaseView.
 */
package app.onboarding;

import mvp.BaseView;

public interface PushOnboardingView extends BaseView {
}
