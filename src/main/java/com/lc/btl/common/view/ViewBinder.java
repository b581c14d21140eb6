package com.lc.btl.common.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewBinder {
    private ViewBinder() {
    }

    /**
     * Inflates the provider's layout (not attached to parent) and runs its bind steps on it; null when
     * it names no layout.
     */
    public static View inflate(Context context, ViewGroup parent, TitleBarProvider provider, Bundle savedInstanceState) {
        int layoutId = provider.getRootLayoutId();
        if (layoutId == -1 || layoutId == 0) {
            return null;
        }
        View root = LayoutInflater.from(context).inflate(layoutId, parent, false);
        provider.beforeViewBind(root);
        provider.bindView(root);
        provider.afterViewBind(root, savedInstanceState);
        return root;
    }
}
