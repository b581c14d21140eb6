/*
 * Reserves height px below every row in getItemOffsets and paints that gap in onDraw. The line
 * runs from the list's left padding plus marginStart to its right padding edge.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height (px) and colour under each row of a list, indented by marginStart (px).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int marginStart;
    private final int height;

    public DividerDecoration(Context context, int marginStart, int height, int color) {
        this.marginStart = marginStart;
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is offset, so rows are pushed apart and the divider never covers their
        // content.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginStart;
        int right = parent.getWidth() - parent.getPaddingRight();
        // Loops over the attached children only, including the last, so the final row gets a line
        // too.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + height, paint);
        }
    }
}
