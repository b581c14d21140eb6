/*
 * Shows one result page for several stages of the device-log flow, chosen by the DeviceLogResult
 * passed to newResultInstance. That value drives three switches: the icon, texts and button
 * visibility set in initViews; what the next button does; and how back is handled. The next button
 * can start an upload, with mode 1 passed to DeviceLogUtils.showDownloadOrUpload. It does so for
 * CollectSucceed, DownloadSucceed and UploadFailed, but only after checks on Wi-Fi, network and
 * file size. StartDownload starts a download with mode 0 instead. File names and paths come from
 * the shared DeviceLogManager singleton.
 */
package com.mm.android.devicelogmodule.p_devicelog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.base.BaseDeviceLogFragment;
import com.mm.android.devicelogmodule.entity.DeviceLogResult;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.mobilecommon.file.utils.FileUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.io.File;

public class DeviceLogResultFragment extends BaseDeviceLogFragment {
	/**
	 * Set only in onCreate from the arguments and never changed afterwards. All three switches in
	 * this class read it.
	 */
	private DeviceLogResult logResult;
	private ImageView resultIcon;
	private TextView resultTitle;
	private TextView resultTip;
	private Button nextButton;
	private Button exitButton;
	private TextView fileNameView;

	public static DeviceLogResultFragment newResultInstance(DeviceLogResult result) {
		DeviceLogResultFragment resultFragment = new DeviceLogResultFragment();
		Bundle args = new Bundle();
		args.putSerializable("device_log_result_key", result);
		resultFragment.setArguments(args);
		return resultFragment;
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
			logResult = (DeviceLogResult) getArguments().getSerializable("device_log_result_key");
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back behaviour per result. CollectSucceed asks for confirmation and then runs the base
		// back handling. UploadFailed asks for confirmation and then finishes. DownloadSucceed
		// shows the exit dialog. UploadSucceed and StartDownload finish at once. DownloadFailed
		// returns to the start-download page.
		switch (logResult) {
		case CollectSucceed:
			showConfirmDialog(R.string.me_tools_stop_collected_tip,new DeviceLogDialog.ButtonListener() {

				@Override
				public void onClick(DeviceLogDialog dialog, int which) {
				    // The qualified super call runs the base class's onBackPressed from inside the
				    // listener. This bypasses this override, so the confirmation dialog is not
				    // shown a second time.
				    DeviceLogResultFragment.super.onBackPressed();
				}
			});
			break;
		case DownloadSucceed:
			showExitDialog();
			break;
		case UploadFailed:
			showConfirmDialog(R.string.me_tools_stop_upload_tip,new DeviceLogDialog.ButtonListener() {

				@Override
				public void onClick(DeviceLogDialog dialog, int which) {
					finish();
				}
			});
			break;
		case UploadSucceed:
		case StartDownload:
			finish();
			break;
        case DownloadFailed:
            // With flags 0 rather than POP_BACK_STACK_INCLUSIVE, every entry above the one named
            // "start_download_page_tag" is popped. That entry itself stays on top.
            getActivity().getSupportFragmentManager().popBackStackImmediate("start_download_page_tag", 0);
            break;
		default:
			break;
		}
		// Back is reported as handled for every result, including results that fall into default
		// and do nothing.
		return true;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_device_log_result, container, false);
	}

	@Override
	protected void setupData() {
	}

	@Override
	protected void initViews(View contentView) {
		super.initViews(contentView);
		resultIcon = (ImageView) contentView.findViewById(R.id.transmit_result_iv);
		resultTitle = (TextView) contentView.findViewById(R.id.transmit_result_tv);
		resultTip = (TextView) contentView.findViewById(R.id.transmit_result_tip);
		nextButton = (Button) contentView.findViewById(R.id.btn_next);
		exitButton = (Button) contentView.findViewById(R.id.btn_exit);
		fileNameView = (TextView) contentView.findViewById(R.id.file_name);
        nextButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                switch (logResult) {
                case CollectSucceed:
                case DownloadSucceed:
                case UploadFailed:
                    // When the phone is on the device's Wi-Fi, the hotspot tip is shown and
                    // nothing is uploaded. A null activity skips both this check and the network
                    // check below, and goes straight to the size check.
                    if (getActivity() == null || !DeviceLogUtils.isConnectedToDeviceWifi(getActivity().getApplicationContext())) {
                        if (getActivity() == null || NetworkUtils.isNetworkAvailable()) {
                            long fileSize = 0;
                            // The file whose size is measured depends on the result.
                            // CollectSucceed uses the offline log directory, DownloadSucceed uses
                            // the adding log directory, and UploadFailed uses the file path saved
                            // in DeviceLogParams.
                            if (logResult == DeviceLogResult.CollectSucceed) {
                                fileSize = FileUtils.getFileSize(new File(DeviceLogUtils.getOfflineLogDir()));
                            } else if (logResult == DeviceLogResult.DownloadSucceed) {
                                fileSize = FileUtils.getFileSize(new File(DeviceLogUtils.getAddingLogDir()));
                            } else if (logResult == DeviceLogResult.UploadFailed) {
                                fileSize = FileUtils.getFileSize(new File(DeviceLogManager.getInstance().getDeviceLogParams().getDeviceLogFilePath()));
                            }
                            LogUtils.debug("29217", "onClick(DeviceLogResultFragment.java:105)------->>"+fileSize);
                            // Warn about mobile data use for logs of 10 MB or more
                            if (fileSize >= 10485760L) {
                                // This only shows a notice. For example, a 12 MB log is 12582912
                                // bytes, which is at least 10485760, so the tip appears and the
                                // upload on the next line still starts.
                                onScanError(R.string.me_tools_upload_mobile_network_tip);
                            }
                            // Mode 1 is the same value DownloadOrUploadLogFragment treats as an
                            // upload. Mode 0, used for StartDownload below, is the one it treats
                            // as a download.
                            DeviceLogUtils.showDownloadOrUpload(1,DeviceLogResultFragment.this);
                        } else {
                            showToast(R.string.mobile_common_network_exception);
                            // Both early returns skip the break, so no transfer starts when there
                            // is no network or the hotspot tip was shown.
                            return;
                        }
                    } else {
                        showTipDialog(R.string.me_tools_connected_device_hotspot);
                        return;
                    }
                    break;
                case StartDownload:
                    DeviceLogUtils.showDownloadOrUpload(0,DeviceLogResultFragment.this);
                    break;
                case UploadSucceed:
                    finish();
                    break;
                case DownloadFailed:
                    // The reload button for DownloadFailed uses the base back handling. Pressing
                    // back on the same page pops the back stack to the start-download entry
                    // instead.
                    DeviceLogResultFragment.super.onBackPressed();
                    break;
                default:
                    break;
                }
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
		// Only UploadFailed makes the exit button visible. Only CollectSucceed can show the file
		// name, and only when that name is non-empty. INVISIBLE hides the file name but keeps its
		// space in the layout, while GONE removes the exit button's space.
		switch (logResult) {
		case UploadSucceed:
		    resultIcon.setImageResource(R.drawable.me_tool_pic_successfully);
            resultTitle.setText(R.string.me_tools_upload_successfully);
            resultTip.setText(R.string.me_tools_upload_successfully_tip);
		    // On UploadSucceed the next button is relabelled as exit, and its click handler
		    // finishes the page.
		    nextButton.setText(R.string.device_manager_exit);
            exitButton.setVisibility(View.GONE);
            fileNameView.setVisibility(View.INVISIBLE);
		    break;
		case DownloadSucceed:
            resultIcon.setImageResource(R.drawable.me_tool_pic_devicelogs_complete);
            resultTitle.setText(R.string.me_tools_download_successfully);
			resultTip.setText(R.string.me_tools_uploading_tip);
			nextButton.setText(R.string.me_tools_upload);
            exitButton.setVisibility(View.GONE);
            fileNameView.setVisibility(View.INVISIBLE);
			break;
		case CollectSucceed:
            resultIcon.setImageResource(R.drawable.me_tool_pic_devicelogs_complete);
            resultTitle.setText(R.string.me_tools_collection_completed);
			resultTip.setText(R.string.me_tools_keep_good_network_tip);
			nextButton.setText(R.string.me_tools_upload);
            exitButton.setVisibility(View.GONE);
            String fileName = DeviceLogManager.getInstance().getDeviceLogParams().getDeviceLogFileName();
            if (!TextUtils.isEmpty(fileName)) {
                fileNameView.setVisibility(View.VISIBLE);
                fileNameView.setText(fileName);
            } else {
                fileNameView.setVisibility(View.INVISIBLE);
            }
			break;
		case UploadFailed:
		    resultIcon.setImageResource(R.drawable.me_tool_pic_devicelogs_failed);
			resultTitle.setText(R.string.me_tools_failed_to_upload);
			resultTip.setText(R.string.me_tools_keep_good_network_tip);
            nextButton.setText(R.string.click_to_reload);
            exitButton.setVisibility(View.VISIBLE);
            fileNameView.setVisibility(View.INVISIBLE);
			break;
		case StartDownload:
		    resultIcon.setImageResource(R.drawable.me_tool_pic_devicelogs_nor);
			resultTitle.setText(R.string.me_tools_device_logs);
			resultTip.setText(R.string.me_tools_start_download_tip);
			nextButton.setText(R.string.common_download);
			exitButton.setVisibility(View.GONE);
            fileNameView.setVisibility(View.INVISIBLE);
			break;
        case DownloadFailed:
            resultIcon.setImageResource(R.drawable.me_tool_pic_devicelogs_download_failed);
            resultTitle.setText(R.string.me_tools_download_failed);
            resultTip.setText(R.string.me_tools_downloading_tip);
            nextButton.setText(R.string.click_to_reload);
            exitButton.setVisibility(View.GONE);
            fileNameView.setVisibility(View.INVISIBLE);
            break;
        default:
            break;
        }
	}
}
