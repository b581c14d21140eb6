/*
 * Keeps the open rows by position in openPositions, which outlives the views. initialize hangs a
 * PositionBinding on a row's SwipeLayout, both as a tag keyed by the layout id and as its swipe
 * listener. The binding writes the row's opens and closes into the set and passes them to the
 * adapter when the adapter implements OnSwipeStateListener. When a view is reused,
 * updateConvertView moves the binding to the new position and opens or closes the layout to match
 * the set.
 */
package com.mm.android.mobilecommon.widget.swipe.implments;

import android.view.View;

import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeAdapterInterface;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeItemMangerInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which rows of a list are open while their views are recycled: a row view's SwipeLayout is
 * bound to a position, shows that position's state and reports its opening and closing.
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {
    public interface OnSwipeStateListener {
        void onOpen(int position, SwipeLayout swipeLayout);

        void onClose(int position, SwipeLayout swipeLayout);
    }

    private final SwipeAdapterInterface adapter;
    private final Set<Integer> openPositions = new HashSet<>();
    /**
     * Every layout ever bound, so closeItem can find the one now showing a position.
     */
    private final Set<SwipeLayout> layouts = new HashSet<>();

    public SwipeItemMangerImpl(SwipeAdapterInterface adapter) {
        this.adapter = adapter;
    }

    private class PositionBinding implements SwipeLayout.SwipeListener {
        /**
         * Changed when the view is reused; it is -1 while the layout is being set to its new row's
         * state.
         */
        int position;

        PositionBinding(int position) {
            this.position = position;
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            openPositions.add(position);
            if (adapter instanceof OnSwipeStateListener) {
                ((OnSwipeStateListener) adapter).onOpen(position, layout);
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
            if (adapter instanceof OnSwipeStateListener) {
                ((OnSwipeStateListener) adapter).onClose(position, layout);
            }
        }
    }

    public void initialize(View itemView, int position) {
        SwipeLayout layout = itemView.findViewById(adapter.getSwipeLayoutId(position));
        if (layout == null) {
            return;
        }
        PositionBinding binding = new PositionBinding(position);
        // View.setTag with a key needs an id resource as the key, which the layout id is. The same
        // key finds the binding again later.
        layout.setTag(adapter.getSwipeLayoutId(position), binding);
        layout.addSwipeListener(binding);
        layouts.add(layout);
        show(layout, position);
    }

    public void updateConvertView(View itemView, int position) {
        SwipeLayout layout = itemView.findViewById(adapter.getSwipeLayoutId(position));
        if (layout == null) {
            return;
        }
        Object tag = layout.getTag(adapter.getSwipeLayoutId(position));
        if (tag instanceof PositionBinding) {
            ((PositionBinding) tag).position = -1;
            show(layout, position);
            ((PositionBinding) tag).position = position;
        } else {
            initialize(itemView, position);
        }
    }

    private void show(SwipeLayout layout, int position) {
        if (openPositions.contains(position)) {
            layout.open();
        } else {
            layout.close();
        }
    }

    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public void closeItem(int position) {
        // The position leaves the set first. The matching view's close then reports the change to
        // the adapter if that view was still open.
        openPositions.remove(position);
        for (SwipeLayout layout : layouts) {
            Object tag = layout.getTag(adapter.getSwipeLayoutId(position));
            if (tag instanceof PositionBinding && ((PositionBinding) tag).position == position) {
                layout.close();
            }
        }
    }
}
