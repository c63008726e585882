/*
 * Abstract base for a row binding that holds a nullable visibility flag, a label text and a click
 * listener, plus the label and layout root views that a subclass passes in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ClickableRowBinding extends ViewDataBinding {
    public Boolean visible;
    public String text;
    public View.OnClickListener clickListener;
    public final TextView label;
    public final ConstraintLayout root;

    public ClickableRowBinding(View view, TextView label, ConstraintLayout root) {
        super((Object) null, view, 0);
        this.label = label;
        this.root = root;
    }
}
