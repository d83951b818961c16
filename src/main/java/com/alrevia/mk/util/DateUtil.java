package com.alrevia.mk.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date text in the app comes in these forms:
 * - java.util.Date.toString(), e.g. "Fri Mar 22 00:00:00 CET 2019" (calendar picks);
 * - short "dd/MM/yyyy", e.g. "22/03/2019";
 * - medium "dd MMM yyyy" in the default locale, e.g. "22 Mar 2019";
 * - the backend's "yyyy-MM-dd HH:mm:ss", e.g. "2019-03-22 10:00:00.000000".
 * Text that does not parse gives "" (or null for a Date, false for a check) instead of throwing.
 */
public class DateUtil {

    public static final String DISPLAY_DATE_FORMAT = "dd.MM.yyyy";

    private static final String DATE_TO_STRING_FORMAT = "EEE MMM dd HH:mm:ss zzz yyyy";
    private static final String SHORT_FORMAT = "dd/MM/yyyy";
    private static final String MEDIUM_FORMAT = "dd MMM yyyy";
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";

    private static final Locale LOCAL = new Locale("mk", "MK");

    /**
     * Midnight of the day in a Date.toString() or "dd/MM/yyyy" text, so dates of one day are
     * equal; null if neither parses.
     */
    public static Date getShortDateFromString(String date) {
        Date parsed = parse(date, DATE_TO_STRING_FORMAT, Locale.US);
        if (parsed == null) {
            parsed = parse(date, SHORT_FORMAT, Locale.US);
        }
        return parsed != null ? startOfDay(parsed) : null;
    }

    /**
     * Date.toString() text to "dd/MM/yyyy".
     */
    public static String getDateStringInShortFormat(String date) {
        return format(parse(date, DATE_TO_STRING_FORMAT, Locale.US), SHORT_FORMAT, Locale.US);
    }

    /**
     * Date.toString() text to "dd MMM yyyy" in the default locale.
     */
    public static String getDateStringInMediumFormat(String date) {
        return format(parse(date, DATE_TO_STRING_FORMAT, Locale.US), MEDIUM_FORMAT, Locale.getDefault());
    }

    /**
     * "dd/MM/yyyy" text to day and Macedonian month name, e.g. "22 март".
     */
    public static String getLocalizedMonthString(Context context, String shortDate) {
        return format(parse(shortDate, SHORT_FORMAT, Locale.US), "d MMMM", LOCAL);
    }

    /**
     * Medium "dd MMM yyyy" text to day, Macedonian month name and year, e.g. "22 март 2019".
     */
    public static String getLocalizedMonthYearString(Context context, String mediumDate) {
        return format(parse(mediumDate, MEDIUM_FORMAT, Locale.getDefault()), "d MMMM yyyy", LOCAL);
    }

    /**
     * Date.toString() text to the Macedonian day of the week, e.g. "петок".
     */
    public static String getTextFromString(String date) {
        return format(parse(date, DATE_TO_STRING_FORMAT, Locale.US), "EEEE", LOCAL);
    }

    /**
     * Backend date to "dd.MM.yyyy", e.g. "2019-03-22 10:00:00" gives "22.03.2019".
     */
    public static String removeTimeAndFormat(String serverDate) {
        return format(parseServerDate(serverDate), DISPLAY_DATE_FORMAT, Locale.US);
    }

    /**
     * Backend date to "dd.MM.yyyy HH:mm", e.g. "2019-03-22 10:00:00" gives "22.03.2019 10:00".
     */
    public static String timeFormat(String serverDate) {
        return format(parseServerDate(serverDate), DISPLAY_DATE_FORMAT + " HH:mm", Locale.US);
    }

    /**
     * True when the backend date has passed.
     */
    public static boolean isExpired(String serverDate) {
        Date date = parseServerDate(serverDate);
        return date != null && date.before(new Date());
    }

    /**
     * True when the backend date is still ahead, but at most 24 hours away.
     */
    public static boolean isLast24Hours(String serverDate) {
        Date date = parseServerDate(serverDate);
        if (date == null) {
            return false;
        }
        long left = date.getTime() - System.currentTimeMillis();
        return left > 0 && left <= TimeUnit.DAYS.toMillis(1);
    }

    public static boolean isToday(String date, String pattern) {
        return isDaysFromToday(date, pattern, 0);
    }

    public static boolean isTomorrow(String date, String pattern) {
        return isDaysFromToday(date, pattern, 1);
    }

    /**
     * Whole days from start to end, e.g. 22 to 25 March gives 3; 0 when either is null.
     */
    public static long daysBetweenDates(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        // Rounded, so a daylight saving change between the two days does not lose a day.
        return Math.round((startOfDay(end).getTime() - startOfDay(start).getTime()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    private static boolean isDaysFromToday(String date, String pattern, int days) {
        Date parsed = parse(date, pattern, Locale.US);
        if (parsed == null) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return startOfDay(parsed).equals(startOfDay(day.getTime()));
    }

    private static Date parseServerDate(String serverDate) {
        Date date = parse(serverDate, SERVER_FORMAT, Locale.US);
        return date != null ? date : parse(serverDate, SERVER_DATE_FORMAT, Locale.US);
    }

    private static Date parse(String text, String pattern, Locale locale) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, locale).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern, Locale locale) {
        return date != null ? new SimpleDateFormat(pattern, locale).format(date) : "";
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
