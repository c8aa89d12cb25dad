/*
 * Stores and loads sabad_vije rows, mapping each row to a SabadVije and back through matching
 * column names. One lazily created instance holds a writable database taken from DbHelper. Writes
 * are synchronized, and batches run in one non-exclusive transaction.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ir.dranovia.dranovia.entity.SabadVije;

import java.util.ArrayList;
import java.util.List;

import db.DbHelper;

public class SabadVijeDao {

    private Context context;

    DbHelper dbHelper;

    SQLiteDatabase sqldb;

    private static volatile SabadVijeDao instance = null;

    /**
     * Reads the seven columns as strings; getAll selects every column, so all of them are present.
     */
    private synchronized static SabadVije toSabadVije(Cursor cursor) {

        SabadVije sv = new SabadVije();

        sv.setCode(cursor.getString(cursor.getColumnIndex("code")));
        sv.setCodenoe(cursor.getString(cursor.getColumnIndex("code_noe")));
        sv.setAz(cursor.getString(cursor.getColumnIndex("amount_from")));
        sv.setTa(cursor.getString(cursor.getColumnIndex("amount_to")));
        sv.setZaman(cursor.getString(cursor.getColumnIndex("zaman")));
        sv.setTakhfif(cursor.getString(cursor.getColumnIndex("takhfif")));
        sv.setSharh(cursor.getString(cursor.getColumnIndex("sharh")));

        return sv;

    }

    /**
     * Keys mirror the columns read by toSabadVije, so a stored row reads back with the same
     * fields.
     */
    private ContentValues toContentValues(SabadVije obj) {

        ContentValues cv = new ContentValues();

        cv.put("code", obj.getCode());
        cv.put("code_noe", obj.getCodenoe());
        cv.put("amount_from", obj.getAz());
        cv.put("amount_to", obj.getTa());
        cv.put("zaman", obj.getZaman());
        cv.put("takhfif", obj.getTakhfif());
        cv.put("sharh", obj.getSharh());

        return cv;

    }

    /**
     * Double-checked locking: the first context passed builds the instance, and later arguments
     * are ignored.
     */
    public static SabadVijeDao getInstance(Context context) {
        if (instance == null) {
            synchronized (SabadVijeDao.class) {
                if (instance == null) {
                    instance = new SabadVijeDao(context);
                }
            }
        }
        return instance;
    }

    private SabadVijeDao(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstance(context);
        sqldb = dbHelper.getWritableDatabase();
    }

    /**
     * Returns every stored row with no filter or ordering; an empty table gives an empty list.
     */
    public List<SabadVije> getAll() {

        List<SabadVije> list = new ArrayList<>();

        Cursor cursor = sqldb.query("sabad_vije", null, null, null, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                SabadVije sv = toSabadVije(cursor);
                list.add(sv);
            }
            cursor.close();
        }

        return list;
    }

    /**
     * A row with a conflicting key replaces the stored one. If any insert throws, the transaction
     * ends unmarked and none of the batch is kept.
     */
    public synchronized void insertAll(List<SabadVije> list) {
        sqldb.beginTransactionNonExclusive();

        try {
            for (int i = 0; i < list.size(); i++) {
                ContentValues cv = toContentValues(list.get(i));
                sqldb.insertWithOnConflict("sabad_vije", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }

            sqldb.setTransactionSuccessful();
        } finally {
            sqldb.endTransaction();
        }
    }

    /**
     * Returns the count of deleted rows.
     */
    public synchronized int deleteAll() {
        return sqldb.delete("sabad_vije", null, null);
    }

}
