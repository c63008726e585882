/*
 * Renders one log target as a horizontal row and passes user actions to a listener. setLogTarget
 * fills the switch label from the target's type and level strings and sets its checked state. The
 * switch and the delete button then report the current target to the listener, and clicks are
 * dropped while the target or the listener is missing.
 */
package com.prirovan.connector.sdk.view;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.prirovan.connector.sdk.model.C1LogTarget;

/**
 * Row of one log target: its type and level with an on/off switch, and a delete button.
 */
public class LogTargetView extends LinearLayout {

    public interface OnLogTargetInteractionListener {
        void onLogTargetDeleteClicked(C1LogTarget target);

        void onLogTargetEnabledChanged(C1LogTarget target, boolean enabled);
    }

    private final Switch enabledSwitch;
    private OnLogTargetInteractionListener interactionListener;
    private C1LogTarget logTarget;

    public LogTargetView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        enabledSwitch = new Switch(context);
        Button deleteButton = new Button(context);
        deleteButton.setText("X");
        addView(enabledSwitch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(deleteButton);
        enabledSwitch.setOnCheckedChangeListener((button, checked) -> {
            // setLogTarget calls setChecked with the stored state, which fires this listener;
            // checked then equals isEnabled, so no callback goes out and only a user toggle
            // reaches the listener.
            if (logTarget != null && logTarget.isEnabled() != checked && interactionListener != null) {
                interactionListener.onLogTargetEnabledChanged(logTarget, checked);
            }
        });
        deleteButton.setOnClickListener(v -> {
            if (logTarget != null && interactionListener != null) interactionListener.onLogTargetDeleteClicked(logTarget);
        });
    }

    public void setInteractionListener(OnLogTargetInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void setLogTarget(C1LogTarget logTarget) {
        this.logTarget = logTarget;
        Context context = getContext();
        enabledSwitch.setText(context.getString(logTarget.getType().getStringRes()) + " – " + context.getString(logTarget.getLevel().getStringRes()));
        enabledSwitch.setChecked(logTarget.isEnabled());
    }
}
