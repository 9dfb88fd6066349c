/*
 * Converts between second counts and "HH:mm:ss" strings, and turns date text into Date values or
 * compact year-month-day strings. The seconds helpers format through string.addLeadingZeros and
 * parse through string.convertString2Integer. convertString2Timestamp builds on
 * convertString2Date, which tries a fixed list of patterns. Most failures yield a fallback (the
 * caller's null value, null or an empty string) instead of throwing.
 */
package de.ixtavik.android.function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class datetime
{

    public static final String convertSeconds2Time(double inSeconds)
    {
        return convertSeconds2Time(inSeconds, "00:00:00");
    }
    public static final String convertSeconds2Time(double inSeconds,String inNullValue)
    {
        String result = inNullValue;

        // The caller's fallback is kept only if it has at least eight characters, and the try
        // block below normally replaces it anyway.
        if (inNullValue.length() < 8) result = "00:00:00";

        try
        {
            // Hours are not wrapped at 24: 90061.4 rounds to 90061, giving 1 second, 1501 minutes,
            // 1 minute and 25 hours, so "25:01:01".
            int curTimeSeconds = (int) Math.round(inSeconds);
            int curSeconds = curTimeSeconds % 60;        // Modulo
            int curTimeMinutes = (curTimeSeconds - curSeconds) / 60;
            int curMinutes =  curTimeMinutes % 60; // Modulo
            int curHours = curTimeMinutes / 60;

            result = string.addLeadingZeros(curHours) + ":" + string.addLeadingZeros(curMinutes) + ":" + string.addLeadingZeros(curSeconds);
        }
        catch (Exception ex) { ex.printStackTrace(); }

        return result;
    }

    public static final long convertTime2Seconds(String inTime)
    {
        return convertTime2Seconds(inTime, 0);
    }
    /**
     * Accepts only three colon-separated fields within 0-23, 0-59 and 0-59, so "01:02:03" gives 3
     * + 120 + 3600 = 3723; any other shape returns inNullValue.
     */
    public static final long convertTime2Seconds(String inTime, long inNullValue)
    {
        long result = inNullValue;

        try
        {
            boolean curError = true;
            String[] curValues = inTime.split(":");
            if (curValues.length == 3)
            {
                // Non-numeric fields fall back to 0 here instead of failing, so "01:xx:00" is read
                // as 3600 seconds.
                int curHour   = string.convertString2Integer(curValues[0], 0);
                int curMinute = string.convertString2Integer(curValues[1],0);
                int curSecond = string.convertString2Integer(curValues[2],0);
                if ((curHour >= 0) && (curHour < 24) && (curMinute >= 0) && (curMinute < 60) && (curSecond >= 0) && (curSecond < 60))
                {
                    result = curSecond + (curMinute * 60) + (curHour * 3600);
                    // A total of zero counts as an error, so "00:00:00" also returns inNullValue.
                    if (result > 0) curError = false;
                }
            }
            if (curError) result = inNullValue;
        }
        catch (Exception ex) { ex.printStackTrace(); }

        return result;
    }

    // Tries the known date formats in order and returns the first strict match
    public static final Date convertString2Date(String inDateString)
    {
        // The first pattern that parses wins. SimpleDateFormat.parse need not consume the whole
        // string, so each time variant stands before its date-only pattern, which would take the
        // date and drop the time.
        List<SimpleDateFormat> curDateFormats = new ArrayList<SimpleDateFormat>();
        // Each call builds fresh SimpleDateFormat instances, so no formatter object is shared
        // between calls; the "a" patterns expect the default locale's AM/PM marker with
        // twelve-hour "hh".
        curDateFormats.add(new SimpleDateFormat("dd.MM.yyyy hh:mm:ss a",  Locale.getDefault()));
        curDateFormats.add(new SimpleDateFormat("M/dd/yyyy hh:mm:ss a",  Locale.getDefault()));
        curDateFormats.add(new SimpleDateFormat("M/dd/yyyy",  Locale.getDefault()));
        curDateFormats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));

        curDateFormats.add(new SimpleDateFormat("dd.M.yyyy hh:mm:ss a", Locale.getDefault()));
        curDateFormats.add(new SimpleDateFormat("dd.M.yyyy", Locale.getDefault()));

        curDateFormats.add(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()));
        curDateFormats.add(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()));
        curDateFormats.add(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()));

        Date resDate = null;

        // An empty string returns null without trying any pattern.
        if (inDateString.length() > 0)
        {
            for (SimpleDateFormat curFormat : curDateFormats)
            {
                try
                {
                    // Strict parsing rejects impossible fields such as day 31 in February instead
                    // of rolling them into the next month.
                    curFormat.setLenient(false);
                    resDate = curFormat.parse(inDateString);
                }
                catch (ParseException e) { }

                // resDate stays null after a ParseException, so the loop moves on to the next
                // pattern.
                if (resDate != null) { break; }
            }
        }

        return resDate;
    }

    /**
     * Produces the year digits followed by a two-digit month and a two-digit day with no
     * separators, or an empty string when no pattern matches.
     */
    public static final String convertString2Timestamp(String inDateString)
    {
        String resTimestamp = "";

        Date curDate = convertString2Date(inDateString);
        if (curDate != null)
        {
            Calendar curCalendar = Calendar.getInstance();
            curCalendar.setTime(curDate);
            int curYear = curCalendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so January's 0 becomes 1 and is padded to "01".
            int curMonth = curCalendar.get(Calendar.MONTH) + 1;
            int curDay = curCalendar.get(Calendar.DAY_OF_MONTH);

            resTimestamp = String.valueOf(curYear) +
                    string.addLeadingZeros(curMonth,2) +
                    string.addLeadingZeros(curDay,2);
        }

        return resTimestamp;
    }
}
