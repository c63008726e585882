/*
 * Binds a nullable flag to an indicator view's visibility, a text to a label, and a click listener
 * to the row root. setVariable marks one dirty bit per input and schedules a rebind.
 * executeBindings snapshots and clears the bits under the lock, and pairs each input bit with the
 * full-rebind bit 8 to decide which views to touch.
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

public final class SelectableRowBinding extends ClickableRowBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    // Bit 1: visible, bit 2: clickListener, bit 4: text, bit 8: initial full rebind
    public long dirtyFlags;
    public final View indicatorView;

    static {
        // Slot 3 comes from this view id. The root, label and indicator views are found through
        // their layout tags.
        viewIdMap.put(R.id.userSelectionState, 3);
    }

    public SelectableRowBinding(View root) {
        // Four slots: slot 0 is the root layout, slot 1 the label, slot 2 the indicator, and slot
        // 3 the view from viewIdMap.
        this(root, mapBindings((DataBindingComponent) null, root, 4, null, viewIdMap));
    }

    private SelectableRowBinding(View root, Object[] bindings) {
        super(root, (TextView) bindings[1], (ConstraintLayout) bindings[0]);
        this.dirtyFlags = -1;
        this.indicatorView = (View) bindings[2];
        this.indicatorView.setTag((Object) null);
        this.label.setTag((Object) null);
        this.root.setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // Full rebind, so the first pass sets the visibility, text and listener together.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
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
        // Id 3 stores the flag, id 2 the listener and id 4 the text. Any other id returns false
        // and changes nothing.
        if (3 == variableId) {
            this.visible = (Boolean) variable;
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            notifyChange();
            super.requestRebind();
            return true;
        } else if (2 == variableId) {
            this.clickListener = (View.OnClickListener) variable;
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            notifyChange();
            super.requestRebind();
            return true;
        } else if (4 != variableId) {
            return false;
        } else {
            this.text = (String) variable;
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            notifyChange();
            super.requestRebind();
            return true;
        }
    }

    @Override
    public final void executeBindings() {
        int indicatorViewVISIBLEVISIBLEGONE;
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean boolean_visible = this.visible;
        View.OnClickListener boolean_clickListener = this.clickListener;
        String boolean_text = this.text;
        boolean boolean_visibleJavaLangBooleanFalse = false;
        // Mask 9 is the visible bit or the full bit, so visibility is computed only when it
        // changed or everything is being rebound.
        if ((localDirtyFlags & 9) != 0) {
            // A null flag counts as false, so the indicator is hidden until the flag is explicitly
            // true.
            boolean_visibleJavaLangBooleanFalse = boolean_visible == null ? false : boolean_visible;
            if ((localDirtyFlags & 9) != 0) {
                if (boolean_visibleJavaLangBooleanFalse) {
                    localDirtyFlags |= 32;
                } else {
                    localDirtyFlags |= 16;
                }
            }
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden indicator keeps its space in
            // the layout and the row does not shift. Example: setVariable(3, false) gives flags 1,
            // and 1 & 9 is nonzero, so the indicator becomes INVISIBLE.
            indicatorViewVISIBLEVISIBLEGONE = boolean_visibleJavaLangBooleanFalse ? 0 : 4;
        } else {
            // This default is never applied, because the setVisibility call below uses the same
            // mask 9.
            indicatorViewVISIBLEVISIBLEGONE = 0;
        }
        if ((localDirtyFlags & 9) != 0) {
            this.indicatorView.setVisibility(indicatorViewVISIBLEVISIBLEGONE);
        }
        // Mask 12 is the text bit or the full bit. After only setVariable(3, false), flags 1 & 12
        // is zero, so the label is left alone.
        if ((localDirtyFlags & 12) != 0) {
            this.label.setText(boolean_text);
        }
        // Mask 10 is the listener bit or the full bit. The listener covers the whole root, so a
        // tap anywhere on the row triggers it.
        if ((localDirtyFlags & 10) != 0) {
            this.root.setOnClickListener(boolean_clickListener);
        }
    }
}
