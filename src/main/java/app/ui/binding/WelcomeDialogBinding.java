/*
 * Binding for the welcome dialog layout. It has no variables. The dialog's child views are passed
 * to the base constructor, and only the root frame layout is kept as a field.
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

public final class WelcomeDialogBinding extends DialogBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;
    public final FrameLayout root;

    static {
        viewIdMap.put(R.id.welcome_icon, 1);
        viewIdMap.put(R.id.welcome_close_btn, 2);
        viewIdMap.put(R.id.welcome_title, 3);
        viewIdMap.put(R.id.welcome_desc, 4);
    }

    public WelcomeDialogBinding(View rootView) {
        // Five slots: slot 0 is the tagged root and slots 1 to 4 come from viewIdMap.
        this(rootView, mapBindings((DataBindingComponent) null, rootView, 5, null, viewIdMap));
    }

    private WelcomeDialogBinding(View rootView, Object[] bindings) {
        // The base constructor takes its views in the order close button, description, icon,
        // title, which is slots 2, 4, 1 and 3. Changing viewIdMap means reordering these indices
        // to keep the casts matching.
        super((Object) null, rootView, 0, (ImageView) bindings[2], (TextView) bindings[4], (ImageView) bindings[1], (TextView) bindings[3]);
        this.dirtyFlags = -1;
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
            // There are no bound expressions, so a rebind only clears the flags, and
            // hasPendingBindings then returns false.
            this.dirtyFlags = 0;
        }
    }
}
