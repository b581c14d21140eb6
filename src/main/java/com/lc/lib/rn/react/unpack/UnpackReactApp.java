/*
 * Process-wide ReactApplication that owns one UnpackReactNativeHost and a table of named bundles
 * to run in it. A caller creates it with init, registers bundles and a config, then calls
 * initReactInstance, which creates the React context in the background. When that context is
 * ready, the ready flag is set and packaged or already downloaded bundles are loaded through
 * ScriptLoadHelper. Bundles flagged unpack are checked against their remote version, and queued
 * pending tasks run. RNUnpackFragment queues its loads here until isReady returns true.
 */
package com.lc.lib.rn.react.unpack;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.Logger2;
import com.lc.lib.rn.download.BundleDownloader;
import com.lc.lib.rn.download.BundleFileStore;
import com.lc.lib.rn.download.BundleUtil;
import com.lc.lib.rn.download.FileHasher;
import com.lc.lib.rn.react.ReactConfig2.BundleOption;
import com.lc.lib.rn.react.BundleInfo;
import com.lc.lib.rn.react.BundleLoader;
import com.lc.lib.rn.react.ReactLauncher;
import com.lc.lib.rn.react.UnpackConfig;
import com.lc.lib.rn.react.bean.BundleInfoBean;
import com.lc.lib.rn.react.callback.PendingTask;
import com.lc.lib.rn.react.util.ErrorReporter;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class UnpackReactApp implements ReactApplication {


    /**
     * Set by init; getInstance throws a NullPointerException until then.
     */
    private static volatile ReactApplication instance;

    /**
     * Becomes true in onReactContextInitialized and is never reset in this class.
     */
    private static volatile boolean ready;

    private ReactNativeHost reactNativeHost;

    /**
     * Key to bundle option; read when the context finishes initializing, so it must be filled
     * before then.
     */
    private Map<String, BundleOption> bundles = new HashMap<>();

    private UnpackConfig config;

    private Application application;

    /**
     * Created on first use, then run and cleared when the React context is ready.
     */
    private static List<PendingTask> pendingTasks;

    /**
     * 收集离线bundle路径以及准备好的在线bundle路径
     *
     * @return K-name，V-path
     */
    private Map<String, String> collectBundlePaths() {
        Map<String, String> bundlePaths = new HashMap<>();
        for (String key : bundles.keySet()) {
            if (bundles.get(key).unpack) {
                continue;
            }
            if (BundleDownloader.isBundleReady(new BundleInfoBean(key))) {
                if (isUnpacked(key)) {
                    bundlePaths.put(key, BundleDownloader.getBundlePath(new BundleInfoBean(key)));
                }
            } else {
                bundlePaths.put(key, bundles.get(key).name);
            }
        }
        return bundlePaths;
    }


    public static ReactApplication getInstance() {
        Objects.requireNonNull(instance, "ReactApp must be init!");
        return instance;
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Builds the host and publishes the instance; must run before getInstance or any builder
     * method.
     */
    public static UnpackReactApp init(Application application, List<ReactPackage> reactPackages, String bundleName) {
        ReactNativeHost reactNativeHost = new UnpackReactNativeHost(application, reactPackages, bundleName);
        UnpackReactApp reactApp = new UnpackReactApp();
        reactApp.reactNativeHost = reactNativeHost;
        instance = reactApp;
        reactApp.application = application;
        return reactApp;
    }

    private boolean isUnpacked(String key) {
        // Stored flag keyed by the download root, "unpack" and the bundle key; it is true when
        // nothing is stored.
        boolean unpacked = BundleFileStore.getBoolean(BundleDownloader.rootPath + "unpack" + key, true, application);
        return unpacked;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Runs queued tasks in insertion order on the thread that delivers onReactContextInitialized,
     * then empties the list so each runs once.
     */
    private void runPendingTasks(){
        if(pendingTasks == null){
            return;
        }
        for (PendingTask task : pendingTasks) {
            if(task != null){
                task.run();
            }
        }
        pendingTasks.clear();
    }

    /**
     * Tasks added after the context is ready wait for the next context initialization, so callers
     * check isReady first.
     */
    public static void addPendingTask(PendingTask task){
        if(pendingTasks == null){
            synchronized (UnpackReactApp.class){
                pendingTasks = new ArrayList<>();
            }
        }
        pendingTasks.add(task);
    }

    private void fetchBundle(String key, BundleOption option) {
        BundleLoader.fetchBundle(new BundleInfoBean(key), new Callback<BundleInfo>() {
            @Override
            public void onSuccess(BundleInfo data) {
                Logger2 logger = Logger2.forTag("lib-rn");
                String path = option.name;
                // A remote hash equal to the option's path field means the packaged bundle, the
                // option's name, is current and gets loaded.
                if (isBundleUpToDate(key, data)) {
                    CatalystInstance catalystInstance = ScriptLoadHelper.getCatalystInstance(getReactNativeHost());
                    ScriptLoadHelper.loadScript(application, catalystInstance, key, path, false);
                    logger.debug("loadScript-->bundlePath=" + path);
                } else {
                    // When no unpacked download is ready, nothing is loaded or fetched for this
                    // key.
                    if (BundleDownloader.isBundleReady(new BundleInfoBean(key)) && isUnpacked(key)) {
                        String bundlePath = BundleDownloader.getBundlePath(new BundleInfoBean(key));
                        // A download counts as current only in the folder named after the remote
                        // hash: hash "abc" expects filesDir + "/bundle/abc/main.jsbundle".
                        // Otherwise a download of the remote version is started with no callback,
                        // so nothing is loaded here.
                        String localBundlePath = BundleDownloader.filesDir + "/bundle/" + data.getHash() + "/main.jsbundle";
                        if (TextUtils.equals(bundlePath, localBundlePath)) {
                            CatalystInstance catalystInstance = ScriptLoadHelper.getCatalystInstance(getReactNativeHost());
                            ScriptLoadHelper.loadScript(application, catalystInstance, key, bundlePath, false);
                            logger.debug("loadScript-->bundlePath=" + bundlePath);
                            
                        } else {
                            BundleDownloader.fetchBundle(new BundleInfoBean(key), data, null);
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String msg) {
            }
        });
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public BundleOption getBundleInfo(String key) {
        return bundles.get(key);
    }

    public String getBundlePath(String key) {
        BundleOption option = bundles.get(key);
        // Returns the option's name, the path handed to loadScript, or null for an unknown key.
        return option == null ? null : option.name;
    }

    public UnpackConfig getConfig() {
        return config;
    }

    public boolean isBundleUpToDate(String bundleAlias, BundleInfo remoteBundle) {
        // False for a null remote bundle or an unknown alias; otherwise the option's path field is
        // compared with the remote hash.
        if (remoteBundle == null) {
            return false;
        }
        BundleOption localBundle = getBundleInfo(bundleAlias);
        if (localBundle != null) {
            return TextUtils.equals(localBundle.path, remoteBundle.getHash());
        }
        return false;
    }

    public void initReactInstance() {

        ReactInstanceManager reactInstanceManager = reactNativeHost.getReactInstanceManager();
        // Registered before creation starts, so the initialization callback cannot be missed.
        reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                Logger2 logger = Logger2.forTag("lib-rn");
                logger.debug("Unpack-onReactContextInitialized--->");
                ready = true;
                // With developer support on, no bundle is loaded here, but queued tasks still run.
                if (!reactNativeHost.getUseDeveloperSupport()) {
                    // Only with a config set are non-unpack keys handed to ReactLauncher for
                    // preloading and unpack keys checked remotely.
                    if (config != null) {
                        List<String> preloadBundles = new ArrayList<>();
                        for (Map.Entry<String, BundleOption> entry : bundles.entrySet()) {
                            if (!entry.getValue().unpack) {
                                preloadBundles.add(entry.getKey());
                            } else {
                                fetchBundle(entry.getKey(), entry.getValue());
                            }
                        }
                        ReactLauncher.preloadBundles(preloadBundles);
                    }
                    Map<String, String> allBundlePaths = collectBundlePaths();
                    for (Map.Entry<String, String> entry : allBundlePaths.entrySet()) {
                        CatalystInstance catalystInstance = ScriptLoadHelper.getCatalystInstance(getReactNativeHost());
                        ScriptLoadHelper.loadScript(application, catalystInstance, entry.getKey(), entry.getValue(), false);
                        logger.debug("loadScript-->bundlePath=" + entry.getValue());
                    }
                }
                runPendingTasks();
            }
        });
        try {
            reactInstanceManager.createReactContextInBackground();
        } catch (Exception e) {
            // An exception while starting creation is reported instead of propagating to the
            // caller.
            ErrorReporter.getInstance().report(18, e);
        }
    }

    public UnpackReactApp addBundle(String key, String name) {
        // Replaces any option already registered under the same key.
        bundles.put(key, new BundleOption(name));
        return this;
    }

    /**
     * 添加可能会有远程bundle的bundle
     *
     * @param key         bundle别名
     * @param defaultPath 本地加载bundletName
     * @param fileName    服务端filename
     */
    public UnpackReactApp addRemoteBundle(String key, String defaultPath, String fileName) {
        bundles.put(key, new BundleOption(defaultPath, fileName, true));
        return this;
    }

    /**
     * A packaged bundle that is added only while its content has the given SHA-256; a changed one is
     * left out.
     */
    public UnpackReactApp addCheckedBundle(String key, String name, String sha256) {
        // Relies on init having stored the application, whose assets are read for the hash.
        if (isIntact(name, sha256)) {
            bundles.put(key, new BundleOption(name));
        }
        return this;
    }

    private boolean isIntact(String path, String expected) {
        String hash = "";
        try (InputStream in = path.startsWith("assets://")
                ? application.getAssets().open(path.substring("assets://".length()))
                : new FileInputStream(path)) {
            hash = FileHasher.getHash(in);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(17, e);
        }
        return BundleUtil.isHashEqual(hash, expected);
    }

    public UnpackReactApp setConfig(UnpackConfig config) {
        this.config = config;
        return this;
    }


}
