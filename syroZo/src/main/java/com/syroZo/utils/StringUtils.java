package com.syroZo.utils;

public class StringUtils {

  /**
   * Replace every occurrence of a substring
   */
  public static String replaceSubString(String text, String oldText, String newText) {
    return text.replace(oldText, newText);
  }
}
