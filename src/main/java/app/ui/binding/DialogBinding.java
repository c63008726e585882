/*
 * Abstract base for dialog bindings that carry no variables. Each constructor hands the root view
 * to ViewDataBinding with a binding component, null or the given one, and a count of observed
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DialogBinding extends ViewDataBinding {
    public DialogBinding(View view) {
        super((Object) null, view, 0);
    }

    public DialogBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView updateAppCloseBtn, TextView updateAppDesc, ImageView updateappIcon, TextView updateAppTitle) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
