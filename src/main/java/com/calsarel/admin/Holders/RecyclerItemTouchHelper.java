/*
 * Adapts ItemTouchHelper swipe and drag callbacks to a list of SlotViewHolder rows. The
 * constructor takes the allowed drag and swipe directions and the listener. A finished swipe goes
 * to the listener with the holder, the direction and the adapter position. The select, draw and
 * clear callbacks move and reset only the holder's viewForeground, so its background stays in
 * place and shows beneath it as the row slides.
 */
package com.calsarel.admin.Holders;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Any drag onto another row is accepted, but nothing is reordered here; moving data is
        // left to whoever handles the adapter.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, when the adapter
        // changed before the swipe ended, so the listener has to check the position before using
        // it.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // ItemTouchHelper passes a null holder when the gesture returns to idle, so this guard
        // skips that call.
        if (viewHolder != null) {
            View view = ((SlotViewHolder) viewHolder).viewForeground;
            if (view != null) {
                getDefaultUIUtil().onSelected(view);
            }
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View view = ((SlotViewHolder) viewHolder).viewForeground;
        if (view != null) {
            getDefaultUIUtil().onDrawOver(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View view = ((SlotViewHolder) viewHolder).viewForeground;
        if (view != null) {
            getDefaultUIUtil().clearView(view);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Each of these casts assumes every row handled here is a SlotViewHolder; any other holder
        // type throws ClassCastException.
        View view = ((SlotViewHolder) viewHolder).viewForeground;
        if (view != null) {
            getDefaultUIUtil().onDraw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }
    }


    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
