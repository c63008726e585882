/*
 * Supplies a media notification with a fixed title, subtitle and thumbnail given at construction,
 * whatever player is passed in. The tap action reopens the activity that is running when the
 * notification asks for it. The sub text is left to MediaDescriptions. The large icon is
 * downloaded on each request and, on some API levels, center-cropped to a square.
 */
package tv.calbeto.android.play.player_notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.media3.common.Player;

import tv.calbeto.android.play.CustomPlayerNotificationManager;
import tv.calbeto.android.play.MediaDescriptions;
import tv.calbeto.android.play.util.InternalUtils;

public class DescriptionAdapter implements CustomPlayerNotificationManager.MediaDescriptionAdapter {

	private final Context context;
	private final String thumbUrl;
	private final String title;
	private final String subtitle;

	public DescriptionAdapter(Context context, String title, String subtitle, String thumbUrl) {
		this.context = context;
		this.title = title;
		this.subtitle = subtitle;
		this.thumbUrl = thumbUrl;
	}

	@Override
	public PendingIntent createCurrentContentIntent(Player player) {
		// Request code 0 and FLAG_UPDATE_CURRENT make repeated calls reuse one PendingIntent and
		// refresh its extras from the current activity's intent, and FLAG_IMMUTABLE meets the
		// mutability flag that Android 12 and later demand.
		return PendingIntent
				.getActivity(context, 0, InternalUtils.getRunningActivity(context).getIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public final CharSequence getCurrentSubText(Player player) {
		return MediaDescriptions.getContentText(this, player);
	}

	@Override
	public String getCurrentContentText(final Player player) {
		return this.subtitle;
	}

	@Override
	public String getCurrentContentTitle(final Player player) {
		return this.title;
	}

	@Override
	public Bitmap getCurrentLargeIcon(Player player, CustomPlayerNotificationManager.BitmapCallback callback) {
		// The bitmap is fetched synchronously from thumbUrl and the callback is never called. Crop
		// example: a 1280x720 landscape image gives x offset 640-360=280 and a 720x720 square, and
		// a 720x1280 portrait image gives y offset 280. A null bitmap stays null, and outside API
		// 30-32 the image is returned uncropped.
		Bitmap bitmap = InternalUtils.getBitmapFromURL(this.thumbUrl);
		// On API 30-32 the large icon is cropped to a centered square
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2)
			if (bitmap != null && bitmap.getWidth() >= bitmap.getHeight())
				bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0, bitmap.getHeight(), bitmap.getHeight());
			else if (bitmap != null)
				bitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - (bitmap.getWidth() / 2), bitmap.getWidth(), bitmap.getWidth());
			else
				bitmap = null;
		return bitmap;
	}
}
