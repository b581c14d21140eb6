/*
 * Fragment that shows one React Native module from a bundle loaded into the shared UnpackReactApp
 * instance. Once its view exists, it loads the bundle named by getJsBundleFile. Until the React
 * context is ready, that load waits in UnpackReactApp's pending tasks. After loading, it creates
 * an UnpackReactDelegate and places the delegate's root view in the layout_content container.
 * reactStarted gates forwarding of pause, resume and destroy to that delegate, and onBundleLoaded
 * calls onResume so the new view is resumed at once.
 */
package com.lc.lib.rn.react.unpack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.lc.lib.rn.react.ReactHost;
import com.lc.lib.rn.react.callback.PendingTask;
import com.lc.lib.rn.react.util.ErrorReporter;

public abstract class RNUnpackFragment extends Fragment implements ReactHost {

    protected boolean bundleLoaded = false;
    protected boolean reactStarted = false;

    public RNUnpackFragment() {
    }

    private UnpackReactDelegate reactDelegate;
    private FrameLayout contentLayout;


    /**
     * Returns the path of the JS bundle to load.
     */
    @Override
    public abstract String getJsBundleFile();

    /**
     * Component name handed to the delegate; a null or empty value falls back to "rnapp".
     */
    public abstract String getBundleName();

    @Override
    public void onBundleEvent(int resultCode, Bundle result) {
        // Nothing is recorded while the fragment is detached from an activity.
        if (getActivity() != null) {
            getActivity().setResult(resultCode, new Intent().putExtras(result));
        }
    }

    public String getModuleKey() {
        // Empty string when there are no arguments or no moduleKey entry.
        return getArguments() == null ? "" : getArguments().getString("moduleKey", "");
    }

    /**
     * Adds to the fragment's own arguments bundle when one exists. containerKey, the fragment's
     * hash code as text, is added only while attached to an activity.
     */
    protected Bundle buildArguments() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        if (getActivity() != null) {
            args.putString("containerKey", "" + hashCode());
        }
        return args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(com.lc.lib.reactnative.R.layout.fragment_react_native, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reactStarted) {
            reactDelegate.onHostDestroy();
            // Cleared after forwarding, so later lifecycle calls no longer reach the destroyed
            // delegate.
            reactStarted = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (reactStarted) {
            reactDelegate.onHostPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reactStarted) {
            // The shared instance manager is told this fragment's activity is in front before the
            // delegate itself resumes.
            UnpackReactApp.getInstance().getReactNativeHost().getReactInstanceManager().onHostResume(getActivity());
            reactDelegate.onHostResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentLayout = (FrameLayout) view.findViewById(com.lc.lib.reactnative.R.id.layout_content);
        contentLayout.removeAllViews();

        loadBundle(new LoadCallback() {
            @Override
            public void onLoadResult(boolean loaded, String bundlePath) {
                RNUnpackFragment.this.bundleLoaded = loaded;
                if (loaded) {
                    try {
                        // startReactView must come before onBundleLoaded, because the resume call
                        // there reaches the delegate only once reactStarted is true. Errors from
                        // either step are reported instead of escaping onViewCreated.
                        startReactView();
                        RNUnpackFragment.this.onBundleLoaded(loaded, bundlePath);
                    } catch (Exception e) {
                        ErrorReporter.getInstance().report(17, e);
                    }
                }
            }
        });
    }

    protected void loadBundle(final LoadCallback callback) {
        // Before the React context exists, the load is queued and runs from UnpackReactApp's
        // onReactContextInitialized, so getActivity and the bundle path are read at that later
        // time. Once ready, it loads at once. Both branches report true to the callback.
        if (!UnpackReactApp.isReady()) {
            UnpackReactApp.addPendingTask(new PendingTask() {
                @Override
                public void run() {
                    CatalystInstance catalystInstance = ScriptLoadHelper.getCatalystInstance(UnpackReactApp.getInstance().getReactNativeHost());
                    ScriptLoadHelper.loadScript(getActivity(), catalystInstance, getModuleKey(), getJsBundleFile(), false);
                    callback.onLoadResult(true, RNUnpackFragment.this.getJsBundleFile());
                }
            });
        } else {
            CatalystInstance catalystInstance = ScriptLoadHelper.getCatalystInstance(UnpackReactApp.getInstance().getReactNativeHost());
            ScriptLoadHelper.loadScript(getActivity(), catalystInstance, getModuleKey(), getJsBundleFile(), false);
            callback.onLoadResult(true, RNUnpackFragment.this.getJsBundleFile());
        }

    }

    public void onBundleLoaded(boolean loaded, String bundlePath) {
        onResume();
    }

    protected void startReactView() {
        String bundleName = getBundleName();
        // Example: getBundleName returning null or "" starts the component "rnapp".
        if (TextUtils.isEmpty(bundleName)) {
            bundleName = "rnapp";
        }
        reactDelegate = new UnpackReactDelegate(getActivity(), UnpackReactApp.getInstance().getReactNativeHost(),
            bundleName, buildArguments());
        reactDelegate.loadApp();
        ReactRootView reactRootView = reactDelegate.getReactRootView();
        // The root view is added only when both it and the container exist, yet reactStarted is
        // set either way.
        if (contentLayout != null && reactRootView != null) {
            contentLayout.addView(reactRootView);
        }
        reactStarted = true;
    }
}
