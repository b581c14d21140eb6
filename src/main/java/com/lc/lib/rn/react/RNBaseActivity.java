/*
 * Base activity hosting a React Native root view. onCreate reads the bundle path from the intent,
 * then runs beforeViewBind, bindView and afterViewBind to create the ReactRootView on the shared
 * instance manager and add it to the content layout. Lifecycle, back and activity-result events
 * are forwarded to the manager. Results set through onBundleEvent are kept in BundleStore under
 * the intent's request id and posted to BundleEventBus when the activity finishes. Message 257 is
 * scheduled at startup and removed in onDestroy.
 */
package com.lc.lib.rn.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.lc.lib.reactnative.RnTags;
import com.lc.lib.reactnative.R;
import com.lc.lib.rn.react.bean.BundleRecord;
import com.lc.lib.rn.react.helper.ActivityTimeoutHandler;
import com.lc.lib.rn.react.session.BundleEventBus;
import com.lc.lib.rn.react.session.BundleStore;
import com.lc.lib.rn.react.util.ErrorReporter;
import com.lc.stl.mvp.IActivityResultDispatch;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;

import org.reactnative.maskedview.RNCMaskedViewPackage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class RNBaseActivity extends FragmentActivity
        implements ReactHost, DefaultHardwareBackBtnHandler, IActivityResultDispatch {

    //record all outer listeners
    private final List<ActivityResultListener> resultListeners = new SafeList<>();
    /**
     * Set from the "bundlePath" intent extra in readBundlePath; onCreate finishes the activity
     * when it is empty.
     */
    private String bundlePath;


    @Override
    public void unregisterListener(ActivityResultListener listener) {
        resultListeners.remove(listener);
    }
    @Override
    public String getJsBundleFile() {
        return bundlePath;
    }
    @Override
    public void registerListener(ActivityResultListener listener) {
        // Listeners added here are called from onActivityResult after React Native; a null entry
        // is skipped there.
        resultListeners.add(listener);
    }

    /**
     * Posts message 257 ten seconds after startup; onDestroy removes it so it does not reach a
     * destroyed activity.
     */
    private Handler timeoutHandler;
    protected ReactInstanceManager reactInstanceManager;
    /**
     * Kept so onDestroy can remove exactly this listener from the shared instance manager.
     */
    private ReactEventListener reactEventListener;
    //root content layout of activity
    private FrameLayout rootLayout;
    //root view of react native
    protected ReactRootView rootView;

    public int getRootLayoutId() {
        return R.layout.activity_react_native;
    }

    @Override
    public void onBundleEvent(int resultCode, Bundle result) {
        // The result is also stored under the intent's request id, and finish() reads it back and
        // posts it on BundleEventBus.
        setResult(resultCode, new Intent().putExtras(result));
        BundleStore.put(getIntent().getStringExtra("extra_request_id"), result);
    }


    /**
     * bind view here
     * @param root root view
     */
    public void bindView(View root) {
        // Must run after beforeViewBind has created rootView and before afterViewBind adds
        // rootView to this layout.
        rootLayout = findViewById(R.id.layout_content);

    }

    /**
     * creates the react root view and starts the react application
     */
    public void beforeViewBind(View root) {
        // The module name comes from the "moduleName" extra and defaults to "rnapp".
        String name = getIntent().getStringExtra("moduleName");
        if (name == null) {
            name = "rnapp";
        }

        rootView = new ReactRootView(this);
        reactInstanceManager = ReactInstanceHolder.getInstance().getInstanceManager(this);
        reactEventListener = new ReactEventListener(this);
        // Added before startReactApplication, which can start creating the context, so
        // onReactContextReady hears about it.
        reactInstanceManager.addReactInstanceEventListener(reactEventListener);
        //put a hash code to intent
        getIntent().putExtra("containerKey", hashCode());
        // The containerKey extra (this activity's hashCode as an int) is put before getExtras(),
        // because getExtras() returns a copy taken at that moment.
        rootView.startReactApplication(reactInstanceManager, name, getIntent().getExtras());
        timeoutHandler = new ActivityTimeoutHandler(this);
        // 10000L is in milliseconds, so message 257 arrives ten seconds later unless onDestroy
        // removes it first.
        timeoutHandler.sendEmptyMessageDelayed(257, 10000L);
    }

    /**
     * adds the react root view to the content layout
     * @param root root view
     * @param bundle saved instance state
     */
    public void afterViewBind(View root, Bundle bundle) {
        rootLayout.addView(rootView);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    protected void readBundlePath(Bundle bundle) {
        // Subclasses may override this to read the path differently; onCreate always passes a
        // non-null Bundle.
        bundlePath = bundle.getString("bundlePath");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle is replaced with an empty one, so readBundlePath never sees
        // null.
        if (bundle == null)
            bundle = new Bundle();
        readBundlePath(bundle);
        if (TextUtils.isEmpty(bundlePath)) {
            // Even this early exit goes through finish(), which still posts a BundleRecord for the
            // request id.
            finish();
            return;
        }
        final View root = LayoutInflater.from(this).inflate(getRootLayoutId(), null, false);
        setContentView(root);
        try {
            // The three binding steps depend on each other in this order. An exception from any of
            // them is reported with code 17, and the activity stays open with whatever was built.
            beforeViewBind(root);
            bindView(root);
            afterViewBind(root, savedInstanceState);
        } catch (Exception e) {
            ErrorReporter.getInstance()
                    .report(17, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            // The activity is passed as the back-button handler, so back presses JavaScript does
            // not handle come back to invokeDefaultOnBackPressed.
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    public List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        packages.add(new RNGestureHandlerPackage());
        packages.add(new SafeAreaContextPackage());
        packages.add(new ReanimatedPackage());
        packages.add(new RNCMaskedViewPackage());
        packages.add(new CommonReactPackage());
        packages.add(new RNScreensPackage());
        return packages;
    }

    @Override
    protected void onDestroy() {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(257);
            timeoutHandler = null;
        }
        super.onDestroy();
        if (rootView != null) {
            // Unmounting before the layout is cleared detaches the JavaScript application from
            // this root view.
            rootView.unmountReactApplication();
            if (rootLayout != null) {
                rootLayout.removeAllViews();
            }
        }
        if (reactInstanceManager != null) {
            if (reactEventListener != null) {
                // Removed before onHostDestroy so a later context initialization on the shared
                // manager does not call back into this activity.
                reactInstanceManager.removeReactInstanceEventListener(reactEventListener);
                reactEventListener = null;
            }
            reactInstanceManager.onHostDestroy(this);
        }
        // Both fields are nulled, so later calls such as onBackPressed fall back to platform
        // behaviour.
        reactInstanceManager = null;
        rootView = null;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the platform handler directly, because going through this class's onBackPressed
        // would hand the event back to React Native.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            // React Native offers the press to JavaScript first and calls
            // invokeDefaultOnBackPressed when it is not handled.
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            // The menu key opens the React Native developer menu while an instance manager exists.
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (reactInstanceManager != null) {
            reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
        // Iteration holds the list's monitor for the whole delivery.
        synchronized (resultListeners) {
            for (ActivityResultListener listener : resultListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Only visible fragments get the result; null and hidden ones are logged and skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    RnTags.tag.log("fragment is null");
                    continue;
                }
                if (fragment.isVisible()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                } else {
                    RnTags.tag.log("fragment is not visible ,tag=%s", fragment.getTag());
                }
            }
        }
    }

    /**
     * a callback when react native context ready
     *
     * @param reactContext initialized react context
     */
    public void onReactContextReady(ReactContext reactContext) {
    }

    /**
     * Holds the activity weakly, so the shared instance manager's listener does not keep a
     * finished activity reachable.
     */
    private static class ReactEventListener implements ReactInstanceManager.ReactInstanceEventListener {

        private WeakReference<RNBaseActivity> activityRef;

        ReactEventListener(RNBaseActivity activity) {
            activityRef = new WeakReference<RNBaseActivity>(activity);
        }

        @Override
        public void onReactContextInitialized(ReactContext reactContext) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().onReactContextReady(reactContext);
        }
    }

    @Override
    public void finish() {
        // The result stored by onBundleEvent for this request id is posted on BundleEventBus, then
        // removed from BundleStore. Without a stored result, the record carries whatever
        // BundleStore.get returns.
        super.finish();
        String requestId = getIntent().getStringExtra("extra_request_id");
        Bundle bundle = (Bundle) BundleStore.get(requestId);
        BundleEventBus.post(new BundleRecord(requestId, bundle));
        BundleStore.remove(requestId);
    }

}
