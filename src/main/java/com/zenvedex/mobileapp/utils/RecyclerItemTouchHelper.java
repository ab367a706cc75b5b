/*
 * An ItemTouchHelper callback that turns swipes on shipment rows into a listener call and turns
 * off drag-to-move. The listener gets the swiped holder, the direction and the holder's adapter
 * position, and decides what the swipe does.
 */
package com.zenvedex.mobileapp.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobileapp.adapters.RecyclerShipmentAdapter;

/**
 * Hands a swiped card to the listener with its position; cards are not moved by dragging. Only
 * shipment cards swipe: the listeners read the swiped card's package.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    public interface RecyclerItemTouchHelperListener {
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    private final RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Returning 0 for any holder that is not a shipment row blocks swiping on it. Shipment
        // rows use the swipe directions given to the constructor.
        return viewHolder instanceof RecyclerShipmentAdapter.ShipmentViewHolder ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read at the moment of the swipe. getAdapterPosition gives NO_POSITION
        // (-1) if the adapter changed meanwhile, and the listener receives that value as is.
        listener.onItemSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }
}
