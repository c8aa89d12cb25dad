/*
 * Shows either the user's orders or a searchable product list in one ListView, chosen by the
 * status extra. In order mode it reads summaries from OrderDao, labels each one and opens
 * BasketActivity for a tapped order. In product mode each keystroke reruns
 * ProductDao.searchProducts and replaces the adapter. The orders field and the item click listener
 * are set only in order mode.
 */
package ir.dranovia.dranovia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dao.OrderDao;
import app.dao.ProductDao;

import ir.dranovia.dranovia.R;
import ir.dranovia.dranovia.entity.OrderEntity;
import ir.dranovia.dranovia.entity.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapters.OrderAdapter;

import locale.LocaleContextHelper;

/**
 * Lists by the "status" extra: "2" archived and "3" current orders, any other status (or none) the
 * products that ProductDao.searchProducts gives for it, narrowed by the search box. A status with
 * "BB" shows the text after it as the title.
 */
public class PagerActivity extends AppCompatActivity implements TextWatcher, AdapterView.OnItemClickListener {

    private String status;
    private ListView list;
    /**
     * Null in product mode; it is read only from onItemClick, which is registered only in order
     * mode.
     */
    private List<OrderEntity> orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);
        status = getIntent().getStringExtra("status");
        list = findViewById(R.id.list);
        TextView title = findViewById(R.id.title);
        EditText search = findViewById(R.id.search);
        // The raw status is passed to getOrders, so "2" and "3" are also the order_state values
        // queried.
        if ("2".equals(status) || "3".equals(status)) {
            title.setText("2".equals(status) ? R.string.archived_orders : R.string.current_orders);
            search.setVisibility(View.GONE);
            orders = OrderDao.getInstance(this).getOrders(status);
            for (OrderEntity order : orders) {
                // getOrders leaves the name empty, so the order label goes into pName, which
                // OrderAdapter shows as the row name.
                order.setpName(getString(R.string.order, order.getOrderId()));
            }
            list.setAdapter(new OrderAdapter(this, orders));
            list.setOnItemClickListener(this);
            // Returning here skips the search listener, so order mode never reacts to typing.
            return;
        }
        if (status != null && status.contains("BB")) {
            // For "137BBOffer" the title is "Offer".
            title.setText(status.substring(status.indexOf("BB") + 2));
        }
        search.addTextChangedListener(this);
        // The empty keyword fills the list before anything is typed.
        showProducts("");
    }

    private void showProducts(String keyword) {
        List<Map<String, String>> rows = new ArrayList<>();
        // The status from the intent goes to every search along with the keyword.
        for (Product product : ProductDao.getInstance(this).searchProducts(0, keyword, status)) {
            Map<String, String> row = new HashMap<>();
            row.put("name", product.getpName());
            row.put("generic", product.getGenericName());
            row.put("order", String.valueOf(product.getOrder()));
            rows.add(row);
        }
        // A new adapter is set on each keystroke, with rows rebuilt from the query each time.
        list.setAdapter(new SimpleAdapter(this, rows, R.layout.item_row,
                new String[]{"name", "generic", "order"}, new int[]{R.id.row_name, R.id.row_detail, R.id.row_count}));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BasketActivity.class);
        intent.putExtra("order_id", orders.get(position).getOrderId());
        intent.putExtra("order_state", orders.get(position).getOrderState());
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Searches on every change with surrounding spaces removed, so " asp " searches "asp".
        showProducts(s.toString().trim());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextHelper.wrap(base));
    }
}
