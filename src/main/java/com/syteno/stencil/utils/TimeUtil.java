/*
 * Formats the current moment for display and picks a greeting by hour. getHelloString reads the
 * hour from the Calendar passed in, while the other methods use the current time.
 */
package com.syteno.stencil.utils;

import android.content.Context;

import com.syteno.stencil.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Time texts of the home header: the date and time in the system's format, the greeting for the
 * time of day, and whether it is morning.
 */
public class TimeUtil {

    public static String getSystemFormatDateTime() {
        // Uses the default locale's medium date style and short time style at the moment of the
        // call.
        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT).format(new Date());
    }

    /** Morning until 12, afternoon until 18, evening after. */
    public static String getHelloString(Context context, Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hour 11 gives morning, 12 gives afternoon and 18 gives evening, since each bound is
        // exclusive.
        if (hour < 12) {
            return context.getString(R.string.home_hello_morning);
        } else if (hour < 18) {
            return context.getString(R.string.home_hello_afternoon);
        }
        return context.getString(R.string.home_hello_evening);
    }

    public static boolean isAM(Context context) {
        return Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM;
    }
}
