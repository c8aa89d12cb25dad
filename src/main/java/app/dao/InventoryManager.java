/*
 * Writes the server's per-product new flag and priority into kala_mojodi, keyed by product code.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;

import ir.dranovia.dranovia.entity.KalaMojodi;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton access to kala_mojodi: which products are new and their listing priority.
 */
public class InventoryManager extends BaseManager {

    private static InventoryManager instance = null;

    /**
     * The same lazy singleton as the other managers; later Contexts are unused.
     */
    public static synchronized InventoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new InventoryManager(context);
        }
        return instance;
    }

    private InventoryManager(Context context) {
        super(context, "kala_mojodi");
    }

    /**
     * A product sent again has its row replaced because code is the key; products missing from the
     * list keep their old rows, since nothing is deleted here.
     */
    public void insertAll(List<KalaMojodi> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (KalaMojodi kala : list) {
            ContentValues cv = new ContentValues();
            cv.put("code", kala.getCode());
            cv.put("new", kala.getIsNew());
            cv.put("priority", kala.getPriority());
            rows.add(cv);
        }
        replaceAll(rows);
    }
}
