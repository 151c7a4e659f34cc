package com.selvatro.scat_android.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current date in the formats the app stores, sends and prints.
 */
public class DateHelper {

    /**
     * For example "2024-03-05"; the format of created and completed dates.
     */
    public static String getCurrentFormattedDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * For example "March 05, 2024 02:30 PM"; printed in the report footer.
     */
    public static String getCurrentFormattedDateForPDF() {
        return new SimpleDateFormat("MMMM dd, yyyy hh:mm a", Locale.US).format(new Date());
    }

    /**
     * The current time in milliseconds, used to build local (dash) ids.
     */
    public static String getMillisDate() {
        return String.valueOf(System.currentTimeMillis());
    }
}
