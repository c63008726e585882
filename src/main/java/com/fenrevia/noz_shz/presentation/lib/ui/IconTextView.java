/*
 * Text view that turns a hexadecimal code into the single character it names, so an icon font can
 * draw it.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view showing an icon given by its code (the icon font's character code, e.g. "e900").
 */
public class IconTextView extends AppCompatTextView {

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconCode(String code) {
        try {
            // "e900" parses to 0xE900 and shows one character; a bad code makes parseInt or
            // toChars throw, and the raw code is shown instead.
            setText(new String(Character.toChars(Integer.parseInt(code, 16))));
        } catch (RuntimeException e) {
            setText(code);
        }
    }
}
