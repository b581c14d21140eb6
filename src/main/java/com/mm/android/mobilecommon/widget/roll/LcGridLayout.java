/*
 * Wraps a GridLayoutManager built through GridBuilder. Passing null to setLayoutManager with a
 * context creates a three-column grid that smooth scrolls with start snapping, swallows
 * IndexOutOfBoundsException during layout, and sizes cells by adapter view type. setSpanCount uses
 * the stored manager, so it must come after setLayoutManager.
 */
package com.mm.android.mobilecommon.widget.roll;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LcGridLayout extends LcBaseLayoutManager<GridLayoutManager> {
    public LcGridLayout(LcBaseLayoutManager.LcBaseLayoutBuilder builder) {
        super(builder);
    }

    public GridLayoutManager getGridManager() {
        return layoutManager;
    }

    public static final class GridBuilder  extends  LcBaseLayoutBuilder< GridLayoutManager > {

        public GridBuilder(Context context) {
            super(context);
        }
        public GridBuilder setAdapter(LcBaseAdapter adapter) {
            this.adapter = adapter ;
            return this;
        }
        public LcGridLayout build() {
            return new LcGridLayout(this);
        }
        public GridBuilder setLayoutManager(GridLayoutManager layout) {
            // A non-null manager is stored as given, with none of the overrides or span lookup
            // below; null without a context stores null.
            if(layout ==null && context != null){
                layout = new GridLayoutManager(context, 3){
                    @Override
                    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                        // LcLayoutManager snaps the target item to the top edge.
                        RecyclerView.SmoothScroller scroller = new LcRecyclerView.LcLayoutManager(context);
                        scroller.setTargetPosition(position);
                        startSmoothScroll(scroller);
                    }
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                };
                //3表示就是屏幕一行显示的个数。
                ((GridLayoutManager)layout).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The adapter must be set before layout runs, since every lookup calls it.
                        // Type 0 and unknown types span 3, type 1 spans 1, and type 2 spans 4,
                        // capped at the grid's span count.
                        int itemType =  adapter.getItemViewType(position) ;
                        // With the default three columns, type 0 fills a row and type 1 puts three
                        // cells in a row.
                        if (itemType == 0) {
                            return 3;
                        } else if (itemType == 1) {
                            return 1;
                        }else if (itemType== 2){
                            return Math.min(4, layoutManager.getSpanCount());
                        }
                        return 3;
                    }
                });

            }
            this.layoutManager = layout ;
           return this ;
        }

        public  GridBuilder setSpanCount(int spanCount ) {
            // Zero or negative counts fall back to three: setSpanCount(0) gives 3, setSpanCount(4)
            // gives 4.
            if(spanCount <=0){
                this.spanCount = 3;
            }else{
                this.spanCount = spanCount;
            }
           this.layoutManager.setSpanCount(this.spanCount);
            return this ;
        }
    }
}
