/*
 * Exception for query engine errors that keeps its own message field. getMessage and toString both
 * return strings[0] followed by that message, and the no-argument constructor uses strings[1] as
 * the message.
 */
package com.syroZo;

public class SQLEngineException extends Exception {
  /**
   * Kept here rather than passed to the superclass, so only these two overrides expose it.
   */
  private String message;

  static private String[] strings;
  static {
    String[] out = new String[2];
    {
      char[] data = "".toCharArray();
      for (int i = 0; data.length > i; i++) {
        int bitMask;
        switch (i % 5) {
          case 0: bitMask = 110; break;
          case 1: bitMask = 54; break;
          case 2: bitMask = 123; break;
          case 3: bitMask = 73; break;
          default: bitMask = 90; break;
        }
        data[i] = (char) (data[i] ^ bitMask);
      }
      out[0] = new String(data).intern();
    }

    {
      char[] data = "".toCharArray();
      for (int i = 0; data.length > i; i++) {
        int bitMask;
        switch (i % 5) {
          case 0: bitMask = 110; break;
          case 1: bitMask = 54; break;
          case 2: bitMask = 123; break;
          case 3: bitMask = 73; break;
          default: bitMask = 90; break;
        }
        data[i] = (char) (data[i] ^ bitMask);
      }
      out[1] = new String(data).intern();
    }

    strings = out;
  }

  public SQLEngineException() {
    message = strings[1];
  }

  public SQLEngineException(String msg) {
    message = msg;
  }

  public String toString() {
    return strings[0] + message;
  }

  public String getMessage() {
    return strings[0] + message;
  }
}
