/*
 * Measures the phone's network on a worker thread when the view is created. If Wi-Fi is connected,
 * measure times a TCP connect to the configured server and reads the link speed. The result goes
 * back to the main thread through a Handler, and showNext replaces this page in R.id.content with
 * the result page or the failed page.
 */
package com.mm.android.deviceaddmodule.p_wificheck;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.helper.DeviceErrorHelper;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.wifi.WifiCheckInfo;
import com.mm.android.oemconfigmodule.config.OemConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures the phone's Wi-Fi: the delay is the time to open a connection to the cloud server, the
 * speeds come from the Wi-Fi link speed. Then shows the result page, or the failed page when the
 * server can't be reached.
 */
public class WifiCheckingFragment extends BaseFragment {
    /**
     * The time limit for the server connect, in milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 3000;

    public static WifiCheckingFragment newInstance() {
        WifiCheckingFragment fragment = new WifiCheckingFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null root, so its root layout params are not applied.
        return inflater.inflate(R.layout.fragment_wifi_checking, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The application context is taken here so the worker thread does not hold the fragment's
        // activity.
        final Context context = getContext().getApplicationContext();
        // The worker thread can't touch views, so it posts the result through this main-thread
        // Handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = new Bundle();
                boolean reached = true;
                // When Wi-Fi is off, reached stays true and RESULT_INFO is null, so the result
                // page opens with no info rather than the failed page.
                if (DeviceErrorHelper.isWifiConnected(context)) {
                    WifiCheckInfo info = measure(context);
                    reached = info != null;
                    bundle.putSerializable("RESULT_INFO", info);
                } else {
                    bundle.putSerializable("RESULT_INFO", null);
                }
                // This final copy is needed so the Runnable below can read the outcome.
                final boolean ok = reached;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showNext(ok, bundle);
                    }
                });
            }
        }).start();
    }

    private void showNext(boolean ok, Bundle bundle) {
        // The check runs after the measurement, which can take up to the timeout; the fragment may
        // be gone by then.
        if (!isAdded()) {
            return;
        }
        // commitAllowingStateLoss lets the swap go ahead even if the activity has saved its state
        // during the wait.
        getFragmentManager().beginTransaction()
                .replace(R.id.content, ok ? WifiCheckResultFragment.newInstance(bundle) : WifiCheckFailedFragment.newInstance())
                .commitAllowingStateLoss();
    }

    /** Null when the cloud server can't be reached. */
    private static WifiCheckInfo measure(Context context) {
        OemConfig config = OemConfig.getInstance();
        // Timing starts before the InetSocketAddress is built, so host name lookup counts in the
        // delay.
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(config.getServerHost(), config.getServerPort()), CONNECT_TIMEOUT);
        } catch (IOException | IllegalArgumentException e) {
            // Any failure returns null, including a bad host or port that makes InetSocketAddress
            // throw IllegalArgumentException; the caller then shows the failed page.
            return null;
        }
        WifiCheckInfo info = new WifiCheckInfo();
        // Nanoseconds become whole milliseconds, with a floor of 1: a 0.4 ms connect is stored as
        // 1.
        info.setConnSpeed((int) Math.max(1, (System.nanoTime() - start) / 1000000));
        WifiInfo wifiInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // link speed in Mb/s, kept in bytes per second
        double bytes = wifiInfo == null ? 0 : wifiInfo.getLinkSpeed() * 1024.0 * 1024.0 / 8;
        // For example, a 72 Mb/s link gives 72 × 1024 × 1024 / 8 = 9,437,184, and the same value
        // is stored as both upload and download.
        info.setUpLoadSpeed(bytes);
        info.setDownLoadSpeed(bytes);
        return info;
    }
}
