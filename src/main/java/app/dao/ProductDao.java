/*
 * Reads and writes the product table of the app's SQLite database through one shared, lazily built
 * instance. Query methods build SQL with ? placeholders and map each cursor row to a Product or to
 * a group or shape entity. Product rows then pass through attachOrder, which fills in the basket
 * count from OrderDao. Write methods run inside a non-exclusive transaction and replace rows on
 * key conflict, first copying any stored favorite flag onto the incoming product so that replacing
 * a row keeps it.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ir.dranovia.dranovia.R;
import ir.dranovia.dranovia.entity.DarmaniEntity;
import ir.dranovia.dranovia.entity.DrugShapeEntity;
import ir.dranovia.dranovia.entity.OrderEntity;
import ir.dranovia.dranovia.entity.Product;

import java.util.ArrayList;
import java.util.List;

import db.DbHelper;

public class ProductDao {

    private Context context;

    private static volatile ProductDao instance = null;

    DbHelper dbHelper;

    SQLiteDatabase sqldb;

    /**
     * Base query for searchProducts, and only active rows are returned. The product code is
     * aliased to q because the kala_mojodi join also has a code column, so toProduct reads q.
     * Through the LEFT JOIN, products with no kala_mojodi row still appear. Callers append AND
     * clauses and an ORDER BY.
     */
    private String selectQuery = "SELECT p.code AS q, is_active , is_favorite , company_code , darmani_group , generic_code , generic_name , name , prditem , shape FROM product p LEFT JOIN kala_mojodi d ON p.code=d.code WHERE p.is_active=1";

    /**
     * The cursor must hold both darmani_group and cDarmani, as the query in getDarmaniGroups
     * selects them.
     */
    private synchronized static DarmaniEntity toDarmaniEntity(Cursor cursor) {

        DarmaniEntity drmani = new DarmaniEntity();

        String darmani = cursor.getString(cursor.getColumnIndex("darmani_group"));
        String cDarmani = cursor.getString(cursor.getColumnIndex("cDarmani"));

        drmani.setDarmaniName(darmani);
        drmani.setDarmaniShape(cDarmani);

        return drmani;

    }

    private synchronized static DrugShapeEntity toDrugShapeEntity(Cursor cursor) {

        DrugShapeEntity s = new DrugShapeEntity();

        String shape = cursor.getString(cursor.getColumnIndex("shape"));
        String cShape = cursor.getString(cursor.getColumnIndex("cShape"));

        s.setShapeImage(cShape);
        s.setShapeName(shape);

        return s;

    }

    /**
     * Maps a row of selectQuery or the sabad_helper query, reading the code from the alias q. For
     * that reason plain product rows go through toFullProduct instead; cDarmani and cShape are not
     * read here.
     */
    private synchronized static Product toProduct(Cursor cursor) {

        Product product = new Product();

        product.setCompanyCode(cursor.getString(cursor.getColumnIndex("company_code")));
        product.setDarmaniGroup(cursor.getString(cursor.getColumnIndex("darmani_group")));
        product.setGenericCode(cursor.getString(cursor.getColumnIndex("generic_code")));
        product.setGenericName(cursor.getString(cursor.getColumnIndex("generic_name")));
        product.setIsActive(cursor.getInt(cursor.getColumnIndex("is_active")));
        product.setpName(cursor.getString(cursor.getColumnIndex("name")));
        product.setPrdItem(cursor.getString(cursor.getColumnIndex("prditem")));
        product.setProductCode(cursor.getString(cursor.getColumnIndex("q")));
        product.setShape(cursor.getString(cursor.getColumnIndex("shape")));
        product.setIsFavorite(cursor.getString(cursor.getColumnIndex("is_favorite")));

        return product;

    }

    /**
     * Maps a row selected with every product column, reading the code column directly and also
     * copying cDarmani and cShape.
     */
    private synchronized static Product toFullProduct(Cursor cursor) {

        Product product = new Product();

        product.setCompanyCode(cursor.getString(cursor.getColumnIndex("company_code")));
        product.setDarmaniGroup(cursor.getString(cursor.getColumnIndex("darmani_group")));
        product.setGenericCode(cursor.getString(cursor.getColumnIndex("generic_code")));
        product.setGenericName(cursor.getString(cursor.getColumnIndex("generic_name")));
        product.setIsActive(cursor.getInt(cursor.getColumnIndex("is_active")));
        product.setpName(cursor.getString(cursor.getColumnIndex("name")));
        product.setPrdItem(cursor.getString(cursor.getColumnIndex("prditem")));
        product.setProductCode(cursor.getString(cursor.getColumnIndex("code")));
        product.setShape(cursor.getString(cursor.getColumnIndex("shape")));
        product.setIsFavorite(cursor.getString(cursor.getColumnIndex("is_favorite")));

        product.setcDarmani(cursor.getString(cursor.getColumnIndex("cDarmani")));
        product.setcShape(cursor.getString(cursor.getColumnIndex("cShape")));

        return product;

    }

    /**
     * Keys match the columns read back by toFullProduct. The basket count set by attachOrder is
     * not written.
     */
    private ContentValues toContentValues(Product product) {

        ContentValues cv = new ContentValues();

        cv.put("code", product.getProductCode());
        cv.put("name", product.getpName());
        cv.put("company_code", product.getCompanyCode());
        cv.put("generic_code", product.getGenericCode());
        cv.put("generic_name", product.getGenericName());
        cv.put("prditem", product.getPrdItem());
        cv.put("darmani_group", product.getDarmaniGroup());
        cv.put("shape", product.getShape());
        cv.put("is_active", product.getIsActive());
        cv.put("is_favorite", product.getIsFavorite());
        cv.put("cDarmani", product.getcDarmani());
        cv.put("cShape", product.getcShape());

        return cv;

    }

    /**
     * Double-checked locking, with volatile making the built instance visible to other threads.
     * The context from the first call is kept, and later arguments are ignored.
     */
    public static ProductDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ProductDao.class) {
                if (instance == null) {
                    instance = new ProductDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * Opens the writable database once; every method reuses sqldb.
     */
    private ProductDao(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstance(context);
        sqldb = dbHelper.getWritableDatabase();
    }

    /**
     * CONFLICT_REPLACE removes the old row before inserting, so an incoming product without the
     * flag would drop a stored favorite. When the stored is_favorite is "1", the product is set to
     * "1". A stored "0" never clears an incoming "1", and a null product, a null code or an
     * already flagged product skips the lookup.
     */
    private void markFavoriteIfNeeded(Product product) {
        if (product == null || product.getProductCode() == null) {
            return;
        }

        if ("1".equals(product.getIsFavorite())) {
            return;
        }

        String[] args = new String[]{product.getProductCode()};
        Cursor cursor = sqldb.query("product", new String[]{"is_favorite"}, "code=?", args, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String fav = cursor.getString(cursor.getColumnIndex("is_favorite"));
                    if ("1".equals(fav)) {
                        product.setIsFavorite("1");
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Sets the basket count from the OrderDao entry for this code, or 0 when there is no entry.
     * For example, count "3" gives 3, while "3.5" or a null count makes parseInt throw and gives
     * 0. A null product or code is returned unchanged.
     */
    private Product attachOrder(Product product) {

        if (product == null || product.getProductCode() == null) return product;

        OrderEntity oe = OrderDao.getInstance(context).getByProductCode(product.getProductCode());

        if (oe == null || oe.getProductCode() == null) {
            product.setOrder(0);
        } else {
            // Entries bound to an order id other than "-1" show no basket count.
            String oid = oe.getOrderId();
            if (oid != null && !"-1".equals(oid)) {
                product.setOrder(0);
                return product;
            }

            try {
                product.setOrder(Integer.parseInt(oe.getCount()));
            } catch (Exception e) {
                product.setOrder(0);
            }

        }

        return product;

    }

    /**
     * Yields one entry per distinct darmani_group, skipping values that are a single space, and
     * includes inactive products. cDarmani comes from one row of each group, as SQLite allows a
     * bare column beside GROUP BY.
     */
    public List<DarmaniEntity> getDarmaniGroups() {

        List<DarmaniEntity> list = new ArrayList<>();

        Cursor cursor = sqldb.rawQuery("SELECT darmani_group , cDarmani FROM product WHERE darmani_group NOT LIKE ' ' GROUP BY darmani_group;", null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                DarmaniEntity drmani = toDarmaniEntity(cursor);
                list.add(drmani);
            }
            cursor.close();
        }

        return list;

    }

    /**
     * Returns codes of flagged rows, active or not, with no ordering.
     */
    public List<String> getFavoriteCodes() {

        List<String> codes = new ArrayList<>();

        Cursor cursor = sqldb.query("product", new String[]{"code"}, "is_favorite = 1", null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                codes.add(cursor.getString(cursor.getColumnIndex("code")));
            }
            cursor.close();
        }

        return codes;

    }

    // filter picks the subset: "1" new items, "4" items matching R.string.khareji,
    // "11"/"12" a group/shape name after the prefix, "13" a sabad_helper code up to "BB",
    // "AA" a company code up to "BB", "16" favorites, "17" the dentistry group.
    public List<Product> searchProducts(int count, String keyword, String filter) {

        List<Product> list = new ArrayList<>();

        // filterArgs gets one value per ? in the order clauses are appended, so the keyword value
        // is added after any filter value.
        String query = selectQuery;

        List<String> filterArgs = new ArrayList<>();

        if (filter != null && filter.equals("1")) {
            query += " AND new = " + filter;
        } else if (filter != null && filter.equals("4")) {
            query += " AND (darmani_group LIKE ? OR shape LIKE ?)";
            filterArgs.add("%" + context.getResources().getString(R.string.khareji) + "%");
            filterArgs.add("%" + context.getResources().getString(R.string.khareji) + "%");
        } else if (filter != null && filter.startsWith("11")) {
            query += " AND darmani_group LIKE ?";
            filterArgs.add("%" + filter.substring(2, filter.length()) + "%");
        } else if (filter != null && filter.startsWith("12")) {
            query += " AND shape LIKE ?";
            filterArgs.add("%" + filter.substring(2, filter.length()) + "%");
        } else if (filter != null && filter.startsWith("13")) {

			// filter must contain "BB" after the prefix, or indexOf gives -1 and substring throws;
			// "1357BB" gives code "57". This branch selects sabad_helper rows with that code,
			// joined to product and kala_mojodi, and returns early. It therefore adds its own
			// keyword clause and ordering.
			String code = filter.substring(2, filter.indexOf("BB"));
			String helperQuery = "SELECT d.code AS q, is_active , is_favorite , company_code , darmani_group , generic_code , generic_name , name , prditem , shape FROM sabad_helper p LEFT JOIN product d ON p.pcode=d.code LEFT JOIN kala_mojodi k ON p.pcode=k.code WHERE d.is_active=1 AND p.code = ?";

            List<String> helperArgs = new ArrayList<>();
            helperArgs.add(code);
            if (keyword != null && keyword.length() > 0) {
                helperQuery += " AND name LIKE ?";
                helperArgs.add("%" + keyword + "%");
            }

            helperQuery += " ORDER BY CAST(priority AS INTEGER) DESC;";

            Cursor cursor = sqldb.rawQuery(helperQuery, helperArgs.toArray(new String[0]));

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Product product = toProduct(cursor);
                    list.add(attachOrder(product));
                }
                cursor.close();
            }

            return list;

		} else if (filter != null && filter.startsWith("AA")) {
            // For example, "AA203BB" gives company code "203"; a missing "BB" makes substring
            // throw.
            String code = filter.substring(filter.indexOf("AA") + 2, filter.indexOf("BB"));
            query += " AND company_code = ?";
            filterArgs.add(code);
        } else if (filter != null && filter.startsWith("16")) {
            query += " AND is_favorite =1 ";
        } else if (filter != null && filter.startsWith("17")) {
            query += " AND darmani_group LIKE '%\u062f\u0646\u062f\u0627\u0646\u067e\u0632\u0634\u06a9\u06cc%'";
        }

        if (keyword != null && keyword.length() > 0) {
            query += " AND name LIKE ?";
            filterArgs.add("%" + keyword + "%");
        }
        // Null rather than an empty array when the query has no placeholders.
        String[] args = filterArgs.isEmpty() ? null : filterArgs.toArray(new String[0]);

        // The cast makes priority sort numerically, so "10" comes before "9" in descending order.
        query += " ORDER BY CAST(priority AS INTEGER) DESC;";

        Cursor cursor = sqldb.rawQuery(query, args);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                Product product = toProduct(cursor);
                list.add(attachOrder(product));
            }
            cursor.close();
        }

        return list;

    }

    /**
     * Reads the row for this code even if it is inactive. With no match it returns a blank Product
     * rather than null; if several rows matched, the last one would be kept.
     */
    public Product getProduct(String code) {

        Product product = new Product();

        String[] args = new String[]{
                code
        };

        Cursor cursor = sqldb.query("product", null, "code=?", args, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                product = toFullProduct(cursor);
                product = attachOrder(product);
            }
            cursor.close();
        }

        return product;

    }

    /**
     * Same grouping as getDarmaniGroups, applied to shape and cShape.
     */
    public List<DrugShapeEntity> getDrugShapes() {

        List<DrugShapeEntity> list = new ArrayList<>();

        Cursor cursor = sqldb.rawQuery("SELECT shape , cShape FROM product WHERE shape NOT LIKE ' ' GROUP BY shape;", null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                DrugShapeEntity shape = toDrugShapeEntity(cursor);
                list.add(shape);
            }
            cursor.close();
        }

        return list;

    }

    /**
     * The favorite lookup and the replace share one transaction, so they see the same stored row.
     */
    public synchronized void insertProduct(Product product) {
        sqldb.beginTransactionNonExclusive();
        try {
            markFavoriteIfNeeded(product);
            ContentValues cv = toContentValues(product);
            sqldb.insertWithOnConflict("product", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            sqldb.setTransactionSuccessful();
        } finally {
            sqldb.endTransaction();
        }
    }

    /**
     * The batch commits as a whole. If any product throws, the transaction ends without being
     * marked successful and none of the rows are kept.
     */
    public synchronized void insertProducts(List<Product> products) {
        sqldb.beginTransactionNonExclusive();
        try {
            for (int i = 0; i < products.size(); i++) {
                markFavoriteIfNeeded(products.get(i));
                ContentValues cv = toContentValues(products.get(i));
                sqldb.insertWithOnConflict("product", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            sqldb.setTransactionSuccessful();
        } finally {
            sqldb.endTransaction();
        }
    }

    /**
     * Only ever sets the flag to "1": unlisted codes keep their value, and codes with no row
     * update nothing. Null or empty input returns before a transaction opens.
     */
    public synchronized void setFavorites(List<String> drugCodes) {
        if (drugCodes == null || drugCodes.isEmpty()) {
            return;
        }

        sqldb.beginTransactionNonExclusive();
        try {
            ContentValues cv = new ContentValues();
            cv.put("is_favorite", "1");
            for (String code : drugCodes) {
                sqldb.update("product", cv, "code=?", new String[]{code});
            }
            sqldb.setTransactionSuccessful();
        } finally {
            sqldb.endTransaction();
        }
    }

    /**
     * Each non-empty argument adds one AND clause, and companyCode "-1" means any company. Code
     * and company match exactly, while name and group match as substrings. Rows come from product
     * alone, with no kala_mojodi join and no priority ordering.
     */
    public List<Product> filterProducts(String productCode, String productName, String companyCode, String drugGroup) {

        List<Product> list = new ArrayList<>();

        List<String> args = new ArrayList<>();

        String selection = "is_active =1";

        if (productCode != null && productCode.length() > 0) {
            selection += " AND code=?";
            args.add(productCode);
        }

        if (productName != null && productName.length() > 0) {
            selection += " AND name LIKE ?";
            args.add("%" + productName + "%");
        }

        if (companyCode != null && companyCode.length() > 0 && !companyCode.equals("-1")) {
            selection += " AND company_code=?";
            args.add(companyCode);
        }

        if (drugGroup != null && drugGroup.length() > 0) {
            selection += " AND darmani_group LIKE ?";
            args.add("%" + drugGroup + "%");
        }

        Cursor cursor = sqldb.query("product", null, selection, args.isEmpty() ? null : args.toArray(new String[0]), null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                Product product = toFullProduct(cursor);
                list.add(attachOrder(product));
            }
            cursor.close();
        }

        return list;

    }

    /**
     * Returns the number of rows removed; stored favorite flags go with them, so later inserts
     * have none to keep.
     */
    public synchronized int deleteAll() {
        return sqldb.delete("product", null, null);
    }

}
