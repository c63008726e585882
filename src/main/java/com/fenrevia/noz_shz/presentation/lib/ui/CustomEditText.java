/*
 * Edit text that can mark a field invalid and clear its own error.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The app's edit text. */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks the given field as invalid; its hint names what is wanted. */
    public void showError(CustomEditText field) {
        // The error goes on the given field, not on this view, and that field's hint becomes the
        // message.
        field.setError(field.getHint());
    }

    public void hideError() {
        setError(null);
    }
}
