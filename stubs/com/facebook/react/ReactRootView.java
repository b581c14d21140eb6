/* Stand-in for React Native (com.facebook.react), the JS host a JVM cannot run: only the members the project calls. */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;

/** Mounts the named JS app once the instance's context exists; the view itself stays empty. */
public class ReactRootView extends FrameLayout {

    public interface ReactRootViewEventListener {
        void onAttachedToReactInstance(ReactRootView rootView);
    }

    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;
    private Bundle appProperties;
    private ReactRootViewEventListener eventListener;
    private boolean attached;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        this.reactInstanceManager = manager;
        this.jsModuleName = moduleName;
        this.appProperties = initialProperties;
        if (manager.getCurrentReactContext() != null) {
            attach();
            return;
        }
        manager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                if (reactInstanceManager != null) {
                    attach();
                }
            }
        });
        manager.createReactContextInBackground();
    }

    private void attach() {
        attached = true;
        if (eventListener != null) {
            eventListener.onAttachedToReactInstance(this);
        }
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
        attached = false;
    }

    public void setEventListener(ReactRootViewEventListener listener) {
        this.eventListener = listener;
    }

    public String getJSModuleName() {
        return jsModuleName;
    }

}
