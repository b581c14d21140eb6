package com.lc.device.detail.view.template;

import androidx.annotation.Nullable;

import core.lib.template.api.TemplateClass;

/**
 * 支持模版的框架
 *
 */
public interface TemplateProvider {

    /**
     * 提供数据规则,模版类型为{@link TemplateClass}
     *
     * @return 模版类型
     */
    @Nullable
    TemplateClass getTemplate();
}
