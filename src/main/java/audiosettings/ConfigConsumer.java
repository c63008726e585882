/*
 * Bridges presenter callbacks: a loaded config fills the fragment's description, and run closes
 * the settings without saving.
 */
package audiosettings;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;

import app.c1login.AppHelper;

import functions.ActionConsumer;
import functions.ResultConsumer;

public final class ConfigConsumer implements ResultConsumer<Config>, ActionConsumer {

    public final AudioSettingsPresenter presenter;

    public ConfigConsumer(AudioSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Config result) {
        // Uses the "audio" menu setting; a null txt keeps whatever description the layout already
        // shows.
        ConfigMenuSetting setting = AppHelper.findMenuSetting("audio", result);
        AudioSettingsFragment fragment = (AudioSettingsFragment) presenter.view;
        String txt = setting.txt;
        if (txt != null) {
            fragment.descriptionText.setText(txt);
        }
    }

    @Override
    public void run() {
        // Finishes directly, skipping saveSettings.
        presenter.finish();
    }
}
