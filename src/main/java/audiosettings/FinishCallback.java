/*
 * Decides what closing does: with unsaved switch changes it asks through confirmSaveChanges,
 * otherwise it finishes; run saves and closes.
 */
package audiosettings;

import app.base.BaseFragment;

import dialog.DialogHelper;

import functions.ActionConsumer;

public final class FinishCallback implements DialogHelper.DialogCallback, ActionConsumer {

    public final AudioSettingsPresenter presenter;

    public FinishCallback(AudioSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfirm() {
        if (presenter.hasChanges) {
            // Passes a fresh FinishCallback, whose run saves, and a ConfigConsumer, whose run
            // closes without saving.
            AudioSettingsView view = presenter.view;
            ((BaseFragment) view).confirmSaveChanges(new FinishCallback(presenter), new ConfigConsumer(presenter));
        } else {
            presenter.finish();
        }
    }

    @Override
    public void run() {
        presenter.saveSettings();
    }
}
