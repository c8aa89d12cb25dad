/*
 * Formats prices with US grouping, so the separator is always a comma whatever the device locale
 * is.
 */
package format;

import java.util.Locale;

/**
 * Prices as shown to the user.
 */
public class PriceUtils {

    /**
     * The digits grouped by thousands: 1250000 gives "1,250,000".
     */
    public static String format(long price) {
        return String.format(Locale.US, "%,d", price);
    }
}
