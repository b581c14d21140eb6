/*
 * Shows a Wi-Fi check result taken from the WifiCheckInfo in the "RESULT_INFO" argument:
 * connection delay and upload and download speeds. Each figure below its threshold turns red, and
 * the page shows either a good icon and tip or a poor one. If the argument is missing, this page
 * is replaced by the failed page. A null info shows a disconnected state instead. Every shown
 * outcome is reported through DeviceAddHelper.reportResult, and the OK button finishes the
 * activity. initViews must run before loadResult, because the result code writes into the views it
 * binds.
 */
package com.mm.android.deviceaddmodule.p_wificheck;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.wifi.WifiCheckInfo;

import java.math.BigDecimal;

public class WifiCheckResultFragment extends BaseFragment implements View.OnClickListener {

    private TextView uploadText;
    private TextView tipText;
    private TextView connectDelayText;
    private TextView downloadText;
    private ImageView resultIcon;


    private void loadResult() {
        WifiCheckInfo info = null;
        // A key that is present with a null value does not come here. It reaches showResult and
        // takes its disconnected branch.
        if (getArguments() == null || !getArguments().containsKey("RESULT_INFO")) {
            showFailedPage();
            return;
        }
        info = (WifiCheckInfo) getArguments().get("RESULT_INFO");
        showResult(info);
    }

    private void initViews(View rootView) {
        TextView btnOk = (TextView) rootView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        resultIcon = (ImageView) rootView.findViewById(R.id.iv_pic);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        connectDelayText = (TextView) rootView.findViewById(R.id.connect_delay);
        uploadText = (TextView) rootView.findViewById(R.id.upload);
        downloadText = (TextView) rootView.findViewById(R.id.download);
    }

    public static WifiCheckResultFragment newInstance(Bundle bundle) {
        WifiCheckResultFragment fragment = new WifiCheckResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private static void setTransition(FragmentTransaction transaction) {
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_left_back_in, R.anim.slide_right_back_out);
    }

    private void showResult(WifiCheckInfo info) {
        if (info == null) {
            resultIcon.setImageResource(R.drawable.wifidetection_icon_notconnect);
            tipText.setText(R.string.mine_tools_wifi_check_disconnect);
            connectDelayText.setText("-");
            uploadText.setText("-");
            downloadText.setText("-");
            // Reports a false outcome for the disconnected state.
            DeviceAddHelper.reportResult(false, "", "wifiDetect", "deviceBind", -1.0, -1.0);
            return;
        }
        int delay = info.getConnSpeed();
        // speeds are converted from bytes to bits
        double up = info.getUpLoadSpeed() * 8.0;
        double down = info.getDownLoadSpeed() * 8.0;
        // The thresholds are a delay over 100 ms, upload under 3,145,728 bits/s and download under
        // 524,288 bits/s. Example: with delay 40, upload 500,000 B/s (4,000,000 b/s, which passes)
        // and download 50,000 B/s (400,000 b/s, which fails), the page shows poor and only the
        // download figure is red.
        if (delay > 100 || up < 3 * 1024 * 1024 || down < 512 * 1024) {
            // A delay of 0 or below is also coloured red, but only once another figure has already
            // put the result in the poor branch; on its own it does not trigger poor.
            if (delay > 100 || delay <= 0) {
                connectDelayText.setTextColor(Color.RED);
            }
            if (down < 512 * 1024) {
                downloadText.setTextColor(Color.RED);
            }
            if (up < 3 * 1024 * 1024) {
                uploadText.setTextColor(Color.RED);
            }
            resultIcon.setImageResource(R.drawable.wifidetection_icon_poor);
            tipText.setText(R.string.mine_tools_wifi_check_warning);
        } else {
            resultIcon.setImageResource(R.drawable.wifidetection_good);
            tipText.setText(R.string.mine_tools_wifi_check_good);
        }
        connectDelayText.setText(delay + "ms");
        uploadText.setText(formatSpeed(up));
        downloadText.setText(formatSpeed(down));
        // Reports a true outcome for both good and poor results.
        DeviceAddHelper.reportResult(true, "", "wifiDetect", "deviceBind", -1.0, -1.0);
    }

    /**
     * Divides by powers of 1024 and uses strict greater-than comparisons, so exactly 1024 stays in
     * b/s. Example: 4,000,000 becomes 3.8147, rounds to 3.81 and gives "3.81Mb/s"; 1024 gives
     * "1024.00b/s".
     */
    private String formatSpeed(double number) {
        String unit;
        if (number > 1024 * 1024 * 1024) {
            number = number / 1024 / 1024 / 1024;
            unit = "Gb/s";
        } else if (number > 1024 * 1024) {
            number = number / 1024 / 1024;
            unit = "Mb/s";
        } else if (number > 1024) {
            number = number / 1024;
            unit = "Kb/s";
        } else {
            unit = "b/s";
        }
        BigDecimal data = new BigDecimal(number);
        // Rounds half up to two decimals, then returns to a double, which drops trailing zeros, so
        // 3.0 prints as "3.0".
        number = data.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String result = number + "";
        // Pads only a result ending in ".0", so 3.0 becomes "3.00Mb/s" while 2.5 stays "2.5Mb/s".
        if (result.endsWith(".0")) {
            result = number + "0" + unit;
        } else {
            result = number + unit;
        }
        return result;
    }

    private void showFailedPage() {
        WifiCheckFailedFragment fragment = WifiCheckFailedFragment.newInstance();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        setTransition(transaction);
        // Replaced without a back-stack entry, so the failed page takes this page's place on the
        // stack.
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            if (getActivity() != null) {
                // Closes the whole Wi-Fi check tool rather than stepping back.
                getActivity().finish();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_check_result, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        loadResult();
    }
}
