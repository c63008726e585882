/*
 * Binding for the update dialog layout. It has no variables: it keeps only the root frame layout
 * and clears its dirty state on every rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.svz.R;

public final class UpdateAppDialogBinding extends DialogBinding {
    /**
     * Gives the icon, close button, title and description their slots, 1 to 4, so that mapBindings
     * finds these untagged views.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;
    public final FrameLayout root;

    static {
        viewIdMap.put(R.id.updateapp_icon, 1);
        viewIdMap.put(R.id.update_app_close_btn, 2);
        viewIdMap.put(R.id.update_app_title, 3);
        viewIdMap.put(R.id.update_app_desc, 4);
    }

    public UpdateAppDialogBinding(View rootView) {
        // Five slots: slot 0 is the tagged root and slots 1 to 4 come from viewIdMap.
        this(rootView, mapBindings((DataBindingComponent) null, rootView, 5, null, viewIdMap));
    }

    private UpdateAppDialogBinding(View rootView, Object[] bindings) {
        super(rootView);
        this.dirtyFlags = -1;
        // Only the root frame layout is kept as a field.
        this.root = (FrameLayout) bindings[0];
        this.root.setTag((Object) null);
        rootView.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // Bit 1 is the only bit in use, and it forces a full rebind.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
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
        // Reports any variable id as accepted, but stores nothing and schedules no rebind.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // There are no views to update, so a rebind only clears the flags, and
            // hasPendingBindings then returns false.
            this.dirtyFlags = 0;
        }
    }
}
