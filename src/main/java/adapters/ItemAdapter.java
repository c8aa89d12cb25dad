/*
 * Fills the shared name grid from either product groups or drug shapes; a tap passes on the shown
 * name and the darmani flag fixed at construction.
 */
package adapters;

import ir.dranovia.dranovia.entity.DarmaniEntity;
import ir.dranovia.dranovia.entity.DrugShapeEntity;

import java.util.List;

/**
 * The product groups or the drug shapes; a tap hands the name on with whether it is a group.
 */
public class ItemAdapter extends NameAdapter {

    public interface Listener {
        void onGroupItemClick(String name, boolean darmani);
    }

    private final boolean darmani;
    private final Listener listener;

    public ItemAdapter(List<DarmaniEntity> groups, boolean darmani, Listener listener) {
        for (DarmaniEntity group : groups) {
            names.add(group.getDarmaniName());
        }
        this.darmani = darmani;
        this.listener = listener;
    }

    /**
     * A shape list always reports darmani as false, so the listener gets the same flag for every
     * shape tap.
     */
    public ItemAdapter(List<DrugShapeEntity> shapes, Listener listener) {
        for (DrugShapeEntity shape : shapes) {
            names.add(shape.getShapeName());
        }
        this.darmani = false;
        this.listener = listener;
    }

    @Override
    void onItemClick(int position) {
        // Only the name is kept per row, so the listener receives the shown text rather than the
        // entity.
        listener.onGroupItemClick(names.get(position), darmani);
    }
}
