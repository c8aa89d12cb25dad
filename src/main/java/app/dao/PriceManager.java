/*
 * Writes server prices into the price table, one row per product code.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;

import ir.dranovia.dranovia.entity.OrderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton access to the price table. A price row is an OrderEntity with productCode and price.
 */
public class PriceManager extends BaseManager {

    private static PriceManager instance = null;

    /**
     * Lazily created once; later Contexts are not used.
     */
    public static synchronized PriceManager getInstance(Context context) {
        if (instance == null) {
            instance = new PriceManager(context);
        }
        return instance;
    }

    private PriceManager(Context context) {
        super(context, "price");
    }

    /**
     * code is the key, so a new price replaces the old one for that product; OrderDao's joins read
     * these rows by product code.
     */
    public void insertAll(List<OrderEntity> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (OrderEntity price : list) {
            ContentValues cv = new ContentValues();
            cv.put("code", price.getProductCode());
            cv.put("price", price.getPrice());
            rows.add(cv);
        }
        replaceAll(rows);
    }
}
