/*
 * Writes the basket-product pairs of sabad_helper and reads the company table sorted by name, both
 * through the shared connection.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.dranovia.dranovia.entity.Company;
import ir.dranovia.dranovia.entity.SabadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton access to sabad_helper, the products of each special basket, and to the suppliers
 * that the baskets' screens list.
 */
public class CartManager extends BaseManager {

    /**
     * Created on first use and kept for the process; any Context passed later is ignored.
     */
    private static CartManager instance = null;

    public static synchronized CartManager getInstance(Context context) {
        if (instance == null) {
            instance = new CartManager(context);
        }
        return instance;
    }

    private CartManager(Context context) {
        super(context, "sabad_helper");
    }

    /**
     * sabad_helper has no key column, so each sync adds its pairs to the stored rows instead of
     * replacing any.
     */
    public void insertAll(List<SabadHelper> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (SabadHelper helper : list) {
            ContentValues cv = new ContentValues();
            cv.put("code", helper.getCode());
            cv.put("pcode", helper.getPcode());
            rows.add(cv);
        }
        replaceAll(rows);
    }

    public List<Company> getCompanies() {
        List<Company> list = new ArrayList<>();
        // Queries company rather than this manager's own table, so it sees what CompanyManager
        // wrote; sorted by name for display.
        Cursor cursor = sqldb.query("company", null, null, null, null, null, "name");
        while (cursor.moveToNext()) {
            Company company = new Company();
            company.setCompanyCode(cursor.getString(cursor.getColumnIndex("code")));
            company.setCompanyName(cursor.getString(cursor.getColumnIndex("name")));
            list.add(company);
        }
        cursor.close();
        return list;
    }
}
