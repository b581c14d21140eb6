/*
 * Shows one SOS alarm's time and details and lets the user preview, ignore or disarm it through
 * the presenter. Two flags gate these actions: timedOut is set when the delayed MSG_TIMEOUT
 * message fires, and dealt is set when an sosStopAlarm event arrives over EventBus. Once either
 * flag is set, ignore and disarm only show an explanatory dialog. Every exit path ends in
 * exitPage, which stops the presenter, posts a refresh event carrying the message id and finishes
 * the host activity.
 */
package com.mm.android.devicemodule.devicemanager.p_sos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.presenter.SOSAlarmPresenter;
import com.mm.android.devicemodule.devicemanager.constract.DeviceTimeView;
import com.mm.android.devicemodule.devicemanager.constract.AlarmSettingView;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.common.ExitEditModeEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * @Description: SOS报警详情fragment
 */
public class SOSAlarmFragment<T extends DeviceTimeView> extends BaseMvpFragment<T>
		implements AlarmSettingView, CommonTitle.OnTitleClickListener, View.OnClickListener {
	/**
	 * Identifies the timeout message; onDestroyView removes pending ones by this code.
	 */
	private final int MSG_TIMEOUT = 0x123;

	protected CommonTitle titleBar;
	protected TextView timeTv;
	protected TextView infoTv;
	protected TextView previewBtn;
	protected Handler timeoutHandler;
	protected boolean timedOut;
	/**
	 * Set when an sosStopAlarm event arrives and checked before timedOut in onClick, so an alarm
	 * that was handled shows the "has dealt" dialog even if it also timed out.
	 */
	protected boolean dealt;

	/**
	 * 标题栏点击回调
	 */
	@Override
	public void onDialogButtonClick(int which) {
		// Only which == 0 is handled, and it goes through the same open-alarm check as the back
		// key.
		if (which == 0) {
			showExitDialog();
		}
	}

	private void showConfirmDialog(int titleId, int contentId) {
		// The only button is confirm, and it leaves the page.
		BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity()).setTitleRes(titleId).setMessageRes(contentId)
				.setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
					@Override
					public void onButtonClick(LCAlertDialog dialog, int btnPosition, boolean btnCheck) {
						exitPage();
					}
				}).create();
		if (getActivity() != null) {
			dialog.show(getActivity().getSupportFragmentManager(), "");
		}
	}

	@Override
	protected void initData() {
		// The intent data must reach the presenter before init() runs; forceCheck stays true until
		// onDestroyView resets it.
		presenter.dispatchIntentData(getActivity().getIntent());
		presenter.init();
		AppFlags.forceCheck = true;
	}

	private void showExitDialog() {
		// While the alarm is still open the user must confirm leaving: exit records the alarm as
		// ignored with ignoreAlarm(false) before exitPage, and cancel just closes the dialog.
		if (!timedOut && !dealt) {
			BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
					.setTitleRes(R.string.device_manager_sos_not_deal_title)
					.setMessageRes(R.string.device_manager_sos_not_deal_tip)
					.setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
						@Override
						public void onButtonClick(LCAlertDialog dialog, int btnPosition, boolean btnCheck) {
							presenter.ignoreAlarm(false);
							exitPage();
						}
					}).setLeftButtonRes(R.string.common_cancel, null).create();
			if (getActivity() != null) {
				dialog.show(getActivity().getSupportFragmentManager(), "");
			}
		} else {
			// After a timeout or once the alarm is handled there is nothing left to act on, so the
			// page closes without asking.
			exitPage();
		}
	}

	@Override
	protected void initViews(View parent) {
		titleBar = (CommonTitle) parent.findViewById(R.id.title);
		titleBar.initView(R.drawable.mobile_common_title_back, 0, 0);
		titleBar.setOnTitleClickListener(this);
		timeTv = (TextView) parent.findViewById(R.id.sos_time_tv);
		infoTv = (TextView) parent.findViewById(R.id.sos_info_tv);
		previewBtn = (TextView) parent.findViewById(R.id.sos_go_preview_btn);
		// Preview starts disabled until the presenter calls setPreviewEnabled(true).
		setPreviewEnabled(false);
		previewBtn.setOnClickListener(this);
		parent.findViewById(R.id.sos_ignore_btn).setOnClickListener(this);
		parent.findViewById(R.id.sos_disarm_btn).setOnClickListener(this);
		timeoutHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// On timeout the presenter is stopped, but if an operation is still running the
				// page stays open; later ignore or disarm taps then show the overtime dialog.
				if (msg.what == MSG_TIMEOUT) {
					timedOut = true;
					presenter.stop();
					if (!presenter.isOperating()) {
						showToast(R.string.device_manager_sos_overtime_title);
						exitPage();
					}
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sos_alarm_layout, container, false);
	}

	@Override
	public void setTitle(String title) {
		titleBar.setTitleTextCenter(title);
	}

	@Override
	public void scheduleTimeout(int delayMillis) {
		// A negative delay falls back to one second: -5 gives 1000 ms, while 30000 waits 30 s.
		// timeoutHandler must already exist, which means initViews has run.
		timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, delayMillis < 0 ? 1000L : delayMillis);
	}

	@Override
	public void exitPage() {
		// Called here as well, so every exit path stops the presenter, including paths that never
		// passed through the timeout handler.
		presenter.stop();
		EventBus.getDefault().post(new ExitEditModeEvent("event_refresh_sub_message_page", presenter.getMessageId()));
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	public void dismissDialogs() {
		if (getActivity() == null) {
			return;
		}

		// Assumes the host is a BaseFragmentActivity. dismissAllowingStateLoss is used because
		// this runs from onDestroyView, possibly after state was saved, where a plain dismiss can
		// throw.
		List<BaseDialogFragment> dialogs = ((BaseFragmentActivity) getActivity()).getDialogList();
		if (dialogs != null) {
			for (BaseDialogFragment dialog : dialogs) {
				if (dialog.isVisible()) {
					dialog.dismissAllowingStateLoss();
				}
			}
		}
	}

	@Override
	public void setPreviewEnabled(boolean enabled) {
		previewBtn.setEnabled(enabled);
		previewBtn.setAlpha(enabled ? 1.0f : 0.5f);
	}

	@Override
	public void showAlarmInfo(String info) {
		infoTv.setText(info);
	}

	@Override
	public boolean onBackPressed() {
		showExitDialog();
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.sos_go_preview_btn) {
			presenter.goPreview();
		} else if (id == R.id.sos_ignore_btn) {
			// The disarm branch uses the same order: dealt first, then timedOut, and only an open
			// alarm reaches the presenter. This path passes true to ignoreAlarm, while the exit
			// dialog passes false.
			if (dealt) {
				showConfirmDialog(R.string.device_manager_sos_has_dealed_title,
						R.string.device_manager_sos_has_dealed_tip);
			} else if (timedOut) {
				showConfirmDialog(R.string.device_manager_sos_overtime_title, R.string.device_manager_sos_overtime_tip);
			} else {
				presenter.ignoreAlarm(true);
			}
		} else if (id == R.id.sos_disarm_btn) {
			if (dealt) {
				showConfirmDialog(R.string.device_manager_sos_has_dealed_title,
						R.string.device_manager_sos_has_dealed_tip);
			} else if (timedOut) {
				showConfirmDialog(R.string.device_manager_sos_overtime_title, R.string.device_manager_sos_overtime_tip);
			} else {
				presenter.disarm();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dialogs and the pending timeout are cleared so none of them act on the presenter or the
		// activity after the view is gone.
		dismissDialogs();
		presenter.stop();
		AppFlags.forceCheck = false;
		timeoutHandler.removeMessages(MSG_TIMEOUT);
	}

	@Override
	public void createPresenter() {
		presenter = (T) new SOSAlarmPresenter<>(this);
	}

	@Override
	public void showAlarmTime(String time) {
		timeTv.setText(time);
	}

	@Override
	public void onMessageEvent(BaseEvent2 event) {
		super.onMessageEvent(event);
		if (event instanceof ExitEditModeEvent) {
			// A stop-alarm code marks the alarm handled. The page closes at once unless an
			// operation is still running; in that case it stays open and later taps show the "has
			// dealt" dialog.
			if (UniAlarmMessageType.sosStopAlarm.name().equalsIgnoreCase(event.getCode())) {
				dealt = true;
				if (!presenter.isOperating()) {
					showToast(R.string.device_manager_sos_has_dealed_title);
					exitPage();
				}
			} else if ("event_message_finish_sos_page".equalsIgnoreCase(event.getCode())) {
				exitPage();
			}
		}
	}
}
