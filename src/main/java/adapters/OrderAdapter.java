/*
 * Binds order entries into item_row cells of a ListView, reusing a recycled row view when one is
 * given.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.dranovia.dranovia.R;
import ir.dranovia.dranovia.entity.OrderEntity;

import java.util.List;

import format.PriceUtils;

/**
 * Order lines: name, count and price.
 */
public class OrderAdapter extends ArrayAdapter<OrderEntity> {

    public OrderAdapter(Context context, List<OrderEntity> orders) {
        super(context, R.layout.item_row, orders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has the item_row layout, so only its three texts are replaced.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_row, parent, false);
        OrderEntity order = getItem(position);
        ((TextView) view.findViewById(R.id.row_name)).setText(order.getpName());
        ((TextView) view.findViewById(R.id.row_detail)).setText(order.getCount());
        ((TextView) view.findViewById(R.id.row_count)).setText(PriceUtils.format(order.getPrice()));
        return view;
    }
}
