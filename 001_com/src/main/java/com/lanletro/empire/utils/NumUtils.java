package com.lanletro.empire.utils;

/**
 * Number helpers for what the screens show.
 */
public class NumUtils {

    /**
     * @return part as a percentage of total, 0 while the total is unknown
     */
    public static double getPercentage(long part, long total) {
        return total > 0 ? part * 100.0 / total : 0;
    }
}
