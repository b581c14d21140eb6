/*
 * Hosts one React Native module in a FragmentActivity, loading its JS bundle into the React
 * instance the host already runs. onCreate reads the module key and name from the intent extras.
 * It then loads the path in the "bundlePath" extra through ScriptLoadHelper, emits a
 * bundle-changed event to JS and starts the ActivityReactDelegate. Lifecycle, key, back,
 * permission and result calls go to that delegate, but pause, resume and destroy go only after
 * reactStarted is set. Results given to onBundleEvent are kept in BundleStore under the
 * "extra_request_id" extra and posted on BundleEventBus when the activity finishes.
 */
package com.lc.lib.rn.react.unpack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.lc.lib.reactnative.R;
import com.lc.lib.reactnative.RnTags;
import com.lc.lib.rn.react.ReactHost;
import com.lc.lib.rn.react.bean.BundleRecord;
import com.lc.lib.rn.react.session.BundleEventBus;
import com.lc.lib.rn.react.session.BundleStore;
import com.lc.lib.rn.react.util.ErrorReporter;
import com.lc.stl.mvp.IActivityResultDispatch;

import java.util.List;

public abstract class AsyncReactActivity extends FragmentActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity, ReactHost, IActivityResultDispatch {

    protected String moduleKey;
    protected String moduleName;
    private final List<IActivityResultDispatch.ActivityResultListener> resultListeners = new IActivityResultDispatch.SafeList<>();
    /**
     * Built during field initialization, before onCreate has read moduleName, so
     * resolveMainComponentName gets whatever getMainComponentName returns on a fresh instance.
     */
    private final ActivityReactDelegate delegate = createDelegate();
    private Handler handler;

    /**
     * Set from the loadBundle callback; with the loadBundle shown here it is always true once
     * onCreate has run.
     */
    protected boolean appLoaded = false;
    /**
     * Set by startReactApp; onPause, onResume and onDestroy forward to the delegate only while it
     * is true.
     */
    protected boolean reactStarted = false;

    protected AsyncReactActivity() {
    }

    private String resolveMainComponentName() {
        return getMainComponentName();
    }

    @Override
    public void registerListener(IActivityResultDispatch.ActivityResultListener listener) {
        resultListeners.add(listener);
    }

    /**
     * Loads synchronously on the calling thread and reports success without checking.
     * ScriptLoadHelper reports its own load errors and skips paths already loaded, so the callback
     * gets true in those cases too.
     */
    protected void loadBundle(final LoadCallback callback) {
        String bundlePath = getJsBundleFile();
        ReactNativeHost reactNativeHost = getReactNativeHost();
        CatalystInstance catalystInstance = ScriptLoadHelper.getCatalystInstance(reactNativeHost);
        ScriptLoadHelper.loadScript(this, catalystInstance, getModuleKey(), bundlePath, false);
        callback.onLoadResult(true, bundlePath);
    }

    /**
     * Uses the React context of the UnpackReactApp singleton, not the delegate's host. If that
     * context is null the emit throws, onCreate's catch reports it, and startReactApp is not
     * reached.
     */
    protected void notifyBundleChanged(String bundlePath) {
        ReactContext reactContext = UnpackReactApp.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        ScriptLoadHelper.emitBundleChanged(reactContext, bundlePath);
        
        startReactApp();
    }

    @Override
    public String getJsBundleFile() {
        return getIntent().getStringExtra("bundlePath");
    }

    @Override
    public void unregisterListener(
        IActivityResultDispatch.ActivityResultListener listener) {
        resultListeners.remove(listener);
    }

    protected ActivityReactDelegate createDelegate() {
        return new ActivityReactDelegate(this, resolveMainComponentName());
    }

    @Override
    public void finish() {
        super.finish();
        // After the activity's own finish, the result that onBundleEvent stored under this request
        // id goes to BundleEventBus listeners and is then dropped from BundleStore.
        final String requestId = getIntent().getStringExtra("extra_request_id");
        final Bundle resultData = (Bundle) BundleStore.get(requestId);
        BundleEventBus.post(new BundleRecord(requestId, resultData));
        BundleStore.remove(requestId);
    }

    protected String getMainComponentName() {
        return moduleName;
    }

    protected final ReactNativeHost getReactNativeHost() {
        return delegate.getReactNativeHost();
    }

    public String getModuleKey() {
        return moduleKey;
    }

    @Override
    public void onBundleEvent(int resultCode, Bundle result) {
        // Besides setting the activity result, the bundle is kept in BundleStore so that finish
        // can publish it for the same request id.
        setResult(resultCode, new Intent().putExtras(result));
        BundleStore.put(getIntent().getStringExtra("extra_request_id"), result);
    }

    public void readModuleInfo(Bundle extras) {
        // A null extras bundle is treated as empty, which leaves both fields null.
        if (extras == null) extras = new Bundle();
        this.moduleKey = extras.getString("moduleKey");
        this.moduleName = extras.getString("moduleName");
    }
    
    /*
     * Default back handling that skips the React delegate.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        // Calling this.onBackPressed here would route the press back into the delegate.
        super.onBackPressed();
    }

    protected final void loadApp(String appKey) {
        delegate.loadApp(appKey);
    }

    protected void startReactApp() {
        // onResume is invoked directly so the delegate gets a resume now that reactStarted is
        // true; when this runs from onCreate, the system's own onResume still follows later.
        delegate.onCreate(null);
        reactStarted = true;
        onResume();
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delegate gets the result first. Registered listeners follow, notified while holding
        // the list's lock. Last come the fragments, but only visible ones: hidden or null
        // fragments are just logged.
        delegate.onActivityResult(requestCode, resultCode, data);

        synchronized (resultListeners) {
            for (ActivityResultListener listener : resultListeners) {
                if (listener != null) {
                    listener.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) {
                    if (f.isVisible()) {
                        f.onActivityResult(requestCode, resultCode, data);
                    } else {
                        RnTags.tag.log("fragment is not visible ,tag=%s", f.getTag());
                    }
                } else {
                    RnTags.tag.log("fragment is null");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // createDelegate can be overridden and may return null; the system default then runs.
        if (delegate != null) {
            delegate.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Put into the intent before the extras become launch options, so JS receives a
        // containerKey built from this activity's hash code.
        getIntent().putExtra("containerKey", "" + hashCode());
        delegate.setLaunchOptions(getIntent().getExtras());

        setContentView(R.layout.activity_react_native);
        // Must run before loadBundle, because the load records the bundle path under getModuleKey.
        readModuleInfo(getIntent().getExtras());
        loadBundle(new LoadCallback() {
            @Override
            public void onLoadResult(boolean loaded, String bundlePath) {
                AsyncReactActivity.this.appLoaded = loaded;
                if (loaded) {
                    try {
                        notifyBundleChanged(bundlePath);
                    } catch (Exception e) {
                        ErrorReporter.getInstance().report(17, e);
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeMessages(257);
            handler = null;
        }
        super.onDestroy();

        if (reactStarted) {
            delegate.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate sees each key event first; the superclass gets it only when the delegate
        // returns false.
        return delegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return delegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return delegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The superclass handles the intent only when the delegate reports it did not.
        if (!delegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactStarted) {
            delegate.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(
        final int requestCode,
        final String[] permissions,
        final int[] grantResults) {
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactStarted) {
            delegate.onResume();
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        delegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
