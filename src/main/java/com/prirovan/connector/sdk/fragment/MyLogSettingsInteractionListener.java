/*
 * Handles edits from the general log settings row. The three change callbacks write the new value
 * straight into the shared settings object, and the reset button asks for confirmation in a yes/no
 * dialog before resetting. The context, settings and adapter come from the fragment and are kept
 * for the listener's lifetime.
 */
package com.prirovan.connector.sdk.fragment;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.adapter.LogSettingsAdapter;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.view.LogSettingsView;

class MyLogSettingsInteractionListener implements LogSettingsView.OnLogSettingsInteractionListener {
	private Context context;
	private C1LogSettings logSettings;
	private LogSettingsAdapter adapter;

	public MyLogSettingsInteractionListener(Context context, C1LogSettings logSettings, LogSettingsAdapter adapter) {
		this.context = context;
		this.logSettings = logSettings;
		this.adapter = adapter;
	}

	@Override
	public void onResetLogSettingsClicked() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.log_settings_reset_title);
		builder.setMessage(R.string.log_settings_reset_text);
		// Both buttons use the same kind of listener, and onClick tells them apart by the which
		// code.
		builder.setNegativeButton(R.string.no, getResetSettingsDialogListener()).setPositiveButton(R.string.yes, getResetSettingsDialogListener()).show();
	}

	private DialogInterface.OnClickListener getResetSettingsDialogListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_NEGATIVE:
						dialog.cancel();
						break;
					case DialogInterface.BUTTON_POSITIVE:
						// After the reset, the adapter is re-initialised from the same object so
						// the rows show the reset values instead of the old ones.
						logSettings.reset();
						adapter.init(logSettings);
						break;
				}
			}
		};
	}

	@Override
	public void onLogFilesAgeDaysChanged(int numDays) {
		logSettings.setMaximumLogFileAgeDays(numDays);
	}

	@Override
	public void onLogFilesCountChanged(int count) {
		logSettings.setMaximumLogFileCount(count);
	}

	@Override
	public void onLogSettingsEnabledChanged(boolean enabled) {
		logSettings.setEnabled(enabled);
	}
}
