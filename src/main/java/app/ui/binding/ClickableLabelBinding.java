/*
 * Abstract base for a row binding that holds a label text and a click listener, plus the label and
 * layout root views that a subclass passes in; it registers no binding component and no observed
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ClickableLabelBinding extends ViewDataBinding {
    public String text;
    public View.OnClickListener clickListener;
    public final TextView label;
    public final ConstraintLayout root;

    public ClickableLabelBinding(View view, TextView label, ConstraintLayout root) {
        super((Object) null, view, 0);
        this.label = label;
        this.root = root;
    }
}
