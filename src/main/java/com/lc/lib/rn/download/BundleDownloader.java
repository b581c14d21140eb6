/*
 * Keeps one React Native bundle per app id on disk and decides whether to reuse it or download it
 * again. loadBundle and fetchBundle first compare the path stored for the app with the path the
 * bundle's hash implies. If they match and the file exists, that path is reported. Otherwise
 * downloadBundle fetches bundle.zip into filesDir/bundle/<hash>/, checks its hash, unzips it in
 * place and stores the main.jsbundle path under the key rootPath/appId. Every method here reads
 * and writes these keys through BundleFileStore. init must run before any download, because
 * filesDir is set only there.
 */
package com.lc.lib.rn.download;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.rn.callback.ResultCallback;
import com.lc.lib.rn.download.RNConstants.DownLoadBundleScene;
import com.lc.lib.rn.app.AppInfo;
import com.lc.lib.rn.react.BundleInfo;
import com.lc.lib.rn.react.ReactConfig2;
import com.lc.lib.rn.react.ReactLauncher;
import com.lc.lib.rn.react.listener.BundleLoadListener;
import com.lc.lib.rn.react.util.DevModeChecker;
import com.lc.lib.rn.report.EventBuilder;
import com.lc.lib.rn.report.EventReporter;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

import core.global.context.env.AppContextProvider;

public class BundleDownloader {
    /**
     * Read once, when the class first loads, so the app key must already be set on ReactConfig2.
     * It prefixes every store key: app key "demo" and app id "42" give the key "demo/42".
     */
    public static final String rootPath = ReactConfig2.getInstance().getAppKey();
    /**
     * Held weakly so a passed-in Context is not kept alive; getContext falls back to the
     * application context once it is cleared.
     */
    private static WeakReference<Context> contextRef;
    /**
     * Set only by init. loadBundle and fetchBundle build every zip and bundle path from it.
     */
    public static File filesDir;

    /**
     * Returns "" for a null appInfo, which hasBundle reads as no bundle. Otherwise it asks
     * ReactConfig2 for the path recorded for the app id.
     */
    public static String getBundleVersion(AppInfo appInfo) {
        if (appInfo == null) {
            return "";
        }
        return ReactConfig2.getInstance().getBundlePath(appInfo.getAppId());
    }

    /**
     * Reads the main.jsbundle path saved by downloadBundle under rootPath/appId. It does not check
     * that the file still exists.
     */
    public static String getBundlePath(AppInfo appInfo) {
        // 获取已保存的 bundle 路径
        String path = BundleFileStore.getString(rootPath + "/" + appInfo.getAppId(), getContext());
        return path;
    }

    /**
     * Checks only that ReactConfig2 holds a non-empty path for the app, not that a file is on
     * disk; isBundleReady makes that check.
     */
    public static boolean hasBundle(AppInfo appInfo) {
        return !TextUtils.isEmpty(getBundleVersion(appInfo));
    }


    /**
     * Unlike hasBundle, this needs both a stored path under rootPath/appId and an existing file at
     * that path.
     */
    public static boolean isBundleReady(AppInfo appInfo) {
        String loadPath = BundleFileStore.getString(rootPath + "/" + appInfo.getAppId(), getContext());
        return !TextUtils.isEmpty(loadPath) && new File(loadPath).exists();
    }

    public static Context getContext() {
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get();
        }
        return AppContextProvider.getContext();
    }


    /**
     * Deletes the files at the stored bundle path, then drops both the path key and the unpack
     * flag key. An empty app id does nothing.
     */
    public static void removeBundle(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        String bPath = rootPath + "/" + appId;
        // The unpack key has no slash: app key "demo" and id "42" give "demounpack42". This
        // matches the key written in loadBundle and fetchBundle.
        String unpackPath = rootPath + "unpack" + appId;
        // The path is read before its key is removed on the next line; reversing the order would
        // leave nothing to delete.
        BundleUtil.deleteFiles(BundleFileStore.getString(bPath, getContext()));
        BundleFileStore.remove(bPath, getContext());
        BundleFileStore.remove(unpackPath, getContext());
    }



    /**
     * Must run before any download, because it captures the filesDir that every zip and bundle
     * path is built from.
     */
    public static void init(Context context) {
        contextRef = new WeakReference<>(context);
        filesDir = context.getFilesDir();
    }


    /**
     * If isBundleValid passes, the cached bundle is used: it is launched first for the
     * downLoadAndStart scene, then its path goes to callback. Otherwise the bundle is downloaded,
     * and on success, depending on BundleCache, either the downloaded main.jsbundle path is
     * reported or this method runs again. Failures go to callback.
     */
    public static void loadBundle(final Activity activity,
                                  final DownLoadBundleScene scene,
                                  final AppInfo appInfo,
                                  final BundleInfo bundleInfo,
                                  final ResultCallback<String> callback,
                                  BundleLoadListener listener
    ) {
        boolean isBundleValidate = isBundleValid(bundleInfo, appInfo);
        if (isBundleValidate) {
            String bPath = rootPath + "/" + appInfo.getAppId();
            String loadPath = BundleFileStore.getString(bPath, getContext());
            // 记录 bundle 是否拆包
            String unpackPath = rootPath + "unpack" + appInfo.getAppId();
            // The unpack flag is written each time the cached bundle is used, so it follows the
            // latest BundleInfo even when nothing is downloaded.
            BundleFileStore.putBoolean(unpackPath, bundleInfo.isUnpack(),
                    getContext());
            if (scene == DownLoadBundleScene.downLoadAndStart) {
                // 启动时启动bundle
                ReactLauncher.launchBundle(
                        activity,
                        appInfo,
                        loadPath, listener);
            }
            if (callback != null) {
                callback.onSuccess(loadPath);
            }
        } else {
            // The zip goes into a folder named by the hash: hash "abc" gives
            // filesDir/bundle/abc/bundle.zip. The unzipped main.jsbundle lands beside it, which is
            // the exact path isBundleValid expects.
            String zipPath = filesDir + "/bundle/" + bundleInfo.getHash() + "/bundle.zip";
            downloadBundle(appInfo, rootPath, zipPath, bundleInfo.getBundleUrl(),
                    bundleInfo.getHash(), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            BundleCache.getInstance().add(zipPath);
                            if (!BundleCache.getInstance().contains(zipPath)) {
                                loadBundle(activity, scene, appInfo, bundleInfo, callback, listener);
                            } else if (callback != null) {
                                callback.onSuccess(s);
                            }
                            Log.d("RN", "DownloadSuccess:" + s);
                        }

                        @Override
                        public void onFail(String code, String message) {
                            Log.d("DownLoadFail,code=" + code, "message=" + message);
                            // The error toast appears only for the downLoad scene, and only in dev
                            // mode; callback is told in every scene.
                            if (scene == DownLoadBundleScene.downLoad) {
                                if (DevModeChecker.isDevMode()) {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                }
                            }
                            if (callback != null) {
                                callback.onFail(code, message);
                            }
                        }

                        @Override
                        public void onProgress(AppInfo appInfo, int process) {
                        }
                    });
        }
    }

    /**
     * Follows the same check-then-download flow as loadBundle, but it never launches the bundle
     * and never shows a toast. It reports through a dispatch Callback instead.
     */
    public static void fetchBundle(final AppInfo appInfo,
                                   final BundleInfo bundleInfo,
                                   final Callback<String> callback) {
        boolean isBundleValidate = isBundleValid(bundleInfo, appInfo);
        if (isBundleValidate) {
            String bPath = rootPath + "/" + appInfo.getAppId();
            String loadPath = BundleFileStore.getString(bPath, getContext());
            // 记录 bundle 是否拆包
            String unpackPath = rootPath + "unpack" + appInfo.getAppId();
            BundleFileStore.putBoolean(unpackPath, bundleInfo.isUnpack(),
                    getContext());
            if (callback != null) {
                callback.onSuccess(loadPath);
            }
        } else {
            String zipPath = filesDir + "/bundle/" + bundleInfo.getHash() + "/bundle.zip";
            downloadBundle(appInfo, rootPath, zipPath, bundleInfo.getBundleUrl(),
                    bundleInfo.getHash(), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            BundleCache.getInstance().add(zipPath);
                            if (!BundleCache.getInstance().contains(zipPath)) {
                                fetchBundle(appInfo, bundleInfo, callback);
                            } else if (callback != null) {
                                callback.onSuccess(s);
                            }
                            Log.d("RN", "DownloadSuccess:" + s);
                        }

                        @Override
                        public void onFail(String code, String message) {
                            Log.d("DownLoadFail,code=" + code, "message=" + message);
                            if (callback != null) {
                                callback.onFail(code, message);
                            }
                        }

                        @Override
                        public void onProgress(AppInfo appInfo, int process) {
                        }
                    });
        }
    }


    /**
     * Returns true only when the stored path is exactly filesDir/bundle/<hash>/main.jsbundle for
     * this BundleInfo's hash and that file exists. A bundle saved under a different hash counts as
     * invalid, which forces a download.
     */
    private static boolean isBundleValid(BundleInfo bundleInfo, AppInfo appInfo) {
        boolean isBundleValidate = false;
        String fileHash = bundleInfo.getHash();
        String bPath = rootPath + "/" + appInfo.getAppId();
        // 获取已保存的 bundle 路径
        String loadPath = BundleFileStore.getString(bPath, getContext());
        if ((filesDir + "/bundle/" + fileHash + "/main.jsbundle").equals(loadPath)) {
            isBundleValidate = new File(loadPath).exists();
        }
        return isBundleValidate;
    }


    /**
     * Runs FileDownloader, then on the main thread checks the zip's hash, unzips it beside itself
     * and saves the main.jsbundle path under bPath/appId. Failures reach callback with code
     * "10020".
     */
    private static void downloadBundle(final AppInfo appInfo,
                                       final String bPath,
                                       String zipPath, final String url,
                                       final String fileHash,
                                       final ResultCallback<String> callback) {

        FileDownloader.download(url, zipPath, new FileDownloader.BundleDownloadListener() {

            // 开始
            @Override
            public void start() {
            }

            // 进行中，返回当前百分比进度
            @Override
            public void onProgress(int progress) {
                // callback is used here without a null check, as it is in the other results, so it
                // must not be null.
                callback.onProgress(appInfo, progress);
            }

            // 下载成功，bundle可以解压和存储的时候；路径为参数传入地址
            @Override
            public void onSuccess(File bundle) {
                // A file with no parent folder cannot be unzipped beside itself, so it is treated
                // as a failed download.
                if (bundle == null || bundle.getParentFile() == null) {
                    callback.onFail("10020", "文件下载失败!");
                    return;
                }
                Log.d("downLoadSuccess==path", bundle.getPath());
                //解压完后文件所处路径
                String p = bundle.getParentFile().getPath();
                try {
                    String l = FileHasher.getFileHash(bundle.getPath());
                    boolean isSHA = BundleUtil.isHashEqual(l, fileHash);
                    // The archive is unzipped only when its hash matches. A mismatch reports a
                    // failed download and leaves the stored path unchanged.
                    if (isSHA) {
                        BundleUnzipper.unzip(bundle, bundle.getParentFile().getPath());
                        String bundlePath = p + "/main.jsbundle";
                        // A correct hash but no main.jsbundle after unzipping means the archive
                        // has no entry point, so nothing is saved.
                        if (!new File(bundlePath).exists()) {
                            callback.onFail("10020", "下载地址配置有误!");
                            EventReporter.report(EventBuilder.create("bn_download_fail").put("code", "10020").put("bundleUrl", url).
                                    put("fileHash", fileHash).put("msg", "下载地址配置有误!"));
                            return;
                        }
                        // 保存 bundle 路径
                        String fullPath = bPath + "/" + appInfo.getAppId();
                        // The path is saved before onSuccess runs, so a loadBundle or fetchBundle
                        // started again from the callback finds the bundle valid.
                        BundleFileStore.putString(fullPath, bundlePath, getContext());
                        callback.onSuccess(bundlePath);
                        EventReporter.report(EventBuilder.create("bn_download_success").put(fullPath, bundlePath).
                                put("bundleUrl", url).put("fileHash", fileHash));
                    } else {
                        callback.onFail("10020", "文件下载失败!");
                        EventReporter.report(EventBuilder.create("bn_download_fail").put("code", "10020").put("bundleUrl", url).
                                put("fileHash", fileHash).put("msg", "文件下载失败!"));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // 校验已存在的文件，与fileHash一致时不再重新下载
            @Override

            public boolean validate(File bundle) {
                // Stays empty if hashing throws. The comparison then fails and FileDownloader
                // downloads the file again.
                String md5 = "";
                try {
                    md5 = FileHasher.getFileHash(bundle.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bundle.exists() && BundleUtil.isHashEqual(md5, fileHash);
            }

            // 下载失败，参数对应解压可以，路径为参数传入地址
            @Override
            public void onFailure(File errorFile, String message) {
                // errorFile is the intended zip path; the file itself may not exist.
                callback.onFail("10020", "failInfo=" + message + " failPath="
                        + errorFile.getPath());
                EventReporter.report(EventBuilder.create("bn_download_fail").put("code", "10020").put("bundleUrl", url).
                        put("msg", "failInfo=" + message + " failPath=" + errorFile.getPath()));
            }

        });
    }

}
