/*
 * Shows the items of one order, identified by the order_id and order_state extras. onCreate reads
 * the extras first, then calls bindViews, then populateBasket, which uses the views bound in that
 * step. populateBasket fills the list through OrderAdapter and shows the total price and the
 * arrival days, all read from OrderDao for the same orderId. The view-factor button passes both
 * extras on to WebViewActivity.
 */
package ir.dranovia.dranovia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dao.OrderDao;

import ir.dranovia.dranovia.R;
import ir.dranovia.dranovia.entity.OrderEntity;

import java.util.List;

import locale.LocaleContextHelper;

import format.PriceUtils;

import adapters.OrderAdapter;

public class BasketActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backButton;
    private String orderId;
    private String orderState;
    private ListView basketList;
    private OrderAdapter adapter;
    private List<OrderEntity> orders;
    private TextView totalPriceView;
    private TextView arrivalView;
    private Button viewFactorButton;


    void populateBasket() {
        backButton.setOnClickListener(this);
        // The list, total and arrival days are three separate queries for the same orderId, so all
        // three describe the same order.
        orders = OrderDao.getInstance(this).getOrderItems(orderId);
        adapter = new OrderAdapter(this, orders);
        basketList.setAdapter(adapter);
        // The total is formatted by PriceUtils before the label and unit text are added.
        totalPriceView.setText("جمع کل: " + PriceUtils.format(OrderDao.getInstance(this).getTotalPrice(orderId)) + " ریال");
        arrivalView.setText("مدت وصول:" + OrderDao.getInstance(this).getArrivalDays(orderId) + " روز");
    }

    void bindViews() {
        viewFactorButton = findViewById(R.id.activity_basket_view_factor);
        viewFactorButton.setOnClickListener(this);
        arrivalView = findViewById(R.id.activity_basket_vosool);
        totalPriceView = findViewById(R.id.activity_basket_total_price);
        backButton = findViewById(R.id.back);
        basketList = findViewById(R.id.basket_list);
        titleView = findViewById(R.id.title);
        // The title uses orderId, so onCreate must read the extras before this method runs.
        titleView.setText("جزئیات درخواست شماره  " + orderId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.activity_basket_view_factor:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Both extras are forwarded under the same keys this activity reads in onCreate.
                intent.putExtra("order_id", orderId);
                intent.putExtra("order_state", orderState);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);

        // Without extras, orderId and orderState stay null, and that null reaches the title, the
        // DAO queries and the forwarded intent.
        if (getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getString("order_id");
            orderState = getIntent().getExtras().getString("order_state");
        }

        bindViews();
        populateBasket();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // attachBaseContext runs before onCreate, so the wrapped context already applies when
        // setContentView inflates the layout.
        super.attachBaseContext(LocaleContextHelper.wrap(context));
    }
}
