package resources;

import ir.dranovia.dranovia.R;

/**
 * The styleable arrays of ThemedTextView and of its text appearance, with their indexes.
 */
public final class Styleables {

    public static final int[] textViewAttrs = R.styleable.ThemedTextView;
    public static final int textViewAppearance = R.styleable.ThemedTextView_android_textAppearance;
    public static final int textViewLineHeight = R.styleable.ThemedTextView_android_lineHeight;
    public static final int textViewLineHeightFallback = R.styleable.ThemedTextView_lineHeight;

    public static final int[] appearanceAttrs = R.styleable.ThemedTextAppearance;
    public static final int appearanceLineHeight = R.styleable.ThemedTextAppearance_android_lineHeight;
    public static final int appearanceLineHeightFallback = R.styleable.ThemedTextAppearance_lineHeight;
}
