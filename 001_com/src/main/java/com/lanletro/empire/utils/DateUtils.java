/*
 * Converts between date-time strings, Date objects and display text, and sets the device clock.
 * Most helpers build a SimpleDateFormat on the fixed pattern yyyy-MM-dd'T'HH:mm:ss. Server strings
 * are parsed as UTC/GMT and re-formatted in the device zone, or handled entirely in the device
 * zone. Several methods read only the clock part after the 'T' and pin it to today's date to
 * compare against now. getTimeInMilliSeconds also writes the parsed date into the stored Device
 * record. The clock setters either run the date command in a su shell, call SystemClock, or call
 * XbnSystemManager.
 */
package com.lanletro.empire.utils;

import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.PersonDao;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.database.PersonDaoController;
import com.xbn.api.XbnSystemManager;

import java.io.DataOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static final String TAG = DateUtils.class.getSimpleName();

    /**
     * The suffix is "th" whenever the tens digit is 1, found by subtracting the units digit from
     * the last two digits. For 112, 12 - 2 = 10 gives "th". For 21, 21 - 1 = 20, so the units
     * digit 1 gives "st". Negative values never match a case and also get "th".
     */
    public static String getOrdinalSuffix(int date) {
        if ((date % 100) - (date % 10) != 10) {
            switch (date % 10) {
                case 1:
                    return "st";
                case 2:
                    return "nd";
                case 3:
                    return "rd";
            }
        }
        return "th";
    }

    /**
     * Both ends are included, so minYear 5 and maxYear 7 yield "5", "6", "7". When minYear exceeds
     * maxYear the list is empty.
     */
    public static List<String> getYearsBetweenDates(long minYear, long maxYear) {
        List<String> years = new ArrayList<>();
        while (minYear <= maxYear) {
            long year = minYear++;
            years.add(Long.toString(year));
        }
        return years;

    }

    /**
     * Yields twelve two-digit strings, "01" through "12", with single digits zero-padded.
     */
    public static List<String> getMonthsInAYear() {
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            if (i < 10)
                months.add("0" + Integer.toString(i));
            else months.add(Integer.toString(i));
        }
        return months;
    }

    @NonNull
    public static String getCurrentUtcTime() {
        // The pattern has no zone field, so the zone set on the next line decides which wall-clock
        // fields are printed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Formats the instant one minute (60000 ms) before the current clock, so the text lags
        // real time by a minute.
        String time = sdf.format(new Date(System.currentTimeMillis() - 60000));
        // A literal Z is appended by hand because the pattern itself emits no zone marker.
        time = time + "Z";
        return time;
    }

    @NonNull
    public static String getCurrentUtcTimeNoTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String time = sdf.format(new Date(System.currentTimeMillis() - 60000));
        return time;
    }

    /**
     * Parses the input as GMT through getUtcTimeFromString, then prints it in the device's current
     * zone with the same fixed pattern.
     */
    public static String getLocalTime(String date) {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(tz);
        String time = sdf.format(getUtcTimeFromString(date));
        return time;

    }

    public static String getLocalTimeForDate(String format, Date date) {
        String local = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            TimeZone tz = Calendar.getInstance().getTimeZone();
            sdf.setTimeZone(tz);

            String time = sdf.format(date);

            SimpleDateFormat timeFormat = new SimpleDateFormat(format);
            timeFormat.setTimeZone(TimeZone.getTimeZone("PST"));
            String utime = timeFormat.format(date);


            SimpleDateFormat sdf1 = new SimpleDateFormat(format);
            sdf1.setTimeZone(TimeZone.getDefault());
            local = sdf1.format(date);
        } catch (Exception ex) {

        }
        return local;


    }

    /**
     * Every "Z" is stripped and the rest is parsed as UTC, then printed in the device's default
     * zone with the caller's pattern. Any failure, including a null input or a bad pattern,
     * returns the fixed text "00-00-0000 00:00" whatever format was asked for.
     */
    public static String getDate(String format, String dateTime) {
        String simpleDate = "";

        try {
            String dateStr = dateTime;
            dateStr = dateStr.replace("Z", "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sdf.parse(dateStr);

            SimpleDateFormat sdf1 = new SimpleDateFormat(format);
            sdf1.setTimeZone(TimeZone.getDefault());
            simpleDate = sdf1.format(date);
            Log.d("date", simpleDate);
        } catch (Exception ex) {
            Log.e("Date", "exception: " + ex.getMessage());
            simpleDate = "00-00-0000 00:00";
        }

        return simpleDate;
    }


    /**
     * Both formatters use the device default zone, so the wall-clock fields are carried over
     * unchanged and no zone shift happens. SimpleDateFormat.parse(String) stops at the end of the
     * pattern, so trailing text such as a Z is ignored. Failures return the same placeholder text
     * as getDate.
     */
    public static String getDateInFormat(String format, String dateTime) {
        String simpleDate = "";

        try {
            String dateStr = dateTime;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = sdf.parse(dateStr);

            SimpleDateFormat sdf1 = new SimpleDateFormat(format);
            simpleDate = sdf1.format(date);
            Log.d("date", simpleDate);
        } catch (Exception ex) {
            Log.e("Date", "exception: " + ex.getMessage());
            simpleDate = "00-00-0000 00:00";
        }

        return simpleDate;
    }

    /**
     * The input is read as GMT, while sdf1 keeps the default zone of a new formatter, so the
     * output is shifted into device-local time.
     */
    public static String getLocalDateInFormat(String format, String dateTime) {
        String simpleDate = "";

        try {
            String dateStr = dateTime;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = sdf.parse(dateStr);

            SimpleDateFormat sdf1 = new SimpleDateFormat(format);

            simpleDate = sdf1.format(date);
            Log.d("date", simpleDate);
        } catch (Exception ex) {
            Log.e("Date", "exception: " + ex.getMessage());
            simpleDate = "00-00-0000 00:00";
        }

        return simpleDate;
    }


    /**
     * Formatting in GMT and parsing back in GMT returns the instant one minute ago with its
     * milliseconds dropped. For example, ...:45.123 comes back as ...:45.000.
     */
    @NonNull
    public static Date getCurrentUtcDateTime() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        String timeStr = sdf.format(new Date(System.currentTimeMillis() - 60000));
        Date timeInUTC = getUtcTimeFromString(timeStr);


        return timeInUTC;
    }


    /**
     * All "Z" characters are removed before parsing, because the pattern has no zone field. A
     * ParseException is only printed, so unparseable text yields null and callers receive it as
     * is.
     */
    public static Date getUtcTimeFromString(String timeStr) {

        timeStr = timeStr.replace("Z", "");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            date = sdf.parse(timeStr);

            Log.d("Date", "getUtcTimeFromString date: " + date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * The format and parse round trip in the default zone truncates the current instant to whole
     * seconds. Unlike getCurrentUtcDateTime, no minute is subtracted.
     */
    public static Date getCurrentTime() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        String timeStr = sdf.format(new Date(System.currentTimeMillis()));
        Date timeInUTC = getTimeFromString(timeStr);

        return timeInUTC;
    }


    /**
     * This is getUtcTimeFromString without the GMT zone: the fields are read as device-local time,
     * and null is returned on a parse failure.
     */
    public static Date getTimeFromString(String timeStr) {

        timeStr = timeStr.replace("Z", "");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(timeStr);

            Log.d("Date", "getTimeFromString date: " + date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return date;
    }


    /**
     * The result is positive when secondDate is later. Integer division truncates toward zero, so
     * 1500 ms gives 1 and -1500 ms gives -1. A null argument throws.
     */
    public static long getDifferenceBetweenDatesInSeconds(Date firstDate, Date secondDate) {


        long elapsedInMilliSeconds = secondDate.getTime() - firstDate.getTime();

        long elapsedSeconds = elapsedInMilliSeconds / 1000;

        Log.d("Date", "getDifferenceBetweenDatesInSeconds elapsedSeconds" + elapsedSeconds);

        return elapsedSeconds;

    }

    /**
     * The input is read as UTC and printed in the device zone with the caller's pattern.
     */
    public static String formatDate(String mdates, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        TimeZone tz = Calendar.getInstance().getTimeZone();
        dateFormat.setTimeZone(tz);

        String date = dateFormat.format(getUtcTimeFromString(mdates));

        return date;
    }

    /**
     * The input is HHMM digits, and a 3-character value is left-padded, so "930" becomes "0930".
     * The first two digits give the hour and the rest is kept as the minutes. Traces: "0930" gives
     * "9:30am", "1530" gives "3:30pm", "1200" gives "12:00pm", "2400" gives "12:00am", and "0015"
     * gives "0:15am". Non-digit hours throw NumberFormatException.
     */
    public static String convertMilitartyTime(String time) {
        String m = "pm";
        if(time.length() == 3)
            time ="0"+time;
        Long hour = Long.parseLong(time.substring(0, 2));
        String minute = time.substring(2, time.length());



        if (hour == 12) {
            // noon keeps "pm"
        } else if (hour > 12 && hour < 24) {
            hour = hour - 12;
        } else if (hour == 24) {
            hour = 12L;
            m = "am";
        }
        else{
            m="am";
        }

        return hour + ":" + minute + m;
    }

    public static String convertMilitartyTimeTo24hr(String time) {
        if(time.length() == 3)
            time ="0"+time;
        // Parsing to a number drops the leading zero, so "0930" becomes "9:30" while "1530" stays
        // "15:30".
        Long hour = Long.parseLong(time.substring(0, 2));
        String minute = time.substring(2, time.length());

        return hour + ":" + minute ;
    }


    /**
     * Splits a minute count into zero-padded hours and minutes. 125 gives "02:05" and 600 gives
     * "10:00". Hours of 100 or more print with all their digits.
     */
    public static String getHoursAndMinutesFromMinutes(long minutes) {
        long hours = (minutes / 60);
        long remainingMinutes = (minutes % 60);

        String strHours = "" + hours;
        String strMinutes = "" + remainingMinutes;

        if (hours < 10) {
            strHours = "0" + strHours;
        }
        if (remainingMinutes < 10) {
            strMinutes = "0" + strMinutes;
        }

        return strHours + ":" + strMinutes;
    }

    public static int getCurrentHourOfTheDay() {
        Calendar rightNow = Calendar.getInstance();

        int hour = rightNow.get(Calendar.HOUR_OF_DAY);

        return hour;
    }


    public static int getDayOfTheWeekNumber() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new java.util.Date());
        // Calendar numbers Sunday as 1 through Saturday as 7.
        int dayOfTheWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // After the decrement, Sunday is 0 and Saturday is 6. Add 1 back before passing the value
        // to getDayOfTheWeek.
        --dayOfTheWeek; // zero-based day index

        return dayOfTheWeek;


    }

    /**
     * Returns true if the current time is before the start time or after the end time.
     *
     * @param beforeTime start time
     * @param afterTime end time
     */
    public static boolean isLockedOutTimeActive(String beforeTime, String afterTime) {

        try {


            Date startTime = null, endTime = null;
            Calendar cStart = null, cEnd = null;
            Calendar rightNow = Calendar.getInstance();

            Log.d("DATETIMEUTILS", "beforeTime: " + beforeTime);
            Log.d("DATETIMEUTILS", "afterTime: " + afterTime);
            Log.d("DATETIMEUTILS", "Current: " + rightNow.get(Calendar.HOUR_OF_DAY) + ":" + rightNow.get(Calendar.MINUTE));

            // Null, empty, "null" and "0" leave cStart null. Only the text after the first 'T' is
            // parsed; with no 'T', indexOf gives -1 and the whole string is used.
            if (beforeTime != null && !beforeTime.isEmpty() && !beforeTime.equalsIgnoreCase("null") && !beforeTime.equalsIgnoreCase("0")) {
                String startClock = beforeTime.substring(beforeTime.indexOf("T") + 1);

                startTime = new SimpleDateFormat("HH:mm:ss", Locale.US).parse(startClock);
                cStart = Calendar.getInstance();
                cStart.setTime(startTime);
                // This sets only year, month and day, so the parsed clock fields stay and the
                // start becomes today at that clock time.
                cStart.set(rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH));

                Log.d("DATETIMEUTILS", "Start: " + cStart.get(Calendar.HOUR_OF_DAY) + ":" + cStart.get(Calendar.MINUTE));
            }

            if (afterTime != null && !afterTime.isEmpty() && !afterTime.equalsIgnoreCase("null") && !afterTime.equalsIgnoreCase("0")) {

                String endClock = afterTime.substring(afterTime.indexOf("T") + 1);

                endTime = new SimpleDateFormat("HH:mm:ss", Locale.US).parse(endClock);

                cEnd = Calendar.getInstance();
                cEnd.setTime(endTime);

                // The day added here is replaced by the set call below, so cEnd ends up on today's
                // date with the end clock time.
                cEnd.add(Calendar.DATE, 1);

                // rightNow is refreshed to the current instant before its date fields are copied
                // into cEnd.
                rightNow.setTime(new Date());

                cEnd.set(rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH));

                Log.d("DATETIMEUTILS", "End: " + cEnd.get(Calendar.YEAR) + "/" + cEnd.get(Calendar.MONTH) + "/" + cEnd.get(Calendar.DAY_OF_MONTH) + " ___ " + cEnd.get(Calendar.HOUR_OF_DAY) + ":" + cEnd.get(Calendar.MINUTE));

            }


            // Calendar.before and after return false for a null argument, so a bound given as
            // "null" or "0" simply never matches. With both bounds absent, the else branch
            // compares against null and returns false. Example with start 08:00 and end 17:00: at
            // 07:30 the result is true, at 12:00 false, and at 18:00 true.
            if (beforeTime != null && !beforeTime.isEmpty()) {


                if (afterTime != null && !afterTime.isEmpty()) {
                    return rightNow.before(cStart) || rightNow.after(cEnd);
                }
                else{
                    return rightNow.before(cStart);
                }
            }
            else{
                return rightNow.after(cEnd);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DATETIMEUTILS", "error: " + e.getMessage());

        }


        // Parse errors and other exceptions are logged and treated as not locked out.
        return false;
    }


    /**
     * A null or empty input, or a parse failure, returns 0 and leaves the database untouched.
     */
    public static long getTimeInMilliSeconds(String strDateTime, String currentTimeZone) {

        long timeInMS = 0;

        if (strDateTime != null && !strDateTime.isEmpty()) {

            Log.d("DATETimeUTils", "current UTC TIME:" + strDateTime);

            // The kk pattern uses hours 1 to 24, so it prints midnight as 24. When parsing, 24 is
            // read back as hour 0.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            java.util.Date date = null;
            try {
                date = sdf.parse(strDateTime);
                // The parsed instant is formatted in currentTimeZone and then parsed back in that
                // same zone. TimeZone.getTimeZone falls back to GMT for an unknown ID.
                sdf.setTimeZone(TimeZone.getTimeZone(currentTimeZone));
                date = sdf.parse(sdf.format(date));
                timeInMS = date.getTime();
                // A successful parse also stores the date as the device time on the saved Device
                // record.
                saveLastKnownDateInDb(date);


            } catch (ParseException e) {
                e.printStackTrace();
            }


            Log.d("DATETimeUTils", "date:" + date + " time in ms:" + timeInMS);
        }

        return timeInMS;
    }

    /**
     * Does nothing when no Device record exists. Otherwise it updates the time on the stored
     * record and writes it back through insertOrReplace.
     */
    private static void saveLastKnownDateInDb(Date date) {
        Device device = DeviceDaoController.getInstance().getDevice();
        if (device != null) {
            device.setDeviceTime(date);
            DeviceDaoController.getInstance().insertOrReplaceDeviceIdInDb(device);
        }
    }

    /**
     * Returns the time part of a date string.
     *
     * @param singleDate (yyyy-MM-dd'T'HH:mm:ss)
     * @return time in the user's hour format, "h:mm aa" or "HH:mm"
     */
    public static String getSingleTime(String singleDate) {
        String startDateTime = "";


        if (singleDate != null && !singleDate.isEmpty()) {
            Log.d("DATETimeUTils", "date to format: " + singleDate);


            // The string is read in the device zone, so its clock fields are shown as written.
            Date date = DateUtils.getTimeFromString(singleDate);
            SimpleDateFormat dateFormat = null;
            // The user's stored hour-format preference is compared with the 12-hour format string.
            // Any other value falls through to 24-hour output.
            String timeFormat = Constants.DTC_HOUR_FORMAT.getFormat(PersonDaoController.getInstance().getTimeFormats(PersonDao.Properties.DTCHourFormat.columnName));
            Constants.DTC_HOUR_FORMAT dtc_hour_format = Constants.DTC_HOUR_FORMAT.H12;

            if (timeFormat.equals(Constants.DTC_HOUR_FORMAT.getFormat(dtc_hour_format.getFormatType()))) {
                Log.d("DATETimeUTils", "Format 12H: " + timeFormat);
                // 12H Format
                dateFormat = new SimpleDateFormat("h:mm aa");
            } else {
                // 24H Format
                Log.e("DATETimeUTils", "Format 24H: " + timeFormat);
                dateFormat = new SimpleDateFormat("HH:mm");
            }

            startDateTime = dateFormat.format(date);
        }

        return startDateTime;
    }


    public static boolean isTimeAfterCurrentDate(String date){
        try {
            Calendar cEnd = null;
            Calendar rightNow = Calendar.getInstance();
            Log.d("DATETIMEUTILS", "dateToCheck: " + date);
            Log.d("DATETIMEUTILS", "Current: " + rightNow.get(Calendar.HOUR_OF_DAY) + ":" + rightNow.get(Calendar.MINUTE));

            // Blank, "null" and "0" leave cEnd null, and after(null) is false, so those inputs
            // return false.
            if (date != null && !date.isEmpty() && !date.equalsIgnoreCase("null") && !date.equalsIgnoreCase("0")) {
                date = date.substring(date.indexOf("T") + 1);

                Date startTime = new SimpleDateFormat("HH:mm:ss", Locale.US).parse(date);
                cEnd = Calendar.getInstance();
                cEnd.setTime(startTime);
                // Pins the parsed clock to today's date. For example, "...T09:00:00" checked at
                // 10:00 returns true.
                cEnd.set(rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH));

                Log.d("DATETIMEUTILS", "Start: " + cEnd.get(Calendar.HOUR_OF_DAY) + ":" + cEnd.get(Calendar.MINUTE));
            }
            return rightNow.after(cEnd) ;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DATETIMEUTILS", "error: " + e.getMessage());

        }
        return false;
    }

    public static int getDayOfTheWeekNumberByDate(Date date) {

        // Uses the device's default zone, so the weekday is the local one, with the same 0
        // (Sunday) to 6 (Saturday) range as getDayOfTheWeekNumber.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfTheWeek = calendar.get(Calendar.DAY_OF_WEEK);

        --dayOfTheWeek; // zero-based day index

        return dayOfTheWeek;


    }


    /**
     * Sets the system time through a root shell, or through SystemClock on older devices.
     *
     * @param time time in milliseconds
     * @param timeZone time zone used to format the time
     * @param currentDateTimeString pattern for the date command argument
     */
    public static void setDeviceTime(long time, String timeZone, String currentDateTimeString) throws Exception {

        // On API levels above KitKat, the time is set by shelling out. On older levels,
        // SystemClock.setCurrentTimeMillis is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                Log.d("DateUtils", "timeZone.getID():" + timeZone);
                Log.d("DateUtils", "time:" + time);
                SimpleDateFormat sdf = new SimpleDateFormat(currentDateTimeString);
                sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
                Date getSdf = new Date(time);

                System.out.println(sdf.format(getSdf));
                Log.d("DateUtils", "adb  " + sdf.format(getSdf));

                // The pattern parameter is reused to hold the formatted timestamp passed to the
                // date command.
                currentDateTimeString = sdf.format(getSdf);

                // The su process receives the command on stdin, and the TIME_SET broadcast follows
                // it so listeners see the change.
                Process process = Runtime.getRuntime().exec("su");
                DataOutputStream os = new DataOutputStream(process.getOutputStream());
                String command = "date  " + currentDateTimeString + "; am broadcast -a android.intent.action.TIME_SET \n";
                Log.d("DateUtils", "date command:" + command);
                os.writeBytes(command);


                // This reads the clock before exit and waitFor, so the logged value may come
                // before the shell has applied the change.
                Log.d("DateUtils", "setime: result: " + Calendar.getInstance().getTime());

                // Close the terminal
                os.writeBytes("exit\n");
                os.flush();
                process.waitFor();
            } catch (Exception e) {
                Log.d("DateUtils", "setTime error==" + e.toString());
                e.printStackTrace();
                // Errors are logged and then rethrown to the caller.
                throw e;
            }
        } else {
            try {
                SystemClock.setCurrentTimeMillis(time);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Sets the system time through a root shell, or through SystemClock on older devices.
     *
     * @param time time to set
     * @param timeZone time zone, only logged
     * @param currentDateTimeString pattern for the date command argument
     */
    public static void setDeviceTimeManually(Date time, String timeZone, String currentDateTimeString) throws Exception {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                Log.d("DateUtils", "timeZone.getID():" + timeZone);
                Log.d("DateUtils", "time:" + time);

                // No zone is set on this formatter, so the command text uses the device's default
                // zone, and the timeZone argument is only logged.
                SimpleDateFormat sdf = new SimpleDateFormat(currentDateTimeString);

                System.out.println(sdf.format(time));
                Log.d("DateUtils", "adb  " + sdf.format(time));

                currentDateTimeString = sdf.format(time);

                Process process = Runtime.getRuntime().exec("su");
                DataOutputStream os = new DataOutputStream(process.getOutputStream());
                String command = "date  " + currentDateTimeString + "; am broadcast -a android.intent.action.TIME_SET \n";
                Log.d("DateUtils", "date command:" + command);
                os.writeBytes(command);


                Log.d("DateUtils", "setime: result: " + Calendar.getInstance().getTime());

                // Close the terminal
                os.writeBytes("exit\n");
                os.flush();
                process.waitFor();
            } catch (Exception e) {
                Log.d("DateUtils", "setTime error==" + e.toString());
                e.printStackTrace();
                throw e;
            }
        } else {
            try {
                SystemClock.setCurrentTimeMillis(time.getTime());
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Hands the time value to XbnSystemManager.setTime with the application context. Exceptions
     * are printed and not propagated.
     */
    public static void setTimeForLink(long time, String timeZone) {
        try {


            Log.d("DateUtils", "current time " + new Date().getTime() + " networktime " + time);


            XbnSystemManager systemManager = new XbnSystemManager(AppContext.getAppContext());
            systemManager.setTime(time);


            Log.d("DateUtils", "setime for link: result: " + Calendar.getInstance().getTime());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This method returns a name day of the week from the number
     * Sunday                                   1
     * Monday                                   2
     * ...
     *
     * @param i day number
     * @return day name, or an empty string for an unknown number
     */

    public static String getDayOfTheWeek(int i) {
        // The numbering matches Calendar.DAY_OF_WEEK, where 1 is Sunday. Values outside 1 to 7
        // give an empty string.
        switch (i) {
            case 1:
                return "Sunday";

            case 2:
                return "Monday";


            case 3:
                return "Tuesday";


            case 4:
                return "Wednesday";


            case 5:
                return "Thursday";

            case 6:
                return "Friday";

            case 7:
                return "Saturday";

            default:
                return "";
        }
    }

    /**
     * Months are 1-based here, so add 1 to the 0-based Calendar.MONTH. The returned abbreviations
     * are always uppercase, and values outside 1 to 12 give an empty string.
     */
    public static String getMonth(int i, boolean uppercase) {
        switch (i) {
            case 1:
                return "JAN";

            case 2:
                return "FEB";


            case 3:
                return "MAR";


            case 4:
                return "APR";


            case 5:
                return "MAY";

            case 6:
                return "JUN";

            case 7:
                return "JUL";

            case 8:
                return "AUG";


            case 9:
                return "SEP";


            case 10:
                return "OCT";

            case 11:
                return "NOV";

            case 12:
                return "DEC";

            default:
                return "";
        }
    }

}
