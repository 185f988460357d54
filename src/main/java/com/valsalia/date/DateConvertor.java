/*
 * Formats a timestamp as a Persian-calendar line: weekday, day, month name and year, then the time
 * as HH-MM-SS. The Gregorian fields of the default calendar and time zone are converted by integer
 * arithmetic.
 */
package com.valsalia.date;

import java.util.Calendar;
import java.util.Locale;

public class DateConvertor {

    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /**
     * Starts with Sunday because Calendar.DAY_OF_WEEK is 1 for Sunday, and the code indexes with
     * DAY_OF_WEEK - 1.
     */
    private static final String[] DAYS = {"یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};
    private static final int[] G_DAYS = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    public static String garegorianTimestampToPersianDateLongText(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int gy = c.get(Calendar.YEAR), gm = c.get(Calendar.MONTH) + 1, gd = c.get(Calendar.DAY_OF_MONTH);
        int gy2 = gm > 2 ? gy + 1 : gy;
        // Example: for 20 March 2024, gy2 is 2025 and days is 1094997. 1094997 / 12053 is 90 with
        // 10227 left, so jy is 1375. Then 10227 is exactly 7 × 1461, so jy becomes 1403 and days
        // becomes 0, which gives day 1 of month 1.
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + G_DAYS[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return String.format(Locale.US, "%s %d %s %d ساعت %02d-%02d-%02d", DAYS[c.get(Calendar.DAY_OF_WEEK) - 1],
                jd, MONTHS[(int) jm - 1], jy, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }
}
