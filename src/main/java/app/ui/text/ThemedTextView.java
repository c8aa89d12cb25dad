/*
 * Shows text whose line height is taken from a text appearance style, but only while the theme
 * attribute textAppearanceLineHeightEnabled resolves to true (true when the theme does not set
 * it). The constructor wraps the context in MaterialThemeOverlay and then runs applyThemeStyles.
 * That method keeps any line height set directly on the view or its style, and otherwise reads the
 * line height from the view's textAppearance. setTextAppearance applies the line height of each
 * appearance set later. Every TypedArray is recycled right after its values are read.
 */
package app.ui.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import ir.dranovia.dranovia.R;

public class ThemedTextView extends AppCompatTextView {
    public ThemedTextView(Context context, AttributeSet attrs) {
        // textViewStyle is passed as the default style attribute, so the theme's text view style
        // still applies.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ThemedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The overlay has to wrap the context before it reaches super, because getContext() later
        // returns this wrapped context, and the enable check and theme lookups read from it.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        applyThemeStyles(attrs, defStyleAttr, 0);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // Direct lineHeight attributes are not checked here, so the line height of a newly set
        // appearance replaces any earlier value.
        if (isThemeEnabled(context)) {
            applyLineHeightFromTheme(context.getTheme(), resId);
        }
    }

    private void applyThemeStyles(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context ctx = getContext();
        if (!isThemeEnabled(ctx)) {
            return;
        }

        // 1) If explicit lineHeight attrs exist, don't override
        Resources.Theme theme = ctx.getTheme();
        if (hasLineHeightAttr(ctx, theme, attrs, defStyleAttr, defStyleRes)) {
            return;
        }

        // 2) If no explicit lineHeight, check textAppearance and apply from appearance
        int appearance = readStyleResourceId(theme, attrs, defStyleAttr, defStyleRes);
        // getResourceId returns -1 here when the view has no textAppearance, and then nothing is
        // applied.
        if (appearance != -1) {
            applyLineHeightFromTheme(theme, appearance);
        }
    }

    private static boolean isThemeEnabled(Context context) {
        return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }

    private static boolean hasLineHeightAttr(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int lineHeight = readFirstValidAttr(context, a,
                R.styleable.MaterialTextView_android_lineHeight,
                R.styleable.MaterialTextView_lineHeight);
        a.recycle();
        return lineHeight != -1;
    }

    private static int readStyleResourceId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int appearance = a.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
        a.recycle();
        return appearance;
    }

    private void applyLineHeightFromTheme(Resources.Theme theme, int appearanceResId) {
        TypedArray a = theme.obtainStyledAttributes(appearanceResId, R.styleable.MaterialTextAppearance);
        int resolvedLineHeight = readFirstValidAttr(getContext(), a,
                R.styleable.MaterialTextAppearance_android_lineHeight,
                R.styleable.MaterialTextAppearance_lineHeight);
        a.recycle();
        // A negative result means neither attribute was found; a value of 0 is still applied.
        if (resolvedLineHeight >= 0) {
            setLineHeight(resolvedLineHeight);
        }
    }

    // Returns the first non-negative dimension among the given attributes, or -1
    private static int readFirstValidAttr(Context context, TypedArray array, int... attrIds) {
        int value = -1;
        for (int id : attrIds) {
            // The check comes before the read, so the loop stops at the first non-negative value.
            // For example, if android:lineHeight resolves to 20 px, the result is 20 and the
            // second attribute is never read; if it resolves to -1, the second one decides.
            if (value >= 0) break;
            value = MaterialResources.getDimensionPixelSize(context, array, id, -1);
        }
        return value;
    }
}
