/*
 * Abstract base that holds one untyped value. Subclasses may use it for a view or for a bound
 * string, so readers must cast it to the type the subclass stores.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ValueBinding extends ViewDataBinding {
    public Object value;

    public ValueBinding(View view, View value) {
        super((Object) null, view, 0);
        // Stores the given view as the value.
        this.value = value;
    }

    public ValueBinding(View view) {
        super((Object) null, view, 0);
    }
}
