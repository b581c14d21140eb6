/*
 * Fetches bundle metadata off the main thread and delivers the outcome on it. fetchBundle asks
 * ReactConfig2's loader for one app's BundleInfo, and fetchBundles asks an UnpackConfig for
 * several. Each runs on a new Thread, checks that the bundle URLs are non-empty HTTP URLs, and
 * posts one onSuccess or onFail to a main-looper Handler.
 */
package com.lc.lib.rn.react;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.util.UriParser;
import com.lc.lib.rn.app.AppInfo;

import java.util.Collection;
import java.util.Map;

public class BundleLoader {

    /**
     * Returns true for an empty collection, so an empty result map counts as valid. A single bad
     * URL fails the whole batch, and no partial map is delivered.
     */
    private static boolean isAllBundlesValid(Collection<BundleInfo> bundles) {
        for (BundleInfo bundle : bundles) {
            if (!UriParser.isHttpUrl(bundle.getBundleUrl()) || TextUtils.isEmpty(bundle.getBundleUrl())) {
                return false;
            }
        }
        return true;
    }

    private static BundleInfo loadBundle(String appId) throws Exception {
        return ReactConfig2.getInstance()
                .getBundleLoader()
                .load(appId);
    }

    public static void fetchBundle(final AppInfo appInfo, final Callback<BundleInfo> callback) {
        // The Handler is bound to the main looper explicitly, so callbacks land on the main thread
        // whichever thread calls fetchBundle.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null BundleInfo from the loader throws NullPointerException at
                    // getBundleUrl and is reported through the catch below.
                    final BundleInfo bundle = loadBundle(appInfo.getAppId());
                    if (UriParser.isHttpUrl(bundle.getBundleUrl()) && !TextUtils.isEmpty(bundle.getBundleUrl())) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(bundle);
                            }
                        });
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A BundleInfo whose URL fails the check is reported with code "-1080"
                            // and a fixed message.
                            callback.onFail("-1080", "数据异常");
                        }
                    });

                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The error code is the exception's hash code as text, and the message
                            // may be null.
                            callback.onFail("" + e.hashCode(), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    public static void fetchBundles(final Collection<String> bundleNames, final UnpackConfig config,
                                    final Callback<Map<String, BundleInfo>> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null map from loadBundles fails through the catch, like a thrown
                    // exception.
                    final Map<String, BundleInfo> results = config.loadBundles(bundleNames);
                    if (isAllBundlesValid(results.values())) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Callers receive the whole map, keyed as loadBundles returned it.
                                callback.onSuccess(results);
                            }
                        });
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail("-1080", "数据异常");

                        }
                    });

                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail("" + e.hashCode(), e.getMessage());

                        }
                    });
                }
            }
        }).start();
    }

}
