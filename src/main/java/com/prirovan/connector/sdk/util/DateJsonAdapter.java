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
   * Six S letters keep microseconds as digits, but SimpleDateFormat reads them as a millisecond
   * count, so ".123456" parses as 123456 ms.
   */
  private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSSSSS";

  @Override
  public synchronized Date fromJson(JsonReader reader) throws IOException {
    String s = reader.nextString();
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
    String s = new SimpleDateFormat(DATE_FORMAT, Locale.GERMANY).format(value);
    writer.value(s);
  }
}
