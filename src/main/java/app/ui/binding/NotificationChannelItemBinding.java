/*
 * Binding for a notification-channel row made of a root linear layout and a divider view. It has
 * no variables: the divider is kept as the inherited value, and a rebind only clears the dirty
 * state.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.svz.R;

public final class NotificationChannelItemBinding extends ValueBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Bit 1 is the only bit in use, and it forces a full rebind.
     */
    public long dirtyFlags;

    static {
        // Puts the divider into slot 1 by its view id. Slot 0 is the tagged root.
        viewIdMap.put(R.id.list_item_notification_channel_divider, 1);
    }

    public NotificationChannelItemBinding(View root) {
        this(root, mapBindings((DataBindingComponent) null, root, 2, null, viewIdMap));
    }

    private NotificationChannelItemBinding(View root, Object[] bindings) {
        // The divider view is what gets stored in ValueBinding's value field.
        super(root, (View) bindings[1]);
        this.dirtyFlags = -1;
        ((LinearLayout) bindings[0]).setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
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
            // Clearing the flags makes hasPendingBindings return false until invalidateAll runs
            // again.
            this.dirtyFlags = 0;
        }
    }
}
