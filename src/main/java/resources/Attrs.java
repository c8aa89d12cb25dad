package resources;

import ir.dranovia.dranovia.R;

/**
 * Theme attributes that the app's views read.
 */
public final class Attrs {

    // Boolean theme flag: text views take their line height from their text appearance
    public static final int lineHeightEnabled = R.attr.lineHeightEnabled;
}
