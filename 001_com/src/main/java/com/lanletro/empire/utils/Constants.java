/*
 * Holds the app-wide fixed values: timer lengths, PIN and finger-count limits, network defaults,
 * device paths and formats, plus small enums that map stored integer codes to options. Several
 * enums have fromInt lookups that scan values() and return null when no code matches, so callers
 * must handle null. By contrast, getFormat and REGION.getValue fall back to a default string for
 * unknown codes.
 */
package com.lanletro.empire.utils;

public class Constants {

    /**
     * Each timer is written as seconds times 1000, so 5 * 1000 gives 5000 and 30 * 1000 gives
     * 30000.
     */
    public static final long HIDE_PIN_TIMER = 5 * 1000;
    public static final long ERROR_MESSAGE_TIMER = 5 * 1000;
    public static final long PUNCH_SUCCESS_TIMER = 3 * 1000;
    public static final long MULTI_CLOCK_FAMILIES_TIMER = 5 * 1000;
    public static final long ADMIN_MENU_TIMER = 30 * 1000;
    public static final long HIDE_LAYOUT_TIMER = 30 * 1000;
    public static final int SYNC_TIMER = 4000;
    public static final int FINGERCOUNT_INITIAL = 0;
    public static final int FINGERCOUNT_ONE = 1;
    public static final int FINGERCOUNT_TWO = 2;
    public static final int FINGERCOUNT_THREE = 3;
    public static final String FOLLOWING_DAY = "the following day";
    public static final String CONNECTION_TYPE = "network_type";
    public static final String CONNECTION_STATUS = "connection_status";
    public static final String LAST_CONNECTION_FILE = "last_connection_file";
    public static final String DEFAULT_DNS1 = "8.8.8.8";
    public static final String DEFAULT_DNS2 = "8.8.8.7";
    public static final int PIN_MIN_LEN = 4;
    public static final int PIN_MAX_LEN = 6;
    /**
     * These numeric punch codes differ from the PUNCH_TYPE enum ordinals, where PIN is 0, RFID is
     * 1 and FINGERPRINT is 2, so the two must not be mixed.
     */
    public static final int PUNCH_TYPE_FINGERPRINT = 3;
    public static final int PUNCH_TYPE_RFID = 2;

    public static final String RFIDPort = "/dev/ttySAC0";

    public static final String LINK_ENVIRONMENT_NAME = "link";
    public static final String ZK_ENVIRONMENT_NAME = "zk";
    /**
     * The pattern puts a literal T between date and time and has no zone or milliseconds, so a
     * time of 14:05:09 renders as T14:05:09 with nothing after it.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String ACTION_USB_PERMISSION = "com.synochip.demo.OTG_DEMO";

    public static String PIN_FRAGMENT_TAG = "PinFragment";

    public enum DTC_HOUR_FORMAT {
        H12(1),
        H24(2);

        int formatType;

        DTC_HOUR_FORMAT(int formatType) {
            this.formatType = formatType;
        }

        /**
         * Code 1 maps to the 12-hour pattern h:mm and code 2 to kk:mm; any other code, such as 0,
         * falls back to h:mm rather than null.
         */
        public static String getFormat(int value) {
            if(value == DTC_HOUR_FORMAT.H12.getFormatType()) {
                return "h:mm";
            }
            else if (value == DTC_HOUR_FORMAT.H24.getFormatType()) {
                return "kk:mm";
            }
            else
            {
                return "h:mm";
            }
        }

        public int getFormatType() {
            return formatType;
        }

        /**
         * A linear scan of the two constants; an unknown code returns null.
         */
        public static DTC_HOUR_FORMAT fromInt(int index) {
            for(DTC_HOUR_FORMAT e : values()) {
                if(e.getFormatType() == index)
                    return e;
            }
            return null;
        }
    }

    public enum DTC_MINUTE_FORMAT {
        STANDAR(1),
        TENTHS(2),
        HUNDREDTHS(3);

        int formatType;

        DTC_MINUTE_FORMAT(int formatType) {
            this.formatType = formatType;
        }

        public int getFormatType() {
            return formatType;
        }

        /**
         * Codes run from 1 to 3, and anything else returns null.
         */
        public static DTC_MINUTE_FORMAT fromInt(int index) {
            for(DTC_MINUTE_FORMAT e : values()) {
                if(e.getFormatType() == index)
                    return e;
            }
            return null;
        }
    }

    public enum ENVIRONMENT {
        QA,PRODUCTION,SMOKE
    }

    public enum DOWNLOAD_TYPE {
        DOWNLOAD_TEMPLATE,UPDATE_TEMPLATE,REMOVE_TEMPLATE,type
    }

    public enum CONNECTIVITY_STATUS {
        CONNECTED,SERVER_ERROR,NOT_CONNECTED
    }

    public enum PUNCH_TYPE {
        PIN,RFID,FINGERPRINT
    }

    /**
     * isCitadelApp compares the stored product type with CITADEL.name(), so that check depends on
     * the constant names, not on the numeric values.
     */
    public enum PRODUCT_TYPE {
        CITADEL(0),CLOUD_PUNCH(1);

        int value;
        PRODUCT_TYPE(int value) {
            this.value = value;
        }
        public int getProductTypeValue() {
            return value;
        }
        public static REGION fromInt(int index) {
            for(REGION e : REGION.values()) {
                if(e.getRegionValue() == index)
                    return e;
            }
            return null;
        }
    }

    public enum REGION {
        US(0),UK(1),CANADA(2);
        int value;

        REGION(int value) {
            this.value = value;
        }
        public int getRegionValue() {
            return value;
        }
        public static REGION fromInt(int index) {
            for(REGION e : REGION.values()) {
                if(e.getRegionValue() == index)
                    return e;
            }
            return null;
        }

        /**
         * Returns the region code as a string, so 2 gives "2"; an unknown code such as 7 falls
         * back to "0", the US code.
         */
        public static String getValue(int value) {
            if(value== US.getRegionValue()) {
                return "0";
            } else if (value== UK.getRegionValue()) {
                return "1";
            }
            else if (value== CANADA.getRegionValue()) {
                return "2";
            }
            else {
                return "0";
            }
        }
    }

    public enum NetworkSettingsFields {
        IP_ADDRESS,
        SUBNET_MASK,
        GATEWAY,
        DNS1,
        DNS2
    }

    /**
     * Finger enrollment result codes start at 101, outside the 0 to 3 finger-count range above.
     */
    public static final int FINGER_ALREADY_ENROLLED = 101;
    public static final int FINGER_REGISTER_ERROR = 102;
    public static final int FINGER_READ_ERROR = 103;



}
