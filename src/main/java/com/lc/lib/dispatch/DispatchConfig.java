/*
 * Holds the process-wide dispatch settings as a lazily created singleton: how a URL is opened in
 * an activity, which scheme prefix applies, and which loader supplies parameter key transforms.
 * Each setting starts at its interface's DEFAULT and can be replaced through a setter. Replacing
 * the transform loader also starts a background reload of TransformMap, which reads the loader
 * back through getInstance.
 */
package com.lc.lib.dispatch;

import android.app.Activity;

import com.lc.lib.dispatch.parser.IParamTransformLoader;

import com.alibaba.android.arouter.launcher.ARouter;

public class DispatchConfig {
    private DispatchConfig() {
    }

    public volatile static DispatchConfig instance;

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a partly
     * constructed instance.
     */
    public static DispatchConfig getInstance() {
        if (instance == null) {
            synchronized (DispatchConfig.class) {
                if (instance == null) {
                    instance = new DispatchConfig();
                }
            }
        }
        return instance;
    }

    private SchemeProvider scheme = SchemeProvider.DEFAULT;

    public interface ActivityOpener {
        void openUrl(Activity activity, String url);

        ActivityOpener DEFAULT = new ActivityOpener() {
            @Override
            public void openUrl(Activity activity, String url) {
                // The default sends every URL to one web activity route, passed as the "url"
                // extra.
                ARouter.getInstance()
                        .build("/LCBridgeModule/activity/CommonWebActivity")
                        .withString("url", url)
                        .navigation(activity);
            }
        };
    }

    public interface SchemeProvider {
        String getScheme();

        SchemeProvider DEFAULT = new SchemeProvider() {
            @Override
            public String getScheme() {
                return "lchg://";
            }
        };
    }

    private ActivityOpener opener = ActivityOpener.DEFAULT;

    private IParamTransformLoader transformLoader = IParamTransformLoader.DEFAULT_PARAM_TRANSFORM_LOADER;

    public ActivityOpener getOpener() {
        return opener;
    }

    public IParamTransformLoader getTransformLoader() {
        return transformLoader;
    }

    public SchemeProvider getScheme() {
        return scheme;
    }

    public void setOpener(ActivityOpener opener) {
        this.opener = opener;
    }

    public void setTransformLoader(IParamTransformLoader transformLoader) {
        // The field must be assigned before the reload starts, because the reload thread reads the
        // loader through getTransformLoader, not from this argument.
        this.transformLoader = transformLoader;
        TransformMap.loadTransformMap();
    }

    public void setScheme(SchemeProvider scheme) {
        this.scheme = scheme;
    }

}
