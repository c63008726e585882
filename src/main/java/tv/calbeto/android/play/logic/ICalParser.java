/*
 * Scans an .ics stream line by line and copies SUMMARY, DESCRIPTION, LOCATION, DTSTART and DTEND
 * into extras of an ACTION_INSERT calendar intent. Each line is split at its first colon into a
 * property name, with parameters after ';' dropped, and a value with \n and \, unescaped; a TZID
 * parameter feeds the date parsing. VALARM blocks are skipped so their fields do not overwrite the
 * event's. Reading stops at the first END:VEVENT, and try-with-resources closes the stream either
 * way.
 */
package tv.calbeto.android.play.logic;

import android.content.Intent;
import android.provider.CalendarContract;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the first event of an iCalendar (.ics) file and builds the calendar app's insert intent for it.
 */
public class ICalParser {

    private final InputStream inputStream;

    public ICalParser(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public Intent buildIntent() throws Exception {
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            boolean inAlarm = false;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Lines without a colon, including blank ones, carry no property and are skipped.
                if (colon < 0) continue;
                // For a line like DTSTART;TZID="Europe/Berlin":value, the key is DTSTART and,
                // below, tzid becomes Europe/Berlin with the quotes stripped.
                String key = line.substring(0, colon).split(";")[0];
                String value = line.substring(colon + 1).replace("\\n", "\n").replace("\\,", ",");
                String tzid = null;
                for (String param : line.substring(0, colon).split(";")) {
                    if (param.startsWith("TZID=")) tzid = param.substring(5).replace("\"", "");
                }
                // This check runs before the switch, so the BEGIN and END lines of an alarm are
                // skipped too. A single flag tracks the nesting, so only one level of VALARM is
                // handled.
                if (key.equals("BEGIN") && value.equals("VALARM")) inAlarm = true;
                if (inAlarm) {
                    if (key.equals("END") && value.equals("VALARM")) inAlarm = false;
                    continue;
                }
                switch (key) {
                    case "SUMMARY": intent.putExtra(CalendarContract.Events.TITLE, value); break;
                    case "DESCRIPTION": intent.putExtra(CalendarContract.Events.DESCRIPTION, value); break;
                    case "LOCATION": intent.putExtra(CalendarContract.Events.EVENT_LOCATION, value); break;
                    case "DTSTART": intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, toMillis(value, tzid)); break;
                    case "DTEND": intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, toMillis(value, tzid)); break;
                    // The first END:VEVENT returns, so any later events are ignored. A file
                    // without one falls through to the final return with whatever was collected.
                    case "END": if (value.equals("VEVENT")) return intent; break;
                }
            }
        }
        return intent;
    }

    /**
     * A value longer than 8 characters is parsed as a date-time, and 8 or fewer as a date only. A
     * trailing Z forces UTC and is stripped before parsing; otherwise TZID applies, or the
     * device's default zone when there is none. Unparseable text throws, and buildIntent passes
     * the exception on.
     */
    private static long toMillis(String value, String tzid) throws Exception {
        boolean utc = value.endsWith("Z");
        SimpleDateFormat format = new SimpleDateFormat(value.length() > 8 ? "yyyyMMdd'T'HHmmss" : "yyyyMMdd", Locale.US);
        if (utc) format.setTimeZone(TimeZone.getTimeZone("UTC"));
        else if (tzid != null) format.setTimeZone(TimeZone.getTimeZone(tzid));
        return format.parse(utc ? value.substring(0, value.length() - 1) : value).getTime();
    }
}
