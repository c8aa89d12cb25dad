/*
 * Creates every table from the TABLES list on first open and hands out a single helper for the
 * process, so all the managers share one SQLite connection.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one database of the app. ProductDao, SabadVijeDao, OrderDao and the managers share its
 * writable connection.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static DbHelper instance = null;

    /**
     * Each entry is the text that follows CREATE TABLE. Tables with a PRIMARY KEY get their rows
     * replaced on conflict by BaseManager.replaceAll; sabad_helper and orders have none.
     */
    private static final String[] TABLES = {
            "product (code TEXT PRIMARY KEY, name TEXT, company_code TEXT, generic_code TEXT, generic_name TEXT, prditem TEXT, darmani_group TEXT, shape TEXT, is_active INTEGER, is_favorite TEXT, cDarmani TEXT, cShape TEXT)",
            "kala_mojodi (code TEXT PRIMARY KEY, new INTEGER, priority INTEGER)",
            "sabad_helper (code TEXT, pcode TEXT)",
            "sabad_vije (code TEXT PRIMARY KEY, code_noe TEXT, amount_from TEXT, amount_to TEXT, zaman TEXT, takhfif TEXT, sharh TEXT)",
            "company (code TEXT PRIMARY KEY, name TEXT)",
            "price (code TEXT PRIMARY KEY, price INTEGER)",
            "orders (order_id TEXT, order_state TEXT, product_code TEXT, count TEXT, arrival_days TEXT)",
            "session (key TEXT PRIMARY KEY, value TEXT)",
            "settings (key TEXT PRIMARY KEY, value TEXT)"
    };

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the helper never holds on to an activity.
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DbHelper(Context context) {
        // Schema version 1; onCreate runs only when the database file does not yet exist.
        super(context, "dranovia.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
