/*
 * Parses a yyyyMMdd string and rewrites it in the given SimpleDateFormat pattern, returning an
 * empty string when parsing fails.
 */
package com.ralviria.track.app;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormat {

    public static String format(String format, String timeStr) {

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd");

        try {
            Date date = simpleDateFormat1.parse(timeStr);
            SimpleDateFormat sdf = new SimpleDateFormat(format);

            return sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

}
