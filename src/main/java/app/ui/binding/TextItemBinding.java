/*
 * Binds a string to a single text view, which is also the layout's root. The string lives in the
 * inherited value field. setVariable marks bit 1 and schedules a rebind, and executeBindings
 * clears the bits under the lock and sets the text when bit 1 or the full-rebind bit 2 is present.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


public final class TextItemBinding extends ValueBinding {
    public long dirtyFlags;
    public final TextView label;

    public TextItemBinding(View root) {
        // A single slot: bindings[0] is the root view itself, used as the label.
        this(root, mapBindings((DataBindingComponent) null, root, 1, null, null));
    }

    private TextItemBinding(View root, Object[] bindings) {
        super(root);
        this.dirtyFlags = -1;
        this.label = (TextView) bindings[0];
        this.label.setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // Bit 2 forces a full rebind, so the first pass sets the label even before a value
            // arrives.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only id 4 is accepted. Any other id returns false and leaves the value unchanged.
        if (4 != variableId) {
            return false;
        }
        // The cast means a non-String, non-null argument throws ClassCastException here, before
        // any flag is set.
        this.value = (String) variable;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyChange();
        super.requestRebind();
        return true;
    }

    @Override
    public final void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The value is read outside the lock, so a value set during this pass is shown now and
        // again in the pass that its own bit schedules.
        String str = (String) this.value;
        // Mask 3 is the value bit or the full bit. For example, the initial flags 2 & 3 is
        // nonzero, so setText(null) runs, which leaves an empty label.
        if ((localDirtyFlags & 3) != 0) {
            this.label.setText(str);
        }
    }
}
