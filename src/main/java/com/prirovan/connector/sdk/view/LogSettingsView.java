/*
 * Builds its widgets in code and forwards user edits to a listener, turning the text fields into
 * ints. setLogSettings fills the widgets from a C1LogSettings while a binding flag is raised, so
 * its updates are not echoed back as user changes. The listener may be set at any time, and edits
 * made before then are dropped.
 */
package com.prirovan.connector.sdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.prirovan.connector.sdk.model.C1LogSettings;

/**
 * Settings row of the log settings list: logging on/off, the most log files per level, their
 * most age in days, and a reset button.
 */
public class LogSettingsView extends LinearLayout {

    public interface OnLogSettingsInteractionListener {
        void onResetLogSettingsClicked();

        void onLogFilesAgeDaysChanged(int numDays);

        void onLogFilesCountChanged(int count);

        void onLogSettingsEnabledChanged(boolean enabled);
    }

    private final Switch enabledSwitch;
    private final EditText countText;
    private final EditText ageDaysText;
    private OnLogSettingsInteractionListener interactionListener;
    /**
     * True only while setLogSettings runs; the switch and text listeners check it to ignore the
     * changes that method makes.
     */
    private boolean binding;

    public LogSettingsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        enabledSwitch = new Switch(context);
        enabledSwitch.setText("Logging");
        countText = numberField(context, "Max. log files");
        ageDaysText = numberField(context, "Max. age (days)");
        Button resetButton = new Button(context);
        resetButton.setText("Reset");
        addView(enabledSwitch);
        addView(countText);
        addView(ageDaysText);
        addView(resetButton);
        enabledSwitch.setOnCheckedChangeListener((button, checked) -> {
            // setChecked in setLogSettings fires this listener too, and the binding check keeps
            // that from being reported.
            if (!binding && interactionListener != null) interactionListener.onLogSettingsEnabledChanged(checked);
        });
        // true routes parsed values to onLogFilesCountChanged, false to onLogFilesAgeDaysChanged.
        countText.addTextChangedListener(numberWatcher(true));
        ageDaysText.addTextChangedListener(numberWatcher(false));
        resetButton.setOnClickListener(v -> {
            // Reset is not guarded by binding, since only a click triggers it.
            if (interactionListener != null) interactionListener.onResetLogSettingsClicked();
        });
    }

    public void setInteractionListener(OnLogSettingsInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void setLogSettings(C1LogSettings logSettings) {
        binding = true;
        enabledSwitch.setChecked(logSettings.isEnabled());
        countText.setText(String.valueOf(logSettings.getMaximumLogFileCount()));
        ageDaysText.setText(String.valueOf(logSettings.getMaximumLogFileAgeDays()));
        // Cleared only after all three widgets are filled: setText fires afterTextChanged at once,
        // so the flag must still be true then.
        binding = false;
    }

    private static EditText numberField(Context context, String hint) {
        EditText text = new EditText(context);
        text.setHint(hint);
        // Number input without the signed flag, so the keyboard offers no minus sign.
        text.setInputType(InputType.TYPE_CLASS_NUMBER);
        return text;
    }

    private TextWatcher numberWatcher(boolean count) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared field reports nothing, so the listener keeps the last value it got
                // until a number is typed.
                if (binding || interactionListener == null || s.length() == 0) return;
                int value;
                try {
                    // Digits beyond int range, for example 3000000000, throw here and the edit is
                    // ignored.
                    value = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Here count is the outer boolean; inside the two empty methods above, their int
                // parameter of the same name hides it.
                if (count) interactionListener.onLogFilesCountChanged(value);
                else interactionListener.onLogFilesAgeDaysChanged(value);
            }
        };
    }
}
