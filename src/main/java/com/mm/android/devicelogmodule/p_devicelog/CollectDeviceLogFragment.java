/*
 * Runs the device-log download page: initData asks the presenter to start the download, and the
 * presenter answers through the three OperationView callbacks, each of which replaces this page
 * with a result page. Only showStatus(100) counts as success; it ends the manager's download,
 * stores the zip path that the upload reads later, and opens CollectSucceed. showStatus draws on
 * the views found in initViews, so those must be bound before any progress arrives.
 */
package com.mm.android.devicelogmodule.p_devicelog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.base.BaseDeviceLogFragment;
import com.mm.android.devicelogmodule.contract.OperationView;
import com.mm.android.devicelogmodule.entity.DeviceLogResult;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.devicelogmodule.presenter.DeviceLogPresenter;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Collects an offline device's log into the offline log directory, showing the progress; then the
 * result page offers the upload (CollectSucceed), or tells the download failed.
 */
public class CollectDeviceLogFragment extends BaseDeviceLogFragment<DeviceLogPresenter> implements OperationView {
    /**
     * Bound in initViews. showStatus writes the percentage here and the matching "N%" text to
     * progressText.
     */
    private ProgressBar progressBar;
    private TextView progressText;

    public static CollectDeviceLogFragment newInstance() {
        return new CollectDeviceLogFragment();
    }

    @Override
    protected CommonTitle createTitle(View view) {
        CommonTitle commonTitle = (CommonTitle) view.findViewById(R.id.title);
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.me_tools_device_logs);
        return commonTitle;
    }

    @Override
    public void createPresenter() {
        presenter = new DeviceLogPresenter(this);
    }

    @Override
    protected boolean shouldConfirmExit() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_or_upload_log, container, false);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        progressBar = (ProgressBar) view.findViewById(R.id.transmit_progressbar);
        progressText = (TextView) view.findViewById(R.id.transmit_progress_tv);
        ((TextView) view.findViewById(R.id.transmit_type_tv)).setText(R.string.me_tools_downloading);
        ((TextView) view.findViewById(R.id.transmit_type_tip)).setText(R.string.me_tools_downloading_tip);
        // The next button is removed, but the file name only becomes INVISIBLE, so it keeps its
        // place in the layout.
        view.findViewById(R.id.btn_next).setVisibility(View.GONE);
        view.findViewById(R.id.file_name).setVisibility(View.INVISIBLE);
        // Draws 0% at start. Because the value is not 100, this changes only the bar and the text.
        showStatus(0);
    }

    @Override
    protected void initData() {
        presenter.startDownload();
    }

    @Override
    public void showStatus(int progress) {
        // With 100, the bar is filled and then the page moves on. For example, device id "X" gives
        // getZipFilePath("X") as the manager's file path before CollectSucceed opens.
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
        if (progress == 100) {
            DeviceLogManager.getInstance().stopDownload();
            DeviceLogManager.getInstance().setDeviceLogFilePath(
                    DeviceLogUtils.getZipFilePath(DeviceLogManager.getInstance().getDeviceLogParams().getDeviceId()));
            DeviceLogUtils.showResultFragment(DeviceLogResult.CollectSucceed, this);
        }
    }

    @Override
    public void showProgress(int progress) {
        // Serves as the failure callback. -1, sent when the device keeps no debug file, maps to
        // NotSupport; 0 or any other value maps to DownloadFailed.
        DeviceLogUtils.showResultFragment(progress == -1 ? DeviceLogResult.NotSupport : DeviceLogResult.DownloadFailed, this);
    }

    @Override
    public void showFinished() {
        // Any finish reported here counts as a failed download.
        DeviceLogUtils.showResultFragment(DeviceLogResult.DownloadFailed, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the manager's download state whenever the page goes, whether or not a result
        // arrived. showStatus(100) may already have ended it.
        DeviceLogManager.getInstance().stopDownload();
    }
}
