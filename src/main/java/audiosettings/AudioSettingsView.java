/*
 * Marker view type for the settings presenter; adds nothing to BaseView.
 */
package audiosettings;

import mvp.BaseView;

public interface AudioSettingsView extends BaseView {
}
