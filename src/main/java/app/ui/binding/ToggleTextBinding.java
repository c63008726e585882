/*
 * Abstract base that holds a nullable visibility flag and a text for bindings that show or hide
 * content.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ToggleTextBinding extends ViewDataBinding {
    public Boolean visible;
    public String text;

    public ToggleTextBinding(View view) {
        super((Object) null, view, 0);
    }
}
