package com.prirovan.connector.sdk.util;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Moshi JSON adapter for dates in the format yyyy-MM-dd HH:mm:ss.SSSSSS.
 */
public class DateJsonAdapter extends JsonAdapter<Date> {
  /**
   * The six fraction digits are microseconds, but SimpleDateFormat reads S as a millisecond
   * count, so the fraction is cut to three digits on reading and padded with "000" on writing.
   */
  private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

  @Override
  public synchronized Date fromJson(JsonReader reader) throws IOException {
    String s = reader.nextString();
    int dot = s.lastIndexOf('.');
    if (dot >= 0 && s.length() - dot > 4) {
      s = s.substring(0, dot + 4);
    }
    // A new formatter per call because SimpleDateFormat is not thread-safe; any text that fails to
    // parse yields null.
    DateFormat formatter = new SimpleDateFormat(DATE_FORMAT, Locale.GERMANY);
    try {
      return formatter.parse(s);
    } catch (ParseException ignored) {}
    return null;
  }

  @Override
  public synchronized void toJson(JsonWriter writer, Date value) throws IOException {
    String s = new SimpleDateFormat(DATE_FORMAT, Locale.GERMANY).format(value) + "000";
    writer.value(s);
  }
}
