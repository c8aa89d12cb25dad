/*
 * Prepares each Robolectric test. setUp clears singletons by reflection so the test gets a fresh
 * database, then starts the stub HTTP server on port 8080 with a given data file. signIn stores a
 * session directly, and waitFor pumps the main looper until the server's asynchronous answers have
 * been handled. Call setUp first, then signIn or startMain, and call stopServer after each test so
 * the port is freed.
 */
package ir.dranovia.dranovia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import ir.dranovia.dranovia.activity.MainActivity;
import ir.dranovia.dranovia.application.Application;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;


import prefs.SharedPrefs;
import server.DistributorServer;

/**
 * Starts the stub server on the port of api_url, signs in and waits for the server's answers.
 */
public final class AppTestSupport {

    public static HttpServer server;

    /**
     * Each class named here must have a static field called instance. A renamed or missing class
     * or field makes setUp throw before the test runs.
     */
    private static final String[] SINGLETONS = {"db.DbHelper", "app.dao.ProductDao", "app.dao.SabadVijeDao",
            "app.dao.OrderDao", "app.dao.CartManager", "app.dao.CompanyManager", "app.dao.InventoryManager",
            "app.dao.PriceManager", "app.dao.SessionManager", "app.dao.SettingsManager"};

    /** Each test has a new database: forget the singletons that hold the last one, and serve the data. */
    public static void setUp(String dataFile) throws Exception {
        for (String name : SINGLETONS) {
            java.lang.reflect.Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // AccessGate's static running flag is reset to false, so a value left by an earlier test
        // doesn't carry over.
        java.lang.reflect.Field running = Class.forName("access.AccessGate").getDeclaredField("running");
        running.setAccessible(true);
        running.set(null, false);
        serve(dataFile);
    }

    public static void serve(String dataFile) throws Exception {
        // Stopping first frees port 8080, so serve can also be called in the middle of a test to
        // switch data files.
        stopServer();
        server = DistributorServer.start(8080, dataFile);
    }

    public static void stopServer() {
        if (server != null) {
            // stop(0) closes the server at once, without waiting for exchanges in progress.
            server.stop(0);
            server = null;
        }
    }

    public static void signIn() {
        // Written straight to the preferences, so no login call is made. Every later request body
        // carries these values.
        SharedPrefs.putString("userName", "pharmacy1");
        SharedPrefs.putString("password", "1234");
        SharedPrefs.putString("ccMoshtary", "501");
    }

    /** MainActivity of the signed-in customer, once its first sync has landed. */
    public static MainActivity startMain() throws InterruptedException {
        signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first sync writes productDate, so an empty value means it has not landed yet.
        waitFor(() -> !Application.getPref("productDate").isEmpty());
        return main;
    }

    /** The screen that the activity started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity activity) {
        // This takes the intent off the started-activity queue. If nothing was started, intent is
        // null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        try {
            // The class comes from the intent's component, so only explicit intents work. The new
            // activity receives the same intent and is taken through setup to the resumed state.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, as the server's answers arrive on it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Robolectric's clock stands still, so the wait counts its own steps.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // The real sleep gives the stub server's thread time to answer before the looper is
            // drained.
            Thread.sleep(20);
            // idle runs the callbacks already posted to the main looper, which is where the
            // server's answers are handled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After 500 rounds of at least 20 ms each, roughly ten seconds, the test fails with "timed
        // out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
