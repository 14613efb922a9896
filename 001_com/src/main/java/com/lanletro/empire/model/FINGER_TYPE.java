/*
 * Four fingers with codes 0 to 3, with lookup from a code and readable names for display.
 */
package com.lanletro.empire.model;

public enum FINGER_TYPE {
    LEFT_INDEX(0),
    RIGHT_INDEX(1),
    LEFT_THUMB(2),
    RIGHT_THUMB(3);

    int fingerType;

    FINGER_TYPE(int type) {
        fingerType = type;
    }

    public static FINGER_TYPE fromInt(int x) {
        for (FINGER_TYPE r : values()) {
            if (r.getFingerType() == (x)) {
                return r;
            }
        }

        // Any code outside 0 to 3 gives null.
        return null;

    }

    /**
     * Maps a code to a spaced display name, so 2 gives "Left Thumb"; any code outside 0 to 3 gives
     * an empty string.
     */
    public static String getFinger(int id) {
        if (id == FINGER_TYPE.LEFT_INDEX.getFingerType()) {
            return "Left Index";
        } else if (id == FINGER_TYPE.RIGHT_INDEX.getFingerType()) {
            return "Right Index";
        } else if (id == FINGER_TYPE.RIGHT_THUMB.getFingerType()) {
            return "Right Thumb";
        } else if (id == FINGER_TYPE.LEFT_THUMB.getFingerType()) {
            return "Left Thumb";
        }


        return "";
    }

    public int getFingerType() {
        return fingerType;
    }
}
