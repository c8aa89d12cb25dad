/*
 * Builds a picker of the special baskets and opens PagerActivity with a status string built from
 * the picked basket. Each basket becomes a map of three texts, bound by key into item_row. The tap
 * index is then used to look the basket up again in the same list.
 */
package adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AlertDialog;

import ir.dranovia.dranovia.R;
import ir.dranovia.dranovia.activity.PagerActivity;
import ir.dranovia.dranovia.entity.SabadVije;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the special baskets; a tap lists the basket's products.
 */
public class SabadVijeDialog {

    public SabadVijeDialog(final Context context, final List<SabadVije> baskets) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (SabadVije basket : baskets) {
            Map<String, String> row = new HashMap<>();
            row.put("sharh", basket.getSharh());
            // A percent sign is appended, e.g. 10 is shown as "10%".
            row.put("takhfif", basket.getTakhfif() + "%");
            row.put("range", basket.getAz() + " – " + basket.getTa() + "  " + basket.getZaman());
            rows.add(row);
        }
        SimpleAdapter adapter = new SimpleAdapter(context, rows, R.layout.item_row,
                new String[]{"sharh", "takhfif", "range"}, new int[]{R.id.row_name, R.id.row_detail, R.id.row_count});
        new AlertDialog.Builder(context)
                .setTitle(R.string.special_baskets)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SabadVije basket = baskets.get(which);
                        Intent intent = new Intent(context, PagerActivity.class);
                        // The status is "13", the basket code, "BB" and then the description.
                        // PagerActivity shows the text after the first "BB" as its title and
                        // passes the whole status on to the product search. A code that holds "BB"
                        // moves where that title starts.
                        intent.putExtra("status", "13" + basket.getCode() + "BB" + basket.getSharh());
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
