/*
 * Base for the grid adapters. Subclasses fill names in their constructors; this class inflates
 * item_row, binds each name and turns a tap into onItemClick with the row's current position.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.dranovia.dranovia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of names; a tap reports the position of the name.
 */
abstract class NameAdapter extends RecyclerView.Adapter<NameAdapter.Holder> {

    /**
     * Its order is the grid's order, and subclasses rely on the same index in their own lists.
     */
    final List<String> names = new ArrayList<>();

    abstract void onItemClick(int position);

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.row_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(names.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, not the bound position, so a holder
                // reused for another row reports the row it now shows.
                onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
