/*
 * Holds the data for one notification action: icon, sanitized title, intent, extras, remote inputs
 * and behaviour flags. The two shorter constructors funnel into the full one with defaults: an
 * empty Bundle, no remote inputs, UI shown, generated replies allowed, semantic action 0, not
 * contextual and not dismissed on tap. A resource icon's id is also kept in iconResId, and getIcon
 * rebuilds the icon lazily from that id when the icon field is null. Builder gathers icon, title
 * and intent, and build hands them with its flags to the full constructor.
 */
package app.compat;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;

public final class NotificationAction {
    public IconCompat icon;
    public CharSequence title;
    public PendingIntent contentIntent;
    public boolean showsUserInterface;
    public final Bundle extras;
    public final RemoteInput[] remoteInputs;
    public final RemoteInput[] actions;
    public boolean allowGeneratedReplies = true;
    public final int semanticAction;
    public final boolean isContextual;
    public boolean dismissesOnTap;
    @Deprecated
    public int iconResId;

    public NotificationAction(int iconResId, CharSequence title, PendingIntent contentIntent) {
        // A resource id of 0 means no icon, so the icon is null; any other id becomes a resource
        // icon with null Resources and an empty package name.
        this(iconResId != 0 ? IconCompat.createWithResource(null, "", iconResId) : null, title, contentIntent);
    }

    public NotificationAction(IconCompat icon, CharSequence title, PendingIntent contentIntent) {
        this(icon, title, contentIntent, new Bundle(), null, null, true, 0, true, false, false);
    }

    public NotificationAction(IconCompat icon, CharSequence title, PendingIntent contentIntent, Bundle extras, RemoteInput[] remoteInputs, RemoteInput[] actions, boolean showsUserInterface, int semanticAction, boolean allowGeneratedReplies, boolean isContextual, boolean dismissesOnTap) {
        this.icon = icon;
        // For resource icons (type 2), the resource id is also kept in iconResId.
        if (icon != null && icon.getType() == 2) {
            this.iconResId = icon.getResId();
        }

        this.title = SafeText.sanitize(title);
        this.contentIntent = contentIntent;
        // A null extras argument is replaced by a fresh Bundle, so the final extras field is never
        // null.
        this.extras = extras != null ? extras : new Bundle();
        this.actions = actions;
        this.remoteInputs = remoteInputs;
        this.showsUserInterface = showsUserInterface;
        this.semanticAction = semanticAction;
        this.allowGeneratedReplies = allowGeneratedReplies;
        this.isContextual = isContextual;
        this.dismissesOnTap = dismissesOnTap;
    }

    public final IconCompat getIcon() {
        // Runs when no icon object exists but iconResId is non-zero, for example after the public
        // field was set directly. The icon is created once and cached in the field, so later calls
        // return that same object.
        if (this.icon == null && this.iconResId != 0) {
            this.icon = IconCompat.createWithResource(null, "", this.iconResId);
        }

        return this.icon;
    }

    public static final class Builder {

        public final IconCompat icon;
        public final Bundle extras;
        public final CharSequence title;
        public final PendingIntent contentIntent;
        public boolean allowGeneratedReplies = true;
        public boolean showsUserInterface;


        public Builder(int icon, CharSequence title, PendingIntent contentIntent) {
            this.showsUserInterface = true;
            this.allowGeneratedReplies = true;
            // As in the int constructor above, an icon id of 0 leaves the icon null.
            this.icon = icon != 0 ? IconCompat.createWithResource(null, "", icon) : null;
            this.title = SafeText.sanitize(title);
            this.contentIntent = contentIntent;
            this.extras = new Bundle();
            this.showsUserInterface = true;
            this.allowGeneratedReplies = true;
        }

        public final NotificationAction build() {
            RemoteInput[] remoteInputArray = null;
            ArrayList<RemoteInput> actionList = new ArrayList<>();
            ArrayList<RemoteInput> remoteInputList = new ArrayList<>();
            RemoteInput[] actionArray = remoteInputArray;
            // When a list is empty, its array stays null instead of becoming a zero-length array.
            if (!actionList.isEmpty()) {
                actionArray = actionList.toArray(new RemoteInput[actionList.size()]);
            }

            if (!remoteInputList.isEmpty()) {
                remoteInputArray = remoteInputList.toArray(new RemoteInput[remoteInputList.size()]);
            }

            // The semantic action is fixed at 0, and the contextual and dismiss-on-tap flags at
            // false; only the two boolean fields can differ from the defaults.
            return new NotificationAction(this.icon, this.title, this.contentIntent, this.extras, remoteInputArray, actionArray, this.showsUserInterface, 0, this.allowGeneratedReplies, false, false);
        }
    }
}
