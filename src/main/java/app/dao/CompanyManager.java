/*
 * Stores suppliers by code in the company table, which CartManager.getCompanies reads back.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;

import ir.dranovia.dranovia.entity.Company;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton access to the company table.
 */
public class CompanyManager extends BaseManager {

    private static CompanyManager instance = null;

    /**
     * Only the first call's Context is used to open the database.
     */
    public static synchronized CompanyManager getInstance(Context context) {
        if (instance == null) {
            instance = new CompanyManager(context);
        }
        return instance;
    }

    private CompanyManager(Context context) {
        super(context, "company");
    }

    /**
     * code is the key, so a supplier sent again overwrites its name instead of adding a row; an
     * empty list writes nothing.
     */
    public void insertAll(List<Company> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (Company company : list) {
            ContentValues cv = new ContentValues();
            cv.put("code", company.getCompanyCode());
            cv.put("name", company.getCompanyName());
            rows.add(cv);
        }
        replaceAll(rows);
    }
}
