package com.lc.device.detail.view.template;

import android.view.ViewGroup;

/**
 * 模版视图构造工厂
 *
 */
public interface TemplateFactory<M, VH extends TemplateViewHolder> {
    /**
     * Called once per bind; position is the item's index in the list.
     */
    void bind(VH holder, M model, int position);

    /**
     * 创建模版对应的{@link TemplateViewHolder}
     * @param parent 父布局
     * @return 视图容器
     */
    VH createViewHolder(ViewGroup parent);
}
