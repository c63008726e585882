package tv.calbeto.android.play;

import androidx.media3.common.p_2;

public final class MediaDescriptions {
    /**
     * Always returns null, meaning no content text.
     */
    public static CharSequence getContentText(CustomPlayerNotificationManager.MediaDescriptionAdapter target, p_2 player)
    { return null; }
}
