/*
 * Shows prize products row by row in a vertical LinearLayout. The list travels in the fragment's
 * arguments, so it survives the fragment being recreated.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.dranovia.dranovia.R;
import ir.dranovia.dranovia.entity.JashnvareEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The prize products, each with its description.
 */
public class ProductListFragment extends Fragment {

    public static ProductListFragment newInstance(List<JashnvareEntity> prizes) {
        Bundle args = new Bundle();
        // Copied into an ArrayList because putSerializable needs a Serializable list; later
        // changes to the caller's list do not reach the fragment.
        args.putSerializable("prizes", new ArrayList<>(prizes));
        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Every row is inflated at once with no recycling, so a long list builds all of its views
        // up front.
        for (JashnvareEntity prize : (List<JashnvareEntity>) getArguments().getSerializable("prizes")) {
            View row = inflater.inflate(R.layout.item_row, layout, false);
            ((TextView) row.findViewById(R.id.row_name)).setText(prize.getpName());
            ((TextView) row.findViewById(R.id.row_detail)).setText(prize.getSharh());
            layout.addView(row);
        }
        return layout;
    }
}
