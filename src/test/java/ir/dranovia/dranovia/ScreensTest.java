/*
 * Drives the real screens under Robolectric against the stub server. Each test starts MainActivity
 * after its first sync, clicks tiles, drawer items and rows, follows each started screen through
 * AppTestSupport.next, and checks row counts, titles and page contents. The helpers assume each
 * listing screen has list and title views. page reads the content by fetching the WebView's last
 * URL from the stub server.
 */
package ir.dranovia.dranovia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.dao.ProductDao;

import ir.dranovia.dranovia.activity.BasketActivity;
import ir.dranovia.dranovia.activity.GroupDetailsActivity;
import ir.dranovia.dranovia.activity.MainActivity;

import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp("stubs/data.json");
        // startMain signs in and waits for the first sync, so every test begins with the stub data
        // stored.
        main = AppTestSupport.startMain();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    private static <T extends Activity> T click(Activity from, int id) {
        from.findViewById(id).performClick();
        // The click must start an activity; otherwise next throws.
        return AppTestSupport.next(from);
    }

    private static int rows(Activity pager) {
        return ((ListView) pager.findViewById(R.id.list)).getAdapter().getCount();
    }

    private static String title(Activity pager) {
        return ((TextView) pager.findViewById(R.id.title)).getText().toString();
    }

    private static String page(Activity from, int id) throws Exception {
        WebView web = click(from, id).findViewById(R.id.web);
        // The same URL the WebView last loaded is fetched directly, so the check sees exactly what
        // the stub server returns for that query.
        return new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), UTF_8);
    }

    @Test
    public void tilesListTheirProductsAndSearchNarrowsByName() {
        assertEquals(5, rows(click(main, R.id.all_items)));
        // Marking 103 as a favorite before the click makes the favorites tile list exactly one
        // row.
        ProductDao.getInstance(main).setFavorites(Arrays.asList("103"));
        assertEquals(1, rows(click(main, R.id.my_favorite_items)));
        assertEquals(2, rows(click(main, R.id.special_sale)));
        Activity imported = click(main, R.id.imported_items);
        assertEquals(2, rows(imported));
        EditText search = imported.findViewById(R.id.search);
        search.setText("ژلو");
        // Typing filters the list at once: "ژلو" leaves one row. A single space brings both rows
        // back, so blank input counts as no search.
        assertEquals(1, rows(imported));
        search.setText(" ");
        assertEquals(2, rows(imported));
    }

    private void grid(int tile, int all, String query, int products) {
        GroupDetailsActivity groups = click(main, tile);
        RecyclerView grid = groups.findViewById(R.id.activity_group_details_listView);
        // Every grid shows two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(all, grid.getAdapter().getItemCount());
        ((EditText) groups.findViewById(R.id.activity_group_details_search)).setText(query);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Measuring and laying out the grid creates its view holders. Without this,
        // findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(products, rows(AppTestSupport.next(groups)));
    }

    @Test
    public void groupShapeAndSupplierGridsFilterAndOpenTheirProducts() {
        // The group, shape and supplier grids show 4, 5 and 3 cells. One cell is left after each
        // query, and it opens 2, 1 and 1 products.
        grid(R.id.activity_kala_group, 4, "مسکن", 2);
        grid(R.id.activity_main_shape_linear, 5, "قرص", 1);
        grid(R.id.activity_main_tamin_konande, 3, "سبحان", 1);
    }

    @Test
    public void specialBasketsAndSlidesListTheirProductsUnderTheirName() throws Exception {
        // With the extra daste set to "10", the screen shows a dialog of special baskets instead
        // of a grid.
        Intent intent = new Intent(main, GroupDetailsActivity.class).putExtra("daste", "10");
        GroupDetailsActivity groups = Robolectric.buildActivity(GroupDetailsActivity.class, intent).setup().get();
        ListView baskets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, baskets.getAdapter().getCount());
        // Position 1 is the basket named "سبد مسکن", whose two products and title are checked.
        baskets.performItemClick(null, 1, 1);
        Activity basket = AppTestSupport.next(groups);
        assertEquals(2, rows(basket));
        assertEquals("سبد مسکن", title(basket));

        ViewPager slider = main.findViewById(R.id.slider);
        // Slides come from getSlider after the screen starts, so the test waits for the first page
        // view.
        AppTestSupport.waitFor(() -> slider.getChildCount() > 0);
        // The first slide opens its company's products, listed under the company name.
        slider.getChildAt(0).performClick();
        Activity company = AppTestSupport.next(main);
        assertEquals(1, rows(company));
        assertEquals("سبحان", title(company));
    }

    @Test
    public void drawerListsOrdersAndOpensTheirBasket() {
        // The new-order list shows five products, the current-order list one line, and the archive
        // one placed order.
        assertEquals(5, rows(click(main, R.id.menu_new_sefaresh)));
        assertEquals(1, rows(click(main, R.id.menu_jari_sefaresh)));
        Activity archive = click(main, R.id.menu_archive_sefaresh);
        ListView orders = archive.findViewById(R.id.list);
        assertEquals(1, orders.getAdapter().getCount());
        orders.performItemClick(null, 0, 0);
        BasketActivity basket = AppTestSupport.next(archive);
        // The title has two spaces before the order number.
        assertEquals("جزئیات درخواست شماره  9001", ((TextView) basket.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void reportsAndInvoiceShowTheServersFiguresForTheCustomer() throws Exception {
        String archive = page(main, R.id.menu_archive_factor);
        // The archive includes the totals 825000 and 1280000 but not 625000, as served for this
        // customer.
        assertTrue(archive.contains("825000") && archive.contains("1280000") && !archive.contains("625000"));
        assertTrue(page(main, R.id.menu_mali_gozaresh_kharid).contains("2105000"));
        assertTrue(page(main, R.id.menu_mali_gozaresh_check).contains("4300000"));
        // Order 9002 in state 3 opens the invoice page for that order, which must show its own
        // total.
        Intent intent = new Intent(main, BasketActivity.class).putExtra("order_id", "9002").putExtra("order_state", "3");
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class, intent).setup().get();
        assertTrue(page(basket, R.id.activity_basket_view_factor).contains("1280000"));
    }
}
