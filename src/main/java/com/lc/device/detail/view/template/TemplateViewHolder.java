/*
 * RecyclerView holder for template views, adding empty onRecycle, onAttach and onDetach hooks for
 * subclasses to override.
 */
package com.lc.device.detail.view.template;

import android.view.View;

import com.lc.lib.ui.recycler.SimpleViewHolder;

/**
 * 模版视图的基础控件
 *
 */
public class TemplateViewHolder extends SimpleViewHolder {

    protected TemplateViewHolder() {
        // The no-argument form passes a null item view to the superclass.
        super(null);
    }

    public TemplateViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * view 回收时进行的处理
     */
    public void onRecycle() {
    }

    /**
     * view 附加时进行的处理
     */
    public void onAttach() {
    }

    /**
     * view 分离时进行的处理
     */
    public void onDetach() {
    }
}
