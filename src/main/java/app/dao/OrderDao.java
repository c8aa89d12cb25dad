/*
 * Reads and writes order lines in the orders table. Writes come from the sync. Reads join product
 * and price by product code to give names and totals. getOrders groups the lines into one summary
 * per order and calls getTotalPrice for each.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ir.dranovia.dranovia.entity.OrderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton access to the orders table, one row per order line. Order id "-1" is the open basket.
 */
public class OrderDao extends BaseManager {

    private static OrderDao instance = null;

    public static synchronized OrderDao getInstance(Context context) {
        if (instance == null) {
            instance = new OrderDao(context);
        }
        return instance;
    }

    private OrderDao(Context context) {
        super(context, "orders");
    }

    /**
     * Fills only id, state and count; callers add the columns their own query has, such as
     * product_code, name or price.
     */
    private static OrderEntity toOrderEntity(Cursor cursor) {
        OrderEntity order = new OrderEntity();
        order.setOrderId(cursor.getString(cursor.getColumnIndex("order_id")));
        order.setOrderState(cursor.getString(cursor.getColumnIndex("order_state")));
        order.setCount(cursor.getString(cursor.getColumnIndex("count")));
        return order;
    }

    /**
     * The line of this product, taken from the open basket when it holds one, else from any order;
     * null when no order holds it.
     */
    public OrderEntity getByProductCode(String code) {
        // order_id = '-1' is 1 for basket rows and 0 for others, so sorting it descending puts a
        // basket line first. Among several non-basket lines, which one comes back is not fixed.
        Cursor cursor = sqldb.rawQuery("SELECT * FROM orders WHERE product_code = ? ORDER BY order_id = '-1' DESC LIMIT 1", new String[]{code});
        OrderEntity order = null;
        if (cursor.moveToFirst()) {
            order = toOrderEntity(cursor);
            order.setProductCode(code);
        }
        cursor.close();
        return order;
    }

    /**
     * The order's lines with the product's name and its price from the price table.
     */
    public List<OrderEntity> getOrderItems(String orderId) {
        List<OrderEntity> list = new ArrayList<>();
        // The left joins keep a line whose product or price row is missing, with a null name and
        // price.
        Cursor cursor = sqldb.rawQuery("SELECT o.*, p.name, pr.price FROM orders o LEFT JOIN product p ON p.code = o.product_code LEFT JOIN price pr ON pr.code = o.product_code WHERE o.order_id = ?", new String[]{orderId});
        while (cursor.moveToNext()) {
            OrderEntity order = toOrderEntity(cursor);
            order.setProductCode(cursor.getString(cursor.getColumnIndex("product_code")));
            order.setpName(cursor.getString(cursor.getColumnIndex("name")));
            order.setPrice(cursor.getLong(cursor.getColumnIndex("price")));
            list.add(order);
        }
        cursor.close();
        return list;
    }

    /**
     * The sum of count times price over the order's lines; a line without a price adds nothing.
     */
    public long getTotalPrice(String orderId) {
        // The inner join drops lines without a price. count is TEXT, but SQLite converts it for
        // the product, so "2" times 1500 adds 3000.
        Cursor cursor = sqldb.rawQuery("SELECT SUM(o.count * pr.price) FROM orders o JOIN price pr ON pr.code = o.product_code WHERE o.order_id = ?", new String[]{orderId});
        long total = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        return total;
    }

    public String getArrivalDays(String orderId) {
        Cursor cursor = sqldb.rawQuery("SELECT arrival_days FROM orders WHERE order_id = ? LIMIT 1", new String[]{orderId});
        // One line's arrival_days stands for the whole order; an order with no lines gives an
        // empty string.
        String days = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return days;
    }

    /**
     * One entry per order in this state: its id, state, number of lines as count and total price.
     */
    public List<OrderEntity> getOrders(String state) {
        List<OrderEntity> list = new ArrayList<>();
        // count here is the number of lines per order, not units: an order with lines of 2 and 5
        // units shows 2. order_id is TEXT, so DESC sorts as text and "9" comes before "10".
        Cursor cursor = sqldb.rawQuery("SELECT order_id, order_state, COUNT(*) AS count FROM orders WHERE order_state = ? GROUP BY order_id ORDER BY order_id DESC", new String[]{state});
        while (cursor.moveToNext()) {
            OrderEntity order = toOrderEntity(cursor);
            // Runs one more query per order on the same connection while this cursor is still
            // open.
            order.setPrice(getTotalPrice(order.getOrderId()));
            list.add(order);
        }
        cursor.close();
        return list;
    }

    /**
     * orders has no key column, so replaceAll never replaces here: each sync appends its lines to
     * those already stored.
     */
    public void insertAll(List<OrderEntity> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (OrderEntity order : list) {
            ContentValues cv = new ContentValues();
            cv.put("order_id", order.getOrderId());
            cv.put("order_state", order.getOrderState());
            cv.put("product_code", order.getProductCode());
            cv.put("count", order.getCount());
            cv.put("arrival_days", order.getArrivalDays());
            rows.add(cv);
        }
        replaceAll(rows);
    }
}
