/*
 * Binds a text to a label and a click listener to the row's root layout. It follows the usual
 * cycle: setVariable marks dirty bits and schedules a rebind, and executeBindings clears the bits
 * under the lock and applies only the changed values.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.svz.R;

public final class DraggableItemBinding extends ClickableLabelBinding {
    /**
     * Maps view ids to binding slots 2 and 3 so that mapBindings also collects these untagged
     * views.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Bit 1 marks clickListener as changed, bit 2 marks text, and bit 4 forces a full rebind.
     */
    public long dirtyFlags;

    static {
        viewIdMap.put(R.id.userSelectionState, 2);
        viewIdMap.put(R.id.imageDraggable, 3);
    }

    public DraggableItemBinding(View root) {
        // Four slots: slot 0 is the root layout, slot 1 the label, and slots 2 and 3 come from
        // viewIdMap.
        this(root, mapBindings((DataBindingComponent) null, root, 4, null, viewIdMap));
    }

    private DraggableItemBinding(View root, Object[] bindings) {
        super(root, (TextView) bindings[1], (ConstraintLayout) bindings[0]);
        this.dirtyFlags = -1;
        this.label.setTag((Object) null);
        this.root.setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // Setting bit 4 makes the first pass apply both the text and the listener, even before
            // any variable is set.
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
        // Id 2 stores the listener and id 4 stores the text. Any other id returns false without
        // changing state.
        if (2 == variableId) {
            this.clickListener = (View.OnClickListener) variable;
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            notifyChange();
            super.requestRebind();
            return true;
        } else if (4 != variableId) {
            return false;
        } else {
            this.text = (String) variable;
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            notifyChange();
            super.requestRebind();
            return true;
        }
    }

    @Override
    public final void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener boolean_clickListener = this.clickListener;
        String boolean_text = this.text;
        // Mask 6 is the text bit or the full bit. For example, after setVariable(2, l) alone,
        // flags 1 & 6 is zero, so the label is left alone and only the listener is applied.
        if ((localDirtyFlags & 6) != 0) {
            this.label.setText(boolean_text);
        }
        if ((localDirtyFlags & 5) != 0) {
            // The listener goes on the whole root layout, so a tap anywhere on the row triggers
            // it. A null listener removes any earlier one.
            this.root.setOnClickListener(boolean_clickListener);
        }
    }
}
