/*
 * Binds a nullable visibility flag to a panel and a string to a label inside a vertical layout.
 * setVariable stores a value, marks its dirty bit and schedules a rebind. executeBindings then
 * reads and clears the bits under the lock and touches only the views whose inputs changed. The
 * constructor and invalidateAll both set the full-rebind bit, so the first pass updates every
 * view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


public final class CollapsibleLabelBinding extends ToggleTextBinding {
    /**
     * Bit 1 marks visible as changed, bit 2 marks text, and bit 4 forces a full rebind. Every
     * access happens under the object's lock.
     */
    public long dirtyFlags;
    public final View panel;
    public final TextView label;

    public CollapsibleLabelBinding(View root) {
        // Three slots are mapped only from tagged views, so there is no view-id map: slot 0 is the
        // root layout, slot 1 the panel and slot 2 the label.
        this(root, mapBindings((DataBindingComponent) null, root, 3, null, null));
    }

    private CollapsibleLabelBinding(View root, Object[] bindings) {
        super(root);
        this.dirtyFlags = -1;
        ((LinearLayout) bindings[0]).setTag((Object) null);
        this.panel = (View) bindings[1];
        this.panel.setTag((Object) null);
        this.label = (TextView) bindings[2];
        this.label.setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // With bit 4 set, the first executeBindings passes both the 5 and 6 masks, so the
            // panel and label are set even if no variable was ever given.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so a field change never triggers a rebind.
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
        boolean variableSet = true;
        // Id 1 stores the visibility flag and id 4 stores the text. Any other id leaves the state
        // unchanged and returns false, so the caller can tell the variable was not accepted.
        if (1 == variableId) {
            this.visible = (Boolean) variable;
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            notifyChange();
            super.requestRebind();
        } else if (4 == variableId) {
            this.text = (String) variable;
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            notifyChange();
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        int panelVISIBLEVISIBLEGONE;
        long localDirtyFlags;
        synchronized (this) {
            // Taking a snapshot and clearing under the lock means a setVariable that arrives
            // during this pass sets fresh bits and gets its own later pass.
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean boolean_visible = this.visible;
        String boolean_text = this.text;
        boolean boolean_visibleJavaLangBooleanFalse = false;
        if ((localDirtyFlags & 5) != 0) {
            // A null flag counts as false, so the panel stays hidden until the flag is explicitly
            // set to true.
            boolean_visibleJavaLangBooleanFalse = boolean_visible == null ? false : boolean_visible;
            if ((localDirtyFlags & 5) != 0) {
                if (boolean_visibleJavaLangBooleanFalse) {
                    localDirtyFlags |= 16;
                } else {
                    localDirtyFlags |= 8;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE, so a hidden panel also gives up its space.
            // Example: on the initial pass, flags 4 & 5 = 4 and visible is null, so the panel
            // becomes GONE.
            panelVISIBLEVISIBLEGONE = boolean_visibleJavaLangBooleanFalse ? 0 : 8;
        } else {
            panelVISIBLEVISIBLEGONE = 0;
        }
        if ((localDirtyFlags & 5) != 0) {
            this.panel.setVisibility(panelVISIBLEVISIBLEGONE);
        }
        // Mask 6 is the text bit or the full bit. For example, after only setVariable(4, "x"),
        // flags 2 & 6 is nonzero while 2 & 5 is zero, so only the label changes.
        if ((localDirtyFlags & 6) != 0) {
            this.label.setText(boolean_text);
        }
    }
}
