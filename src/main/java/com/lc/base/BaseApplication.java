/*
 * Sets up the application process. Logging is configured before the parent onCreate runs, and
 * SdkBootstrap is installed after it. In the main process, per-process setup registers the
 * activity lifecycle handler and a Glide image loader with default placeholder options.
 * ProcessInitializer receives 0 for the main process and 1 for a child process. Project setup
 * initializes the router after the parent's project setup.
 */
package com.lc.base;

import com.lc.base.config.LogChannels;
import com.lc.btl.image.GlideImageLoader;
import com.lc.btl.lf.base.LfApplication;

import lib.bootstrap.core.SdkBootstrap;
import lib.common.base.startup.process.ProcessInitializer;
import lib.common.core.env.AppProcessUtils;
import lib.common.core.image.ImageOptions;
import lib.common.core.log.LogManager;
import lib.common.core.log.printer.AndroidLogPrinter;
import lib.router.core.api.entry.ArouterNavigator;

/**
 * 应用基类 业务层进行对应初始化加载
 */
public abstract class BaseApplication extends LfApplication {
    /** 图片加载器 **/
    GlideImageLoader imageLoader;

    @Override
    protected void onProcessInit(boolean isChildProcess, String processName) {
        // 0: 主进程, 1: 子进程
        if (!isChildProcess) {
            registerActivityLifecycleCallbacks(ActivityLifecycleHandler.getInstance());
            // The loader is kept across calls, so a repeated onProcessInit reuses it and only
            // resets its default options.
            if (null == imageLoader) {
                imageLoader = new GlideImageLoader(this);
            }
            ImageOptions options = ImageOptions.create().setPlaceholder(R.drawable.ic_default).setError(-1)
                    .setFallback(-1);
            imageLoader.setDefaultOptions(options);
            ProcessInitializer.getInstance().init(this, 0);
        } else {
            ProcessInitializer.getInstance().init(this, 1);
        }
        LogChannels.globalBaseChannel.info("progressName=%s,isChildProcess=%s",processName,isChildProcess);
    }

    /**
     * 各自项目的初始化
     *
     */
    @Override
    protected void initProject() {
        super.initProject();
        if (AppProcessUtils.isDebug()) {
            // 调试环境下在初始化之前打开路由日志和调试模式
            ArouterNavigator.enableLog();
            ArouterNavigator.enableDebug();
        }
        ArouterNavigator.init(this);
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so any logging during the parent startup already carries the
        // prefix and goes through this printer, whose verbosity follows whether the app is
        // debuggable.
        LogManager.setTagPrefix("lc-");
        LogManager.setPrinter(new AndroidLogPrinter(AppProcessUtils.isDebuggable(getApplicationContext())));
        super.onCreate();
        SdkBootstrap.install(this);
    }
}
