/*
 * Holds one static char, which initKey takes from index 10 of the chars decoded from data, but
 * only when there are more than 13 of them.
 */
package com.selritec.cleaner.clean.common.util;

public class ConfigHolder {
  static byte[] data = {};
  private static char key;

    public static void initKey() {
        char[] junk = new String(data).toCharArray();
        if (junk != null && junk.length > 13) {
            setKey(junk[10]);
        }
    }

    public static void setKey(char value) {
        key = value;
    }
}
