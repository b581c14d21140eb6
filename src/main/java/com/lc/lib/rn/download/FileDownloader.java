/*
 * Downloads one URL to a local file on an AsyncTask and reports through a BundleDownloadListener.
 * The network copy runs in doInBackground, while start, progress and the final result reach the
 * listener on the main thread through AsyncTask's callbacks. If the target's folder already exists
 * and validate accepts the file there, the copy is skipped and the existing file is reported as a
 * success.
 */
package com.lc.lib.rn.download;

import android.os.AsyncTask;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {
    public interface BundleDownloadListener {
        void start();

        /**
         * @param progress 下载进度百分比，0-100
         */
        void onProgress(int progress);

        /**
         * 文件下载成功时调用
         *
         * @param bundle 下载完成的文件
         */
        void onSuccess(File bundle);

        /**
         * 文件下载失败时调用
         *
         * @param errorFile 失败的文件对象
         * @param message   失败日志
         */
        void onFailure(File errorFile, String message);

        /**
         * 文件校验方法，不在这个方法里面给出文件应该的信息，所以这个方法只是拿到下载后的文件进行文件的校验。
         *
         * @param bundle 待校验的文件
         * @return 文件是否校验正确，通过返回 true, 失败返回false，那么会重新下载文件。
         */
        boolean validate(File bundle);
    }


    /**
     * filePath must contain "bundle.zip", since the folder is taken as everything before it. Each
     * call starts a new task; the listener gets start, progress, then onSuccess or onFailure.
     */
    public static void download(final String url, String filePath, BundleDownloadListener callback) {
        // 启动AsycnTask 下载任务
        DownloadTask task = new DownloadTask(url, filePath, callback);
        task.execute();
    }

    /**
     * Ignores execute parameters; the url, path and listener come from the constructor.
     */
    private static class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        private String url;
        private String filePath;

        private BundleDownloadListener callback;
        /**
         * Holds the exception message from a failed attempt and passes it to onFailure; it may be
         * null.
         */
        private String failMessage;

        public DownloadTask(String url, String filePath, BundleDownloadListener callback) {
            super();
            this.url = url;
            this.filePath = filePath;
            this.callback = callback;
        }

        // AsyncTask 支持三个参数：
        // 第一个参数表明给异步任务传进去的参数是多少，第二个参数是后台执行任务时产生的进度值单位，如果任务不产生中间值，那么设置为void.
        // 第三个参数表明异步任务最终产生的结果类型。
        // 在具体实现AsyncTask时，也需要三个模板参数。
        // 这三个模板参数的名称和顺序以及含义和上面的说明的都是一致的。
        @Override
        protected Boolean doInBackground(String... params) {
            Log.d("doInBack1112",String.valueOf(params.length));
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                URL url = new URL(this.url);
                URLConnection urlConnection = url.openConnection();
                inputStream = urlConnection.getInputStream();
                int contentLength = urlConnection.getContentLength();
                String filePath = this.filePath;//直接使用外部传递的参数
                Log.d("filePath123", filePath);
                // If the path lacks "bundle.zip", indexOf gives -1 and substring throws, so the
                // task fails through the catch below.
                int index = filePath.indexOf("bundle.zip");
                Log.d("index12312", "=" + index);
                String directoryPath = filePath.substring(0, index);//文件路径
                Log.d("directoryPath", directoryPath);

                File directory = new File(directoryPath);
                // A newly created folder cannot hold an earlier download, so validation is tried
                // only when the folder already exists.
                if (!directory.exists()) {
                    //创建该路径下的所有树形结构的父文件夹
                    directory.mkdirs();
                } else {//目录存在时
                    File file = new File(filePath);
                    // When validate returns true, the copy is skipped, and onPostExecute still
                    // calls onSuccess with this file.
                    if (callback.validate(file)) {
                        return true;
                    }
                }

                byte[] buffer = new byte[1024];
                int totalSize = 0; //记录已下载的字节数
                int tempSize; //每完成一次循环，就代表已经读取buf的字节数
                outputStream = new FileOutputStream(filePath);
                while ((tempSize = inputStream.read(buffer)) != -1) { //一边读 一边写
                    outputStream.write(buffer, 0, tempSize);
                    totalSize = totalSize + tempSize;
                    // Progress needs a known length, and getContentLength returns -1 when the
                    // server sends none. For example, 512 of 2048 bytes gives 512*100/2048 = 25.
                    // The long multiply keeps totalSize*100 from overflowing int.
                    if (contentLength > 0) {
                        publishProgress((int) (totalSize * 100L / contentLength));
                    }
                }
                //关闭读写流
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                failMessage = e.getMessage();
                return false;
            } finally {
                // These also run after the explicit closes and on the exception path, and any
                // errors from closing are ignored here.
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
            return true;
        }

        private static void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }

        // onPostExecute 方法用于在执行完后台任务后更新UI，显示结果。
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (this.callback != null) {
                // Runs on the main thread, so the listener's onSuccess and onFailure can touch UI
                // directly.
                if (result) {
                    this.callback.onSuccess(new File(filePath));
                } else {
                    this.callback.onFailure(new File(filePath), this.failMessage);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Skips empty updates so values[0] is never read out of range.
            if (values == null || values.length <= 0) {
                return;
            }
            if (callback != null) {
                callback.onProgress(values[0]);
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.start();
            }
        }
    }
}
