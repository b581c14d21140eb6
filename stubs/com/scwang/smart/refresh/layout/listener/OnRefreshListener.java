/*
 * A stand-in for OnRefreshListener of SmartRefreshLayout 2.x (support-library build on Maven Central).
 */
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
