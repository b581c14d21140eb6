/*
 * Startup hook that loads and registers templates through TemplateInitManager with the application
 * and then reports success.
 */
package com.lc.device.detail.startup;

import android.app.Application;

import com.lc.device.detail.registry.TemplateInitManager;

import lib.framework.startup.component.base.ComponentInitializer;

public class TemplateStartup extends ComponentInitializer {

    @Override
    protected boolean initComponent(Application component) {
        // 数据加载类初始化
        TemplateInitManager.getInstance().init(component);
        return true;
    }
}
