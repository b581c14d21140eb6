/*
 * A stand-in for LoadService of LoadSir (served by no registry). It puts the registered view into a frame
 * in its place; showCallback lays the chosen state page over it, showSuccess shows the view again.
 */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.List;

public class LoadService<T> {
    private final View target;
    private final FrameLayout loadLayout;
    private final Callback.OnReloadListener onReloadListener;
    private final Convertor<T> convertor;
    private final List<Callback> callbacks;
    private Class<? extends Callback> current = SuccessCallback.class;

    LoadService(View target, Callback.OnReloadListener onReloadListener, Convertor<T> convertor, List<Callback> callbacks) {
        this.target = target;
        this.onReloadListener = onReloadListener;
        this.convertor = convertor;
        this.callbacks = callbacks;
        this.loadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(loadLayout, index, params);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> callbackClass) {
        for (int i = loadLayout.getChildCount() - 1; i >= 0; i--) {
            if (loadLayout.getChildAt(i) != target) {
                loadLayout.removeViewAt(i);
            }
        }
        current = callbackClass;
        if (callbackClass == SuccessCallback.class) {
            target.setVisibility(View.VISIBLE);
            return;
        }
        for (Callback callback : callbacks) {
            if (callback.getClass() == callbackClass) {
                target.setVisibility(View.INVISIBLE);
                // Every service built by one LoadSir shares these Callback instances, and each
                // inflates its page only once, so all those services get the same page view;
                // LoadSir itself gives each registered view its own copy of every callback.
                loadLayout.addView(callback.getRootView(loadLayout, onReloadListener));
                return;
            }
        }
        throw new IllegalArgumentException("The Callback (" + callbackClass.getName() + ") is not registered.");
    }

    public void showWithConvertor(T t) {
        if (convertor == null) {
            throw new IllegalArgumentException("You haven't set the Convertor.");
        }
        showCallback(convertor.map(t));
    }
}
