/*
 * Checks the local store and the basket screen against stubs/data.json. Each test starts from a
 * fresh database filled by one full sync, then queries ProductDao, OrderDao and SabadVijeDao
 * directly or opens BasketActivity. Every expected code, count and total follows from that data
 * file, so editing the file means editing these values.
 */
package ir.dranovia.dranovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import access.AccessGate;

import app.dao.OrderDao;
import app.dao.ProductDao;
import app.dao.SabadVijeDao;

import ir.dranovia.dranovia.activity.BasketActivity;
import ir.dranovia.dranovia.entity.OrderEntity;
import ir.dranovia.dranovia.entity.Product;
import ir.dranovia.dranovia.entity.SabadVije;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    private Context context;
    private ProductDao products;

    @Before
    public void setUp() throws Exception {
        // The fresh database and stub server must come first, so the sync below fills only this
        // test's data.
        AppTestSupport.setUp("stubs/data.json");
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn();
        final boolean[] done = {false};
        // onFailure does nothing, so a failed sync shows up as a timeout in waitFor instead of an
        // exception.
        AccessGate.syncData(context, false, true, new AccessGate.AccessCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onFailure() {
            }
        });
        AppTestSupport.waitFor(() -> done[0]);
        // Taken after the sync, so this instance belongs to the database the sync just filled.
        products = ProductDao.getInstance(context);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * Joins the codes of matching products in result order and adds xN when N units of a product
     * are in the open basket. For example, 103x2 means two units of 103.
     */
    private String codes(String keyword, String filter) {
        List<String> codes = new ArrayList<>();
        for (Product product : products.searchProducts(0, keyword, filter)) {
            codes.add(product.getProductCode() + (product.getOrder() > 0 ? "x" + product.getOrder() : ""));
        }
        return String.join(",", codes);
    }

    @Test
    public void searchFiltersActiveProductsByPriorityWithBasketCounts() {
        // With no keyword and no filter, five products are listed in priority order, and only 104
        // and 103 carry basket counts.
        assertEquals("105,106,101,104x1,103x2", codes(null, null));
        // Each filter string is passed exactly as written. Several different filters give the same
        // two products, 106 and 104.
        assertEquals("106,104x1", codes("", "1"));
        assertEquals("106,104x1", codes("", "4"));
        assertEquals("104x1,103x2", codes("", "11مسکن"));
        assertEquals("106,101,104x1", codes("", "12کپسول"));
        assertEquals("104x1,103x2", codes("", "132BBسبد مسکن"));
        assertEquals("101", codes("", "131BBسبد آنتی بیوتیک"));
        assertEquals("101", codes("", "AA11BBسبحان"));
        assertEquals("105", codes("", "17"));
        // Filter "16" lists nothing until favorites are set. After setFavorites it lists only 103,
        // and code 999, which matches no product, is ignored.
        assertEquals("", codes("", "16"));
        products.setFavorites(Arrays.asList("103", "999"));
        assertEquals("103x2", codes("", "16"));
        // The keyword's value follows the filter's, as their placeholders do.
        assertEquals("104x1", codes("ژلو", "AA12BB"));
        // The same keyword narrows this basket filter's 104 and 103 down to 104 alone.
        assertEquals("104x1", codes("ژلو", "132BBسبد مسکن"));
    }

    @Test
    public void basketCountsComeOnlyFromTheOpenBasketAndNumericCounts() {
        // 105 stands in order 9001 only; 106 gets an open-basket line with a count that is no number.
        OrderEntity line = new OrderEntity();
        line.setOrderId("-1");
        line.setProductCode("106");
        // The count cannot be read as a number, so it must add no count to 106.
        line.setCount("دو");
        OrderDao.getInstance(context).insertAll(Arrays.asList(line));
        // The list is identical to the one before the insert: 106 gained no count from the
        // non-numeric line.
        assertEquals("105,106,101,104x1,103x2", codes(null, null));
        // 105's only line belongs to order 9001, not to the open basket, so its count stays 0.
        assertEquals(0, products.getProduct("105").getOrder());
    }

    @Test
    public void writesKeepFavoritesAndReadsGiveTheRightRows() {
        products.setFavorites(Arrays.asList("101"));
        Product incoming = products.getProduct("101");
        // The incoming copy says "not favorite" and has a new name. Both the batch write and the
        // single write are run with it.
        incoming.setIsFavorite("0");
        incoming.setpName("آموکسی 250");
        products.insertProducts(Arrays.asList(incoming));
        products.insertProduct(incoming);
        Product stored = products.getProduct("101");
        // The favorite survives both writes while the name is replaced.
        assertEquals("1", stored.getIsFavorite());
        assertEquals("آموکسی 250", stored.getpName());
        assertEquals(Arrays.asList("101"), products.getFavoriteCodes());
        // An unknown code gives an empty Product, not null, so callers must check the code to
        // detect a miss.
        assertNull(products.getProduct("999").getProductCode());

        assertEquals(1, products.filterProducts("", "", "11", "").size());
        // "-1" in the third argument returns all five listed products.
        assertEquals(5, products.filterProducts("", "", "-1", "").size());
        assertEquals(2, products.filterProducts("", "", "", "مسکن").size());
        assertEquals(1, products.filterProducts("103", "استامینوفن", "12", "").size());
        assertEquals(4, products.getDarmaniGroups().size());
        assertEquals(5, products.getDrugShapes().size());
        // deleteAll returns the number of rows removed: six stored products, one more than the
        // search lists.
        assertEquals(6, products.deleteAll());
        assertEquals(0, products.getDarmaniGroups().size());
    }

    @Test
    public void specialBasketsAreReplacedByCode() {
        SabadVijeDao baskets = SabadVijeDao.getInstance(context);
        SabadVije basket = new SabadVije();
        basket.setCode("1");
        basket.setSharh("سبد تازه");
        // Code 1 already exists, so its row is replaced and basket 2 is left untouched.
        baskets.insertAll(Arrays.asList(basket));
        List<String> names = new ArrayList<>();
        for (SabadVije stored : baskets.getAll()) {
            names.add(stored.getCode() + stored.getSharh());
        }
        // The replaced basket 1 comes after basket 2 in getAll's order.
        assertEquals(Arrays.asList("2سبد مسکن", "1سبد تازه"), names);
        assertEquals(2, baskets.deleteAll());
        assertTrue(baskets.getAll().isEmpty());
    }

    @Test
    public void basketShowsEveryLineTheTotalAndArrivalDays() {
        Intent intent = new Intent(context, BasketActivity.class);
        intent.putExtra("order_id", "9001");
        intent.putExtra("order_state", "2");
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class, intent).setup().get();
        // Order 9001 has two lines. Their total is shown with thousands separators, and the
        // arrival days are shown in their own view.
        assertEquals(2, ((ListView) basket.findViewById(R.id.basket_list)).getAdapter().getCount());
        assertEquals("جمع کل: 825,000 ریال", ((TextView) basket.findViewById(R.id.activity_basket_total_price)).getText().toString());
        assertEquals("مدت وصول:2 روز", ((TextView) basket.findViewById(R.id.activity_basket_vosool)).getText().toString());
        // The invoice button passes this basket's own order id and state on to the next screen.
        basket.findViewById(R.id.activity_basket_view_factor).performClick();
        Intent invoice = shadowOf(basket).getNextStartedActivity();
        assertEquals("9001", invoice.getStringExtra("order_id"));
        assertEquals("2", invoice.getStringExtra("order_state"));
    }
}
