/*
 * Shows the progress of a log transfer and drives DeviceLogPresenter, which reports back through
 * the OperationView methods. transmitType 0 means download and 1 means upload. initViews
 * configures the page and starts the chosen transfer. showStatus updates the bar and, at 100,
 * tears down the device session after a download and opens a result page. showFinished opens the
 * UploadFailed result. showProgress sends -1 to the NoDebugInfoFile error page and any other value
 * to the DownloadFailed result. onDestroy stops whichever transfer matches transmitType.
 */
package com.mm.android.devicelogmodule.p_devicelog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.base.BaseDeviceLogFragment;
import com.mm.android.devicelogmodule.contract.OperationView;
import com.mm.android.devicelogmodule.entity.DeviceLogResult;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.devicelogmodule.presenter.DeviceLogPresenter;
import com.mm.android.mobilecommon.utils.ActivityHelper2;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DownloadOrUploadLogFragment extends BaseDeviceLogFragment<DeviceLogPresenter> implements OperationView {
	/**
	 * 0 means download and 1 means upload. Any other value leaves the views unconfigured, starts
	 * nothing and gives back no dialog.
	 */
	private int transmitType;
	private ImageView typeIcon;
	private TextView typeTip;
	private ProgressBar progressBar;
	private TextView progressText;
	private Button nextButton;
	private TextView typeTitle;
	private TextView fileNameView;

	public static DownloadOrUploadLogFragment newTransmitInstance(int transmitType) {
		DownloadOrUploadLogFragment transmitFragment = new DownloadOrUploadLogFragment();
		Bundle args = new Bundle();
		args.putInt("transmit_type", transmitType);
		transmitFragment.setArguments(args);
		return transmitFragment;
	}

	@Override
	protected CommonTitle createTitle(View view) {
		CommonTitle commonTitle = (CommonTitle) view.findViewById(R.id.title);
		commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.me_tools_device_logs);
		return commonTitle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			transmitType = getArguments().getInt("transmit_type");
			// The presenter is created only when arguments exist, and initViews calls it in both
			// modes.
			presenter = new DeviceLogPresenter(this);
		}
	}

	@Override
	public boolean onBackPressed() {
		// When getFragmentManager() is null, back is consumed and no dialog is shown.
		if (getFragmentManager() == null) {
			return true;
		}

		// Any open dialog is dismissed before the stop prompt or tip is shown.
		dismissDialog();
		if (transmitType == 1) {
			showConfirmDialog(R.string.me_tools_stop_upload_tip,new DeviceLogDialog.ButtonListener() {

				@Override
				public void onClick(DeviceLogDialog dialog, int which) {
					finish();
				}
			});
		} else if (transmitType == 0) {
			// During a download, back only shows a tip. Cancelling goes through the next button's
			// confirmation instead.
			showTipDialog(R.string.me_tools_stop_downloading_tip);
		}
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_download_or_upload_log, container, false);
	}

	@Override
	protected void setupData() {
	}

	@Override
	protected void initViews(View contentView) {
		super.initViews(contentView);
		typeIcon = (ImageView) contentView.findViewById(R.id.transmit_type_iv);
		typeTitle = (TextView) contentView.findViewById(R.id.transmit_type_tv);
		typeTip = (TextView) contentView.findViewById(R.id.transmit_type_tip);
		progressBar = (ProgressBar) contentView.findViewById(R.id.transmit_progressbar);
		progressText = (TextView) contentView.findViewById(R.id.transmit_progress_tv);
		progressText.setText("0%");
		progressBar.setProgress(0);
		nextButton = (Button) contentView.findViewById(R.id.btn_next);
		fileNameView = (TextView) contentView.findViewById(R.id.file_name);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (transmitType == 0) {
					showConfirmDialog(R.string.me_tools_stop_downloaded_tip,new DeviceLogDialog.ButtonListener() {

						@Override
						public void onClick(DeviceLogDialog dialog, int which) {
						    // After confirmation the page leaves through the base back handling,
						    // bypassing this override's dialogs. stopDownload runs in onDestroy
						    // once the fragment is destroyed.
						    DownloadOrUploadLogFragment.super.onBackPressed();
						}
					});
				}
			}
		});
		if (transmitType == 0) {
			typeIcon.setImageResource(R.drawable.me_tool_pic_devicelogs_download_gif);
			typeTitle.setText(R.string.me_tools_downloading);
			typeTip.setText(R.string.me_tools_downloading_tip);
			nextButton.setVisibility(View.VISIBLE);
			nextButton.setText(R.string.me_tools_cancel_download);
			// The download starts as soon as the views are built. Its progress arrives through
			// showStatus, and failures through showProgress.
			presenter.startDownload();
			fileNameView.setVisibility(View.INVISIBLE);
		} else if (transmitType == 1) {
			typeIcon.setImageResource(R.drawable.me_tool_pic_devicelogs_sending_gif);
			typeTitle.setText(R.string.me_tools_uploading);
			typeTip.setText(R.string.me_tools_keep_good_network_tip);
			nextButton.setVisibility(View.GONE);
            String fileName = DeviceLogManager.getInstance().getDeviceLogParams().getDeviceLogFileName();
            if (!TextUtils.isEmpty(fileName)) {
                fileNameView.setVisibility(View.VISIBLE);
                fileNameView.setText(fileName);
            } else {
                fileNameView.setVisibility(View.INVISIBLE);
            }
			// The upload uses whatever DeviceLogManager.uploadParams holds at this moment.
			presenter.startUpload(DeviceLogManager.getInstance().uploadParams);
		}
	}

	@Override // com.mm.android.devicelogmodule.contract.OperationView
	public void showStatus(int progress) {
		progressBar.setProgress(progress);
		// For example, a report of 37 sets the bar to 37 and the text to "37%". Only a report of
		// exactly 100 ends the transfer here.
		progressText.setText(progress + "%");
		if (progress == 100) {
			if (transmitType == 0) {
				dismissDialog();
				String filePath = DeviceLogUtils
						.getZipFilePath(DeviceLogManager.getInstance().getDeviceLogParams().getDeviceId());
				// The zip path is derived from the device id and stored on DeviceLogManager before
				// the result page opens, so later steps can find the downloaded file.
				DeviceLogManager.getInstance().setDeviceLogFilePath(filePath);
				DeviceLogManager.getInstance().stopDownload();
				DeviceLogManager.getInstance().loggedIn = false;
				// The logout uses the login handle still held in DeviceLogParams. It runs before
				// the network is unbound and the soft-AP Wi-Fi is disconnected.
				INetSDK.Logout(DeviceLogManager.getInstance().getDeviceLogParams().getLoginSuccessHandle());
				DeviceLogUtils.unbindNetwork();
				DeviceLogUtils.disconnectSoftApWifi();
				ActivityHelper2.getInstance(getActivity()).reset();
				DeviceLogUtils.showResultFragment(DeviceLogResult.DownloadSucceed,
						DownloadOrUploadLogFragment.this);
			} else if (transmitType == 1) {
				dismissDialog();
				DeviceLogUtils.showResultFragment(DeviceLogResult.UploadSucceed,
						DownloadOrUploadLogFragment.this);
			}
		}
	}

	@Override // com.mm.android.devicelogmodule.contract.OperationView
	public void showFinished() {
		dismissDialog();
		DeviceLogUtils.showResultFragment(DeviceLogResult.UploadFailed,
				DownloadOrUploadLogFragment.this);
	}

	@Override // com.mm.android.devicelogmodule.contract.OperationView
	public void showProgress(int progress) {
		dismissDialog();
		if (progress == -1) {
			// -1 opens the NoDebugInfoFile error page through the activity. Any other value shows
			// the DownloadFailed result.
			DeviceLogUtils.showErrorFragment(DeviceLogResult.NoDebugInfoFile, getActivity());
		} else {
			DeviceLogUtils.showResultFragment(DeviceLogResult.DownloadFailed,
					DownloadOrUploadLogFragment.this);
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // Stops the transfer that matches transmitType whenever the page is destroyed, whether it
        // finished, failed or was cancelled.
        if (transmitType == 0) {
            DeviceLogManager.getInstance().stopDownload();
        } else if (transmitType == 1) {
            DeviceLogManager.getInstance().stopUpload();
        }
    }
}
