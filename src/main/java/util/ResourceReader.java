package util;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Reads values out of styled attributes.
 */
public class ResourceReader {

    /**
     * The dimension at index in pixels, or defaultValue when the array holds no value there.
     */
    public static int readDimension(Context context, TypedArray array, int index, int defaultValue) {
        if (!array.hasValue(index)) {
            return defaultValue;
        }
        return array.getDimensionPixelSize(index, defaultValue);
    }
}
