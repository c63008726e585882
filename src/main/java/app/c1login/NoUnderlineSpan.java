/*
 * Character span that turns off underlining for any text it covers, such as link text.
 */
package app.c1login;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class NoUnderlineSpan extends CharacterStyle {
    @Override
    public final void updateDrawState(TextPaint tp) {
        tp.setUnderlineText(false);
    }
}
