/*
 * Shows the device-log error page. newErrorInstance stores a DeviceLogResult in the arguments,
 * onCreate reads it back, and initViews uses it to choose the message text. NotSupport gets the
 * not-supported tip, and every other value gets the no-log-file text. Both the system back key and
 * the exit button end in finish() through onBackPressed.
 */
package com.mm.android.devicelogmodule.p_devicelog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.base.BaseDeviceLogFragment;
import com.mm.android.devicelogmodule.entity.DeviceLogResult;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DeviceLogErrorFragment extends BaseDeviceLogFragment {
	/**
	 * Only assigned in onCreate. It stays null when the fragment is built without arguments, and
	 * null is not NotSupport, so initViews then shows the no-log-file text.
	 */
	private DeviceLogResult logResult;
	private TextView errorMessageView;
	private Button exitButton;

	public static DeviceLogErrorFragment newErrorInstance(DeviceLogResult result) {
		DeviceLogErrorFragment errorFragment = new DeviceLogErrorFragment();
		Bundle args = new Bundle();
		// This key must match the one onCreate reads. A different key would leave logResult null.
		args.putSerializable("device_log_result_key", result);
		errorFragment.setArguments(args);
		return errorFragment;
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
		finish();
		// Returning true consumes the back press, so nothing beyond finish() reacts to it.
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_device_log_error, container, false);
	}

	@Override
	protected void setupData() {
	}

	@Override
	protected void initViews(View contentView) {
		super.initViews(contentView);
		errorMessageView = (TextView) contentView.findViewById(R.id.error_message);
		if (logResult == DeviceLogResult.NotSupport) {
		    errorMessageView.setText(R.string.me_tools_device_log_no_support_tip);
		} else {
            errorMessageView.setText(R.string.me_tools_no_device_log_file);
        }
		exitButton = (Button) contentView.findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The exit button reuses onBackPressed, so it behaves exactly like the back key.
                onBackPressed();
            }
        });
	}
}
