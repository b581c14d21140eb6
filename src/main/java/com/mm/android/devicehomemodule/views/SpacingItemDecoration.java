/*
 * Adds horizontal gaps between RecyclerView items: half the spacing on each inner side, none on
 * the outer side of the first item, and three spacings after the last item, mirrored for
 * right-to-left layouts.
 */
package com.mm.android.devicehomemodule.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.utils.ScreenUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(final int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        // Example with spacing 10 in left-to-right: the first item gets left 0 and right 5, middle
        // items 5 and 5, and the last item 5 and 30. Odd values round down, so 7 gives 3.
        final int position = parent.getChildAdapterPosition(view);

        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Without an adapter there is no item count to find the last item, so the middle gap is
        // used.
        if (adapter == null) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            return;
        }
        final int count = adapter.getItemCount();
        // A single item matches this first branch, so it never receives the trailing gap.
        if (position ==0) {
            if (parent.getContext() != null && ScreenUtils.isRtl(parent.getContext())) {
                outRect.left = spacing / 2;
                outRect.right = 0;
            } else {
                outRect.left = 0;
                outRect.right = spacing / 2;
            }
        } else if (position == count - 1) {
            if (parent.getContext() != null && ScreenUtils.isRtl(parent.getContext())) {
                outRect.left = spacing * 3;
                outRect.right = spacing / 2;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing * 3;
            }
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }

    }

}
