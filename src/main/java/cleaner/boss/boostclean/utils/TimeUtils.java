/*
 * Formats a minute count as hours and minutes, keeping only the first letter of each unit label
 * and upper-casing the result.
 */
package cleaner.boss.boostclean.utils;

import java.util.Locale;

public final class TimeUtils {

    /**
     * For example, 135 minutes with labels "hours" and "min" gives "2H 15M". An empty label makes
     * charAt(0) throw StringIndexOutOfBoundsException.
     */
    public static String getTimeFromNumbers(int minutes, Locale locale, String hoursSign, String minutesSign) {
        int hours = minutes / 60;
        int minutesLeft = minutes % 60;

        return String.format(locale,"%d" + hoursSign.charAt(0) + " %d" + minutesSign.charAt(0), hours, minutesLeft).toUpperCase();
    }
}
