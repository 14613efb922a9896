package com.lanletro.empire.utils;

public class StringUtils {

    /**
     * The last character as a string, "" for an empty string. A finger's credential value ends in
     * the finger number, so callers compare fingers with it.
     */
    public static String getLastCharacterInString(String value) {
        return value.isEmpty() ? "" : value.substring(value.length() - 1);
    }
}
