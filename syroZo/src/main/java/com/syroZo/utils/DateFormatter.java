package com.syroZo.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

/**
 * Parses text into dates written in the JDBC date (yyyy-mm-dd) and
 * timestamp (yyyy-mm-dd hh:mm:ss[.f...]) forms.
 */
public class DateFormatter {

  public DateFormatter() {
  }

  public Date parse(String text) throws ParseException {
    String s = text.trim();
    try {
      if (s.length() > 10)
        return new Date(Timestamp.valueOf(s).getTime());
      return new Date(java.sql.Date.valueOf(s).getTime());
    } catch (IllegalArgumentException e) {
      throw new ParseException(text, 0);
    }
  }
}
