/*
 * Drives the app end to end under Robolectric against the server data that setUp loads from
 * stubs/data.json for every test, and stops it after each one. The tests cover sign-in, the main
 * screen's first sync into the DAOs, the version-check dialogs, a failed sync and its retry, the
 * manual update, the about and exit menu items, the timed refresh, and AccessGate's own checks. To
 * make requests fail, some tests stop the server and later serve the file again. The app's
 * asynchronous work is observed through AppTestSupport.waitFor conditions, and dialogs are read
 * through ShadowDialog.
 */
package ir.dranovia.dranovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import access.AccessGate;

import app.dao.CartManager;
import app.dao.OrderDao;
import app.dao.ProductDao;
import app.dao.SabadVijeDao;

import ir.dranovia.dranovia.activity.MainActivity;
import ir.dranovia.dranovia.activity.SignInActivity;
import ir.dranovia.dranovia.application.Application;
import ir.dranovia.dranovia.entity.OrderEntity;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * The same text as BAD in DistributorServer, the message sent for a wrong user name or
     * password. Both the sign-in test and the AccessGate test expect it as the latest toast.
     */
    private static final String WRONG = "نام کاربری یا رمز عبور اشتباه است";

    @Before
    public void setUp() throws Exception {
        // Every test starts from the unmodified data file. serveVersions and serve replace it only
        // within a test.
        AppTestSupport.setUp("stubs/data.json");
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * is missing from main's layout.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Gives null unless the most recent dialog is an AlertDialog that is still showing. This means
     * a dismissed alert does not satisfy the tests' shownAlert() != null waits.
     */
    private static AlertDialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /**
     * Serves a temporary copy of the data file in which only minVersion and latestVersion are
     * overwritten. In DistributorServer's /versionCheck, a version code below min gives code 1
     * (forced) and one below latest gives code 2 (offer). So (2, 4) and (4, 4) differ only in the
     * minimum.
     */
    private static void serveVersions(int min, int latest) throws Exception {
        JsonObject data = new JsonParser().parse(new FileReader("stubs/data.json")).getAsJsonObject();
        data.addProperty("minVersion", min);
        data.addProperty("latestVersion", latest);
        File file = File.createTempFile("data", ".json");
        Files.writeString(file.toPath(), data.toString());
        AppTestSupport.serve(file.getPath());
    }

    @Test
    public void signInChecksFieldsAndServerThenOpensMain() throws Exception {
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        signIn.findViewById(R.id.sign_in).performClick();
        // With both fields empty, the click ends in the empty_field toast.
        assertEquals(signIn.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        ((EditText) signIn.findViewById(R.id.user_name)).setText("pharmacy1");
        ((EditText) signIn.findViewById(R.id.password)).setText("0000");
        // The user name is known but the password is not, so the toast is WRONG and the screen
        // stays open.
        signIn.findViewById(R.id.sign_in).performClick();
        AppTestSupport.waitFor(() -> WRONG.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signIn.isFinishing());

        ((EditText) signIn.findViewById(R.id.password)).setText("1234");
        signIn.findViewById(R.id.sign_in).performClick();
        // Only the accepted password makes the screen finish. That is why waiting on isFinishing
        // suffices here.
        AppTestSupport.waitFor(signIn::isFinishing);
        MainActivity main = AppTestSupport.next(signIn);
        // Each header view shows one field of the signed-in user's record.
        assertEquals("داروخانه رضایی", text(main, R.id.usernameTextView));
        assertEquals("علی محمدی", text(main, R.id.service_name));
        assertEquals("02188776655", text(main, R.id.phone_number));
        assertEquals("ارسال سریع", text(main, R.id.footer_message));
        // The expected text has two spaces after the colon, and the comparison is exact.
        assertEquals("مرکز پخش:  پخش تهران", text(main, R.id.activity_basket_total_price));

        // A second SignInActivity finishes at once and starts MainActivity, because the accepted
        // sign-in was kept.
        SignInActivity again = Robolectric.setupActivity(SignInActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainStartShowsPrizesAdvancesSlidesAndSyncs() throws Exception {
        AppTestSupport.signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppTestSupport.waitFor(() -> !Application.getPref("productDate").isEmpty());
        ViewGroup container = main.findViewById(R.id.container);
        AppTestSupport.waitFor(() -> container.getChildCount() > 0);
        // The first child of the container is expected to hold exactly two views.
        assertEquals(2, ((ViewGroup) container.getChildAt(0)).getChildCount());
        ViewPager slider = main.findViewById(R.id.slider);
        // The slider is filled asynchronously, so the test waits for its adapter to report two
        // pages before timing anything.
        AppTestSupport.waitFor(() -> slider.getAdapter().getCount() == 2);
        // Six seconds of main-looper time move the slider from page 0 to page 1. While paused, the
        // same time leaves it on page 1. After resume, it wraps from the last page back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, slider.getCurrentItem());
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, slider.getCurrentItem());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, slider.getCurrentItem());

        assertEquals("1405/03/20", Application.getPref("productDate"));
        // With no filters, all five synced products are found. The two search terms each narrow
        // the result to two.
        assertEquals(5, ProductDao.getInstance(main).searchProducts(0, null, null).size());
        assertEquals(2, ProductDao.getInstance(main).searchProducts(0, null, "1").size());
        assertEquals(2, ProductDao.getInstance(main).searchProducts(0, null, "132BB").size());
        assertEquals(3, CartManager.getInstance(main).getCompanies().size());
        assertEquals(2, SabadVijeDao.getInstance(main).getAll().size());
        assertEquals(825000, OrderDao.getInstance(main).getTotalPrice("9001"));
        // Customer 502's order 9101 stays on the server.
        assertEquals(1, OrderDao.getInstance(main).getOrders("2").size());
    }

    @Test
    public void versionCheckOffersOrForcesTheUpdate() throws Exception {
        // Minimum 2 and latest 4 give the optional update. Accepting it queues exactly one
        // DownloadManager request, and the main screen still loads and stays open.
        serveVersions(2, 4);
        MainActivity main = AppTestSupport.startMain();
        AppTestSupport.waitFor(() -> shownAlert() != null);
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ViewGroup container = main.findViewById(R.id.container);
        AppTestSupport.waitFor(() -> container.getChildCount() > 0);
        assertFalse(main.isFinishing());

        // With the minimum raised to 4, the dialog cannot be cancelled. Accepting it finishes the
        // activity before any content is added to the container.
        serveVersions(4, 4);
        MainActivity forced = Robolectric.setupActivity(MainActivity.class);
        AppTestSupport.waitFor(() -> shownAlert() != null);
        assertFalse(shadowOf(shownAlert()).isCancelable());
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forced.isFinishing());
        assertEquals(0, ((ViewGroup) forced.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void failedSyncShowsNetworkDialogWhoseRetryUpdates() throws Exception {
        // The server is stopped before sign-in, so the first sync made by MainActivity fails and
        // raises the network alert.
        AppTestSupport.stopServer();
        AppTestSupport.signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AppTestSupport.waitFor(() -> shownAlert() != null);
        assertFalse(shadowOf(shownAlert()).isCancelable());
        // The file is served again before the retry button is clicked. Otherwise the retry would
        // fail in the same way.
        AppTestSupport.serve("stubs/data.json");
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> !Application.getPref("productDate").isEmpty());
        assertEquals(5, ProductDao.getInstance(main).searchProducts(0, null, null).size());
    }

    @Test
    public void updateClearsEveryTableAndResyncsKeepingFavorites() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        // A favorite and a local order row with orderId -1 for product 105 are planted before the
        // update. This lets the test see what survives and what gets replaced.
        ProductDao.getInstance(main).setFavorites(Arrays.asList("101"));
        OrderEntity local = new OrderEntity();
        local.setOrderId("-1");
        local.setProductCode("105");
        OrderDao.getInstance(main).insertAll(Arrays.asList(local));

        main.findViewById(R.id.menu_update).performClick();
        // All four tables are already empty immediately after the click, before any wait. The
        // clearing therefore happens synchronously, ahead of the asynchronous resync.
        assertEquals(0, ProductDao.getInstance(main).getDarmaniGroups().size());
        assertEquals(0, CartManager.getInstance(main).getCompanies().size());
        assertEquals(0, SabadVijeDao.getInstance(main).getAll().size());
        assertEquals(0, OrderDao.getInstance(main).getOrders("2").size());
        AppTestSupport.waitFor(() -> !Application.getPref("productDate").isEmpty());
        assertEquals(Arrays.asList("101"), ProductDao.getInstance(main).getFavoriteCodes());
        // After the resync, the row for product 105 belongs to server order 9001 rather than the
        // local -1 row.
        assertEquals("9001", OrderDao.getInstance(main).getByProductCode("105").getOrderId());
        assertEquals(3, CartManager.getInstance(main).getCompanies().size());

        // An update that fails and is retried keeps the favorites too.
        AppTestSupport.stopServer();
        main.findViewById(R.id.menu_update).performClick();
        AppTestSupport.waitFor(() -> shownAlert() != null);
        AppTestSupport.serve("stubs/data.json");
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> !Application.getPref("productDate").isEmpty());
        assertEquals(Arrays.asList("101"), ProductDao.getInstance(main).getFavoriteCodes());
    }

    @Test
    public void aboutShowsVersionAndExitSignsOut() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        main.findViewById(R.id.menu_about).performClick();
        TextView release = ShadowDialog.getLatestDialog().findViewById(R.id.about_dialog_release);
        // The about dialog's release label is compared to the whole expected text, not just the
        // version number.
        assertEquals("نسخه 1.3", release.getText().toString());
        main.findViewById(R.id.menu_exit).performClick();
        // Exiting clears the stored userName to the empty string and opens SignInActivity.
        assertEquals("", Application.getPref("userName"));
        assertTrue(AppTestSupport.next(main) instanceof SignInActivity);
    }

    @Test
    public void refreshRunsFiveMinutesAfterTheLastSyncWithoutLoading() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        // The sync marker and the products are removed, so only a new sync can restore them.
        SharedPrefs.remove("productDate");
        ProductDao.getInstance(main).deleteAll();
        // The number of dialogs shown so far is recorded, so that afterwards the test can prove
        // the refresh opened none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The rule reads the wall clock, which Robolectric does not move: the last sync is set back.
        java.lang.reflect.Field last = MainActivity.class.getDeclaredField("lastActiveTime");
        last.setAccessible(true);
        last.setLong(main, System.currentTimeMillis() - 300_000);
        // Idling five seconds lets main-looper callbacks scheduled within that window run and
        // start the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppTestSupport.waitFor(() -> !Application.getPref("productDate").isEmpty());
        assertEquals(5, ProductDao.getInstance(main).searchProducts(0, null, null).size());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void accessGateRefusesWithoutUserOrWhileRunningAndReportsServerErrors() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final int[] failures = {0};
        AccessGate.AccessCallback callback = new AccessGate.AccessCallback() {
            public void onSuccess() {
            }

            public void onFailure() {
                failures[0]++;
            }
        };
        // With no user name or password stored, the call is refused and returns false.
        assertFalse(AccessGate.syncData(context, false, true, callback));
        SharedPrefs.putString("userName", "pharmacy1");
        SharedPrefs.putString("password", "0000");
        // Stored credentials with the wrong password are enough to start a sync. A second call
        // made while that sync runs is refused.
        assertTrue(AccessGate.syncData(context, false, true, callback));
        assertFalse(AccessGate.syncData(context, false, true, callback));
        // The rejected sync calls onFailure exactly once, shows WRONG as a toast, and leaves
        // productDate unset.
        AppTestSupport.waitFor(() -> failures[0] == 1);
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        assertEquals("", Application.getPref("productDate"));
        // Once the failed sync is over, a new call is accepted again.
        assertTrue(AccessGate.syncData(context, false, true, callback));
    }
}
