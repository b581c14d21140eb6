/*
 * Base fragment hosting a React Native root view on the shared instance manager. onAttach fetches
 * the manager and a timeout handler. onViewCreated runs the subclass hooks, bindView,
 * onBundleError and afterBindView, then schedules message 257, which after ten seconds calls
 * reset() on this host unless onDestroy removed it. Lifecycle events and activity results are
 * forwarded to the manager with the owning activity.
 */
package com.lc.lib.rn.react;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.lc.lib.reactnative.R;
import com.lc.lib.rn.react.util.ErrorReporter;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;

import org.reactnative.maskedview.RNCMaskedViewPackage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class RNBaseFragment extends Fragment implements ReactHost,
        DefaultHardwareBackBtnHandler {

    /**
     * Created in onAttach and cleared in onDestroy; it refers to this fragment only weakly.
     */
    private Handler timeoutHandler;
    protected ReactInstanceManager reactInstanceManager;
    //root layout of react native
    private FrameLayout rootLayout;
    //root view of react native
    protected ReactRootView rootView;

    public abstract String getModuleName();

    /**
     * inflates the react native fragment layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_react_native, container, false);
    }

    /**
     * to bind view
     *
     * @param root root view
     */
    public void bindView(View root) {
        // When bindView runs again, as when the fragment's view is recreated, the previous root
        // view is unmounted before a new one is built.
        if (rootView != null) {
            rootView.unmountReactApplication();
            if (rootLayout != null) {
                rootLayout.removeAllViews();
            }
        }
        rootLayout = root.findViewById(R.id.layout_content);
        rootView = new ReactRootView(root.getContext());
        rootView.setEventListener(new ReactRootView.ReactRootViewEventListener() {
            @Override
            public void onAttachedToReactInstance(ReactRootView rootView) {
                onRootViewAttached(RNBaseFragment.this.rootView);
            }
        });
        // A null or empty module name falls back to "rnapp".
        rootView.startReactApplication(reactInstanceManager, TextUtils.isEmpty(getModuleName()) ? "rnapp" : getModuleName(),
                createLaunchOptions());
        rootLayout.addView(rootView);
    }

    @Override
    public void onBundleEvent(int resultCode, Bundle result) {
        if (getActivity() != null) {
            // Only the activity result is set; unlike RNBaseActivity, nothing is stored in
            // BundleStore.
            getActivity().setResult(resultCode, new Intent().putExtras(result));
        }
    }
    @Override
    public void invokeDefaultOnBackPressed() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        }
    }

    protected Bundle createLaunchOptions() {
        // The fragment's own arguments bundle is used when present, so containerKey is added to it
        // rather than to a copy.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (getActivity() != null) {
            // containerKey is the owning activity's hashCode as a decimal string, and it is left
            // out when the fragment has no activity.
            bundle.putString("containerKey", getActivity().hashCode() + "");
        }
        return bundle;
    }

    @Override
    public abstract void onBundleError(String text);

    /**
     * to ask user to read arguments
     *
     * @param bundle fragment arguments
     */
    public abstract void readArguments(Bundle bundle);

    /**
     * called before the react root view is bound
     *
     * @param root root view
     */
    public abstract void beforeViewBind(View root);

    /**
     * called after the react root view is bound
     *
     * @param bundle fragment arguments
     */
    public abstract void afterBindView(Bundle bundle);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (reactInstanceManager != null) {
            // Results are forwarded only to React Native; this fragment keeps no outer listener
            // list.
            reactInstanceManager.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The manager must exist before onViewCreated, because bindView starts the application on
        // it.
        reactInstanceManager = ReactInstanceHolder.getInstance().getInstanceManager(this);
        timeoutHandler = new FragmentTimeoutHandler(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // onBundleError is called with an empty text between bindView and afterBindView. An
            // exception is reported with code 17, and the rest of the sequence is skipped.
            readArguments(getArguments());
            beforeViewBind(view);
            bindView(view);
            onBundleError("");
            afterBindView(getArguments());
        } catch (Exception e) {
            ErrorReporter.getInstance()
                    .report(17, e);
        }
        // Scheduled even when binding threw, so reset() still runs after ten seconds.
        timeoutHandler.sendEmptyMessageDelayed(257, 10000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped when the fragment is not attached to an activity.
        if (reactInstanceManager != null && getActivity() != null) {
            reactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        if (timeoutHandler != null) {
            // Removing message 257 stops a pending reset() on a destroyed fragment.
            timeoutHandler.removeMessages(257);
            timeoutHandler = null;
        }
        super.onDestroy();
        if (rootView != null) {
            rootView.unmountReactApplication();
            if (rootLayout != null) {
                rootLayout.removeAllViews();
            }
        }

        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(getActivity());
        }

        reactInstanceManager = null;
        rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            // The fragment is the back-button handler, so back presses JavaScript does not handle
            // reach invokeDefaultOnBackPressed.
            reactInstanceManager.onHostResume(getActivity(), this);
        }
    }

    /**
     * Hook called when the root view attaches to the React instance; it does nothing by default.
     */
    public void onRootViewAttached(ReactRootView rootView) {

    }

    @Override
    public List<ReactPackage> getPackages() {
        List<ReactPackage> result = new ArrayList<>();
        result.add(new MainReactPackage());
        result.add(new RNGestureHandlerPackage());
        result.add(new SafeAreaContextPackage());
        result.add(new ReanimatedPackage());
        result.add(new RNCMaskedViewPackage());
        result.add(new CommonReactPackage());
        result.add(new RNScreensPackage());
        return result;
    }

    /**
     * Holds the host weakly, so a pending message does not keep the fragment alive. Message 257
     * calls reset() only if the host still exists.
     */
    public static class FragmentTimeoutHandler extends Handler {
        private WeakReference<ReactHost> listenerRef;

        private FragmentTimeoutHandler(ReactHost listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 257) {
                ReactHost listener = listenerRef.get();
                if (listener != null) {
                    listener.reset();
                }
            }
        }
    }

}
