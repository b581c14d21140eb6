/*
 * Leaves a gap of dividerWidth to the right of each cell and a gap of dividerHeight below it, then
 * paints the drawable into both gaps.
 */
package com.mm.android.mobilecommon.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given divider under and to the right of each cell of a grid (or list): horizontal lines
 * of dividerHeight pixels and vertical lines of dividerWidth pixels.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int dividerWidth;
    private final int dividerHeight;

    public DividerItemDecoration(Drawable divider, int dividerWidth, int dividerHeight) {
        this.divider = divider;
        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, dividerWidth, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no drawable the gaps are still reserved but stay empty.
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip runs dividerWidth past the cell's right edge to fill the corner
            // where the two gaps meet. For a cell spanning x 0..100 and y 0..50 with widths 2 and
            // 1, the bottom strip is (0,50)-(102,51) and the right strip is (100,0)-(102,50).
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + dividerWidth, child.getBottom() + dividerHeight);
            divider.draw(c);
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom());
            divider.draw(c);
        }
    }
}
