package com.mm.android.mobilecommon.widget.sticky.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the local-file screens. Section headers are not drawn; the cells are laid out as a plain grid,
 * and whether headers would ignore the padding is only kept.
 */
public class StickyGridHeadersGridView extends GridView {
    private boolean headersIgnorePadding;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadersIgnorePadding(boolean ignore) {
        headersIgnorePadding = ignore;
    }
}
