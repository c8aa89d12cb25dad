/*
 * Checks how ThemedTextView picks its line height. From its text appearance it gets 32sp. An
 * explicit lineHeight attribute overrides that. A materialThemeOverlay of PlainLines turns it off.
 */
package ir.dranovia.dranovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.ui.text.ThemedTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemedTextViewTest {

    @Test
    public void takesTheAppearanceLineHeightUnlessExplicitOrTurnedOff() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // The expected value is 32sp converted with the display metrics and rounded. At a scale of
        // 1 this is 32 px.
        int appearance = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));

        // The title inflated from activity_pager must carry the appearance's line height without
        // setting one itself.
        TextView title = LayoutInflater.from(context).inflate(R.layout.activity_pager, null).findViewById(R.id.title);
        assertEquals(appearance, title.getLineHeight());

        AttributeSet explicit = Robolectric.buildAttributeSet().setStyleAttribute("@style/Title")
                .addAttribute(android.R.attr.lineHeight, "50px").build();
        // An explicit 50px lineHeight wins over the style's appearance.
        assertEquals(50, new ThemedTextView(context, explicit).getLineHeight());

        AttributeSet off = Robolectric.buildAttributeSet().setStyleAttribute("@style/Title")
                .addAttribute(R.attr.materialThemeOverlay, "@style/PlainLines").build();
        // Only inequality is checked. The test requires that the appearance value no longer
        // applies, not any particular height.
        assertNotEquals(appearance, new ThemedTextView(context, off).getLineHeight());
    }
}
