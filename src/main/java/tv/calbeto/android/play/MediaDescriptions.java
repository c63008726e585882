/*
 * Static helper that returns null as content text for any adapter and player.
 */
package tv.calbeto.android.play;

import androidx.media3.common.Player;

public final class MediaDescriptions {
    public static CharSequence getContentText(CustomPlayerNotificationManager.MediaDescriptionAdapter target, Player player)
    { return null; }
}
