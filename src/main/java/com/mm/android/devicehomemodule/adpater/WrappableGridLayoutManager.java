/*
 * Grid layout manager that sizes itself to its content. It measures every item, sums them by rows
 * (vertical) or columns (horizontal), then fits the totals to the parent's measure spec mode.
 * Auto-measure is turned off so RecyclerView calls this onMeasure. childSize is a scratch array
 * that each measureChild call fills with a width and a height.
 */
package com.mm.android.devicehomemodule.adpater;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrappableGridLayoutManager extends GridLayoutManager {

    /**
     * [width, height] of the last measured child; if the recycler returns no view, the previous
     * values stay.
     */
    private int[] childSize = new int[2];

    /**
     * Gets the view for the position from the recycler, measures it against its layout params and
     * the padding, adds margins and decoration insets, then hands the view back. Results go into
     * measuredDimension rather than a return value.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {

        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                    widthSpec,
                    getPaddingStart() + getPaddingEnd(),
                    p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    heightSpec,
                    getPaddingTop() + getPaddingBottom(),
                    p.height);
            view.measure(childWidthSpec, childHeightSpec);

            // measured size plus margins
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

            // add item decoration insets
            Rect decorRect = new Rect();
            calculateItemDecorationsForChild(view, decorRect);
            measuredDimension[0] += decorRect.left;
            measuredDimension[0] += decorRect.right;
            measuredDimension[1] += decorRect.top;
            measuredDimension[1] += decorRect.bottom;

            // Returns the view to the recycler so the layout pass can reuse it.
            recycler.recycleView(view);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        //开始测量各个item的大小
        //初始化必要grid信息
        int tempWidth = 0, tempHeight = 0;
        int w = 0, h = 0;

        // Each i % spanCount == 0 starts a new row (a column when horizontal) and first adds the
        // previous one to the totals. When vertical, a row's width is the sum of its items and its
        // height is their maximum; the total width is the widest row and the total height is the
        // sum of the rows. Example: span 2, items 100x40, 120x50, 90x30 give rows 220x50 and
        // 90x30, so w=220 and h=80. The last item closes the final row.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    childSize);
            if (i % getSpanCount() == 0) {
                if (getOrientation() == VERTICAL) {
                    w = Math.max(w, tempWidth);
                    h += tempHeight;
                } else {
                    w += tempWidth;
                    h = Math.max(h, tempHeight);
                }
                tempWidth = childSize[0];
                tempHeight = childSize[1];
            } else {
                if (getOrientation() == VERTICAL) {
                    tempWidth += childSize[0];
                    tempHeight = Math.max(tempHeight, childSize[1]);
                } else {
                    tempWidth = Math.max(tempWidth, childSize[0]);
                    tempHeight += childSize[1];
                }
            }
            if (i == getItemCount() - 1) {
                if (getOrientation() == VERTICAL) {
                    w = Math.max(w, tempWidth);
                    h += tempHeight;
                } else {
                    w += tempWidth;
                    h = Math.max(h, tempHeight);
                }
            }
        }
        // EXACTLY keeps the parent's size, AT_MOST takes the smaller of it and the content, and
        // UNSPECIFIED uses the content. With zero items w and h stay 0, so wrapping sizes become
        // 0.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                break;
            case View.MeasureSpec.AT_MOST:
                widthSize = Math.min(widthSize, w);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                widthSize = w;
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                break;
            case View.MeasureSpec.AT_MOST:
                heightSize = Math.min(heightSize, h);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                heightSize = h;
        }
        setMeasuredDimension(widthSize, heightSize);

    }

    /**
     * onMeasure above measures the items itself; RecyclerView's automatic measuring would call it
     * before the items are counted, and the first position measured would throw.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /**
     * Passes a null context and a span count of 1 to GridLayoutManager.
     */
    protected WrappableGridLayoutManager() {
        super(null, 1);
    }
}
