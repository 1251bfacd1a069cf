package com.syroZo.utils;

import java.util.Vector;

public class OtherUtils {

  /**
   * Append the elements of one vector to another
   */
  public static void copyList(Vector to, Vector from) {
    to.addAll(from);
  }
}
