package com.lc.btl.common.view;

import android.os.Bundle;
import android.view.View;

/**
 * A screen part built from a layout: getRootLayoutId names it (-1 for none), then the three steps run
 * on the inflated root in order.
 */
public interface TitleBarProvider {
    int getRootLayoutId();

    void beforeViewBind(View root);

    void bindView(View root);

    void afterViewBind(View root, Bundle savedInstanceState);
}
