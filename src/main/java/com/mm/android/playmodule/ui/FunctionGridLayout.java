/*
 * Lays out the visible children as a grid of equal-width cells, using one, two or three columns
 * depending on how many are visible, and mirrors the order for right-to-left locales. onMeasure
 * builds the visibleChildren list, sizes each cell and computes spacing, the height left after
 * rowCount rows of the tallest child. onLayout reads that list and spacing, so it relies on
 * measure having run first. The leftover height is split into rowCount + 1 equal gaps, one above
 * each row.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.TextUtilsCompat;

import java.util.ArrayList;
import java.util.List;

public class FunctionGridLayout extends ViewGroup {

    /**
     * Read once from the locale in the constructor; a later locale change does not update it.
     */
    private boolean isRtl = false;
    private int columnCount = 3;
    /**
     * Used only to share out vertical space; extra visible children still flow into further rows.
     */
    private int rowCount = 2;
    private int spacing;
    private List<View> visibleChildren = new ArrayList<>();

    public FunctionGridLayout(Context context) {
        this(context, null);
    }

    public FunctionGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A direction of 1 means right-to-left.
        int rtl = TextUtilsCompat.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale);
        isRtl = rtl == 1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int colIndex = 0, top = spacing / (rowCount + 1), left = 0; colIndex < visibleChildren.size(); colIndex++) {
            View childView = visibleChildren.get(colIndex);
            // Each multiple of columnCount starts a new row. Example with width 900 and three
            // columns: x is 0, 300, 600, then 0 again. In right-to-left the first cell sits at 900
            // - 300 = 600, and the next ones at 300 and 0.
            if (colIndex == 0) {
                top = spacing / (rowCount + 1);
                if (!isRtl) {
                    left = 0;
                } else {
                    left = getMeasuredWidth() - childView.getMeasuredWidth();
                }
            } else if (colIndex % columnCount == 0) {
                if (isRtl) {
                    left = getMeasuredWidth() - childView.getMeasuredWidth();
                } else {
                    left = 0;
                }
                // Each row step is this child's own height plus one gap.
                top += childView.getMeasuredHeight() + spacing / (rowCount + 1);
            } else {
                if (!isRtl) {
                    left += childView.getMeasuredWidth();
                } else {
                    left -= childView.getMeasuredWidth();
                }
            }
            childView.layout(left, top, left + childView.getMeasuredWidth(), top + childView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        visibleChildren.clear();
        int maxViewHeight = 0;

        for (int i = 0; i < childCount; i++) {
            // Children that are not VISIBLE, INVISIBLE ones included, get no cell.
            if (getChildAt(i).getVisibility() == VISIBLE) {
                visibleChildren.add(getChildAt(i));
            }
        }
        if (visibleChildren.size() <= 1) {
            columnCount = 1;
        } else if (visibleChildren.size() == 2) {
            columnCount = 2;
        } else {
            columnCount = 3;
        }

        // Every child is measured, hidden ones too, and all of them count toward maxViewHeight.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
            if (maxViewHeight < child.getMeasuredHeight()) {
                maxViewHeight = child.getMeasuredHeight();
            }
            // Width is forced to an equal share, e.g. 900 / 3 = 300; height stays what the child
            // asked for.
            child.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() / columnCount, MeasureSpec.EXACTLY),
                childHeightMeasureSpec);
        }
        // Example: height 500, tallest child 200 and two rows give spacing 100, so each gap is 100
        // / 3 = 33.
        spacing = getMeasuredHeight() - maxViewHeight * rowCount;
    }

    /**
     * No layout is requested here, so the value applies from the next measure pass.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
