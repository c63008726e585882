package app.dates;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Formats a time stamp as UTC date and time for the support and diagnostics texts. */
public final class DateFormatter {
    public static String formatTimestamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss 'UTC'", Locale.GERMANY);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
