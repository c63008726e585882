/*
 * Handles actions on a single log target row. Deleting asks for confirmation in a yes/no dialog,
 * then removes the target from both the shared settings list and the adapter. Toggling enabled
 * updates the matching target stored in the settings.
 */
package com.prirovan.connector.sdk.fragment;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.adapter.LogSettingsAdapter;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;
import com.prirovan.connector.sdk.view.LogTargetView;

class MyLogTargetInteractionListener implements LogTargetView.OnLogTargetInteractionListener {
	private Context context;
	private C1LogSettings logSettings;
	private LogSettingsAdapter adapter;

	public MyLogTargetInteractionListener(Context context, C1LogSettings logSettings, LogSettingsAdapter adapter) {
		this.context = context;
		this.logSettings = logSettings;
		this.adapter = adapter;
	}

	@Override
	public void onLogTargetDeleteClicked(C1LogTarget target) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.log_settings_delete_target);
		builder.setNegativeButton(R.string.no, getDeleteTargetDialogListener(target)).setPositiveButton(R.string.yes, getDeleteTargetDialogListener(target)).show();
	}

	@Override
	public void onLogTargetEnabledChanged(C1LogTarget target, boolean enabled) {
		// indexOf matches by equals, so the stored element may be a different instance from
		// target, and the flag is set on the stored one. A target that is no longer in the list is
		// ignored.
		int index = logSettings.getTargets().indexOf(target);

		if (index < 0) {
			return;
		}

		C1LogTarget mappedTarget = logSettings.getTargets().get(index);
		mappedTarget.setEnabled(enabled);
	}

	private DialogInterface.OnClickListener getDeleteTargetDialogListener(final C1LogTarget target) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_NEGATIVE:
						dialog.cancel();
						break;
					case DialogInterface.BUTTON_POSITIVE:
						// List.remove drops only the first element equal to target, and the
						// adapter is then told about the same target.
						logSettings.getTargets().remove(target);
						adapter.removeTarget(target);
						break;
				}
			}
		};
	}
}
