package com.lc.btl.common.list;

import android.view.View;

/**
 * A list that can show a footer view (for example "loading more").
 */
public interface FooterViewProvider {
    void setFooterView(View view);
}
