/*
 * Account-security screen with rows for setting or changing the password, a cloud-decode
 * permission switch, a fingerprint-login switch, and links to device cancellation, account
 * cancellation and info export. onCreate takes the logged-in UniUserInfo from the user provider,
 * finishing if there is none. It then creates the WeakActivityHandler, binds views in initViews,
 * and wires listeners in refreshViews according to whether the account is limited. The decode
 * switch reads and writes its state through getAllowDecode and setAllowDecode, showing a progress
 * bar in its place while waiting. The fingerprint switch runs through FingerprintIdentify and
 * FingerPrintHelper dialogs; results come back both through the IdentifyListener and as
 * FingerprintEvent posts on EventBus. The switch state is stored under "fpSwitchStatus" in
 * PreferenceHelper.
 */
package com.mm.android.usermodule.account;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.user.FingerprintEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.fingerPrint.FingerPrintHelper;
import com.mm.android.usermodule.utils.AccountBindState;
import com.mm.android.usermodule.widget.ValidCodeHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class AccountPasswordActivity extends BaseFragmentActivity
		implements View.OnClickListener, CommonTitle.OnTitleClickListener {

	private CommonTitle titleBar;
	private RelativeLayout modifyPasswordItem;
	private TextView modifyPasswordText;
	private UniUserInfo userInfo;
	private RelativeLayout cancellationItem;
	private LinearLayout cancellationLayout;
	private RelativeLayout cancelDevicesItem;
	private LinearLayout cancelDevicesLayout;

	private RelativeLayout fingerLayout;
	private RelativeLayout loginRecordItem;
	/**
	 * Local copy of the server's decode permission, updated only after a successful load or a
	 * successful set.
	 */
	private boolean decodeEnabled;
	private TextView decodeSwitch;
	private TextView fingerSwitch;
	private TextView allowLcDecodeText;
	private LinearLayout fingerLoginLayout;
	private LinearLayout exportLayout;
	private TextView exportText;
	/**
	 * The only message code the handler is used with; it is removed when the device is locked and
	 * in onDestroy, so a pending identify dialog is dropped.
	 */
	private final int delayMessageWhat = 1000;
	/**
	 * Holds the activity through a WeakReference, so a delayed message does not keep a finished
	 * activity reachable.
	 */
	private WeakActivityHandler handler;

	/**
	 * Written to preferences as "open" or "close". The VERIFY_FAILED path writes "false", which
	 * refreshViews also reads as off because only "open" selects the switch.
	 */
	private String fingerprintStatus = "close";
	private FingerprintIdentify fingerprintIdentify;
	/**
	 * Target state picked by the latest toggle, which is the inverse of the switch at click time.
	 * saveFingerprintStatus later persists it when a success or close result arrives.
	 */
	boolean fingerprintEnabled = false;
	/**
	 * Set to true in onCreate before initViews runs; it chooses which rows initViews shows.
	 */
	boolean isNewLayout = false;

	private ProgressBar decodeProgress;
	private LinearLayout allowLcDecodeLayout;
	/**
	 * Each result posts a FingerprintEvent so the identify dialog can react. Only onSucceed stores
	 * the new switch state.
	 */
	private BaseFingerprint.IdentifyListener fingerprintCallback = new BaseFingerprint.IdentifyListener() {
		@Override
		public void onFailed(boolean isEnroll) {
			EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.IDENTIFY_FAILED));
		}

		@Override
		public void onSucceed() {
			showToast(R.string.common_open_success);
			saveFingerprintStatus();
			EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.IDENTIFY_SUCCEED));
		}

		@Override
		public void onStartFailedByDeviceLocked() {
			// Drops the pending 200 ms message, so no identify dialog opens after the hardware
			// refused to start.
			handler.removeMessages(delayMessageWhat);
			showToast(R.string.multi_verify_error_try_later);
			EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.IDENTIFY_TRY_LATER));
		}

		@Override
		public void onNotMatch(int errcode) {
			EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.IDENTIFY_NOT_MATCH));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_module_activity_setting_modify_password);
		// userInfo is fetched on every creation. When it is missing, the screen closes before
		// any view or handler is set up.
		if (savedInstanceState == null || userInfo == null) {
			userInfo = ProviderLocator.getUserProvider().getUserInfo();
		}
		if (userInfo == null) {
			finish();
			return;
		}

		// Created before initViews because a FROM_FINGER_GUIDE launch calls startFingerprint from
		// there, and that posts to this handler.
		handler = new WeakActivityHandler(this);
		isNewLayout = true;
		initViews();

		// Must follow initViews, since it sets listeners and state on the views found there.
		refreshViews();
	}

	@Override
	public void onMessageEvent(BaseEvent2 baseEvent2) {
		super.onMessageEvent(baseEvent2);
		if (baseEvent2 instanceof FingerprintEvent) {
			// Only FingerprintEvent codes are handled here; other events are left to the base
			// class.
			String event = baseEvent2.getCode();
			if (FingerprintEvent.CANCEL_IDENTIFY.equals(event)) {
				if(fingerprintIdentify == null){
					return;
				}
				fingerprintIdentify.cancelIdentify();
			} else if (FingerprintEvent.CLOSE_SUCCESS.equals(event)) {
				saveFingerprintStatus();
				showToast(R.string.common_close_success);
			} else if (FingerprintEvent.VERIFY_FAILED.equals(event)) {
				fingerSwitch.setSelected(false);
				// Stores "false" instead of "close"; both leave the switch off on the next
				// refreshViews.
				fingerprintStatus = "false";
				PreferenceHelper.getInstance(this).putString("fpSwitchStatus", fingerprintStatus);
				showToast(R.string.common_verify_failed);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.setting_modify_password) {
			UniUserInfo loginUserInfo = ProviderLocator.getUserProvider().getUserInfo();
			// Counts as a third-party login without a password when a Facebook name is present or
			// the type is "apple", and isHasPwd() is false. For example, an "apple" account with
			// hasPwd false takes the verification branch; one with hasPwd true opens
			// UpdatePasswordActivity.
			if ((!TextUtils.isEmpty(loginUserInfo.getFacebookName())
					|| "apple".equalsIgnoreCase(userInfo.getType())) &&
					!loginUserInfo.isHasPwd()) {
				// With both phone and email bound, the user picks one in the bottom sheet;
				// otherwise the dialog uses whichever one is bound.
				if (!TextUtils.isEmpty(loginUserInfo.getPhone()) && !TextUtils.isEmpty(loginUserInfo.getEmail())) {
					showVerifyBottomSheet();
				} else {
					showDestroyAccountDialog();
				}
			} else {
				openUpdatePassword();
			}
		} else if (id == R.id.decode_switch) {
			// Turning decode on is sent at once; turning it off asks for confirmation first.
			if (decodeSwitch.isSelected()) {
				showCloseDecodeDialog();
			} else {
				setDecodeEnabled(true);
			}
		} else if (id == R.id.finger_switch) {
			// The switch itself is not flipped here; it only changes when a later success or
			// failure result arrives.
			fingerprintEnabled = !fingerSwitch.isSelected();
			startFingerprint();
		} else if (id == R.id.cancel_devices_rl) {
			openCancelDevices();
		} else if (id == R.id.account_cancellation_rl) {
			openCancellation();
		} else if (id == R.id.tv_account_info_export) {
			openInfoExport();
		}
	}

	@Override
	public void onCommonTitleClick(int index) {
		switch (index) {
		case 0:
			finish();
			break;
		}
	}

	public void updatePasswordText() {
		UniUserInfo loginUserInfo = ProviderLocator.getUserProvider().getUserInfo();
		// Uses the same test as the click handler, so the row says "set password" exactly when a
		// click takes the verification flow.
		if ((!TextUtils.isEmpty(loginUserInfo.getFacebookName())
				|| "apple".equalsIgnoreCase(userInfo.getType())) &&
				!loginUserInfo.isHasPwd()) {
			modifyPasswordText.setText(R.string.device_manager_set_password);
		} else {
			modifyPasswordText.setText(R.string.common_modify_password);
		}
	}

	private void initViews() {
		Intent intent = getIntent();
		// When launched from the fingerprint guide, enabling starts immediately and the user does
		// not need to tap the switch.
		if(intent.getBooleanExtra("FROM_FINGER_GUIDE", false)){
			enableFingerprintFromGuide();
		}
		modifyPasswordItem = findViewById(R.id.setting_modify_password);
		modifyPasswordText = findViewById(R.id.setting_modify_password_tv);
		titleBar = findViewById(R.id.title);
		titleBar.initView(R.drawable.user_module_title_back, 0, R.string.account_safety);
		titleBar.setOnTitleClickListener(this);
		fingerLayout = findViewById(R.id.finger_rl);
		decodeSwitch = findViewById(R.id.decode_switch);
		allowLcDecodeLayout = findViewById(R.id.setting_allow_lc_decode);
		fingerSwitch = findViewById(R.id.finger_switch);
		decodeProgress = findViewById(R.id.decode_pb);
		allowLcDecodeText = findViewById(R.id.tv_allow_lc_decode);
		loginRecordItem = findViewById(R.id.setting_history_login_record);
		fingerLoginLayout = findViewById(R.id.setting_allow_finger_login);
		exportLayout = findViewById(R.id.setting_account_info_export_ll);
		exportText = findViewById(R.id.tv_account_info_export);
		decodeSwitch.setOnClickListener(this);
		// Because onCreate sets isNewLayout before this runs, only the first branch of each
		// isNewLayout test is taken from onCreate.
		if (isNewLayout) {
			loginRecordItem.setVisibility(View.GONE);
			updatePasswordText();
		} else {
			loginRecordItem.setOnClickListener(this);
			exportLayout.setVisibility(View.GONE);
		}

		// The OEM configuration can hide the export row in either layout.
		if(OemAppInitializer.getInstance().isExportDisabled()){
			exportLayout.setVisibility(View.GONE);
		}

		cancellationLayout = findViewById(R.id.account_cancellation_ll);
		// The limited flag only matters in the old-layout branch; the new layout always shows
		// cancellation.
		boolean limit = ProviderLocator.getUserProvider().isLimitedAccount();
		if (isNewLayout) {
			cancellationLayout.setVisibility(View.VISIBLE);
		} else {
			cancellationLayout.setVisibility(limit ? View.GONE : View.VISIBLE);
		}
		cancellationItem = findViewById(R.id.account_cancellation_rl);
		cancelDevicesLayout = findViewById(R.id.cancel_devices_ll);
		cancelDevicesLayout.setVisibility(isNewLayout ? View.VISIBLE : View.GONE);
		cancelDevicesItem = findViewById(R.id.cancel_devices_rl);
	}

	private void enableFingerprintFromGuide(){
		fingerprintEnabled = true;
		startFingerprint();
	}

	private void showVerifyBottomSheet() {
		final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(this,
				R.style.transparet_dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.export_diaolog_bottom_sheet, null);
		view.findViewById(R.id.email_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The email and phone choices differ in the first buildVerificationType argument
				// and in how the info is built. Email opens SetPasswordActivity directly, while
				// phone first requests a verification code.
				int verificationType = AccountBindState.buildVerificationType(1073741824, 11);
				UniAccountUniversalInfo info =
						UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.SetUserPassword);
				openSetPassword(verificationType, info);
				bottomSheet.cancel();
			}
		});
		view.findViewById(R.id.phone_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int verificationType = AccountBindState.buildVerificationType(0, 11);
				UniAccountUniversalInfo info =
						UniAccountUniversalInfo.createChangePhoneInfo(userInfo, UniAccountUniversalInfo.Usage.SetUserPassword);
				requestVerifyCode(info, verificationType);
				bottomSheet.cancel();
			}
		});
		view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomSheet.cancel();
			}
		});
		bottomSheet.setContentView(view);
		bottomSheet.setCanceledOnTouchOutside(false);
		// The sheet cannot be dismissed by touching outside or pressing back; only its three
		// buttons close it.
		bottomSheet.setCancelable(false);
		bottomSheet.show();
	}

	private static class WeakActivityHandler extends Handler {
		WeakReference<AccountPasswordActivity> activityRef;

		public WeakActivityHandler(AccountPasswordActivity accountPasswordActivity) {
			activityRef = new WeakReference<>(accountPasswordActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AccountPasswordActivity activity = activityRef.get();
			if(activity != null) {
				activity.verifyFingerprint();
			}
		}
	}

	public void verifyFingerprint() {
		FingerPrintHelper.showIdentifyDialog(this);
	}

	private void refreshViews() {
		// Limited accounts get the password row and the decode switch disabled, and the decode
		// status is never loaded. In both branches the cancellation and device rows keep this
		// activity as their click listener.
		if (ProviderLocator.getUserProvider().isLimitedAccount()) {
			modifyPasswordItem.setEnabled(false);
			modifyPasswordItem.setOnClickListener(null);
            decodeSwitch.setEnabled(false);
            allowLcDecodeText.setEnabled(false);

			ScreenUtils.setViewsEnabled(false, cancellationItem, exportLayout, cancelDevicesItem);
			cancellationItem.setOnClickListener(this);
			cancelDevicesItem.setOnClickListener(this);

			exportText.setEnabled(false);
			exportText.setOnClickListener(null);

		} else {
			modifyPasswordItem.setEnabled(true);
			modifyPasswordItem.setOnClickListener(this);
			exportText.setEnabled(true);
			exportText.setOnClickListener(this);

			ScreenUtils.setViewsEnabled(true, cancellationItem, exportLayout, cancelDevicesItem);
			cancellationItem.setOnClickListener(this);
			cancelDevicesItem.setOnClickListener(this);

			loadDecodeStatus();
		}

		// Reuses the instance already created when startFingerprint ran from the guide launch.
		if (fingerprintIdentify == null) {
			fingerprintIdentify = new FingerprintIdentify(getApplicationContext());
			fingerprintIdentify.init();
		}
		fingerLoginLayout.setVisibility(fingerprintIdentify.isHardwareEnable() ? View.VISIBLE : View.GONE);

		fingerSwitch.setOnClickListener(this);
		// The switch is on only for the exact stored value "open".
		fingerSwitch.setSelected(PreferenceHelper.getInstance(this).getString("fpSwitchStatus").equals("open"));
	}

	private void loadDecodeStatus() {
		showDecodeProgress();
		ProviderLocator.getUserProvider().getAllowDecode(new MessageHandler() {
			@Override
			public void handleBusiness(Message msg) {
				// A reply that arrives while the screen is finishing is ignored.
				if (isFinishing()) {
					return;
				}
				showDecodeSwitch();
				// Success needs what == 1 and arg1 == 0; otherwise arg1 is turned into an error
				// message. The switch is shown again in both cases and keeps its previous
				// selection on error.
				if (msg.what != 1 || msg.arg1 != 0) {
					String errorMessage = ErrorMessageUtil.getErrorMessage(msg.arg1, AccountPasswordActivity.this);
					showToast(errorMessage);
					return;
				}
				Boolean isEnable = (Boolean) msg.obj;
				decodeSwitch.setSelected(isEnable);
				decodeEnabled = isEnable;
			}
		});
	}

	private void showCloseDecodeDialog() {
		LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this);
		builder.setTitleRes(R.string.imou_cloud_decode_description)
				.setLeftButtonRes(R.string.common_cancel, null)
				.setRightButtonRes(R.string.common_close, new LCAlertDialog.AlertButtonListener() {
					@Override
					public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheck) {
						try {
							setDecodeEnabled(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				})
				.create().show(getSupportFragmentManager(), null);
	}

	private void setDecodeEnabled(boolean enable) {
		showDecodeProgress();
		ProviderLocator.getUserProvider().setAllowDecode(enable, new MessageHandler() {
			@Override
			public void handleBusiness(Message msg) {
				if (isFinishing()) {
					return;
				}
				showDecodeSwitch();
				if (msg.what != 1 || msg.arg1 != 0) {
					String errorMessage = ErrorMessageUtil.getErrorMessage(msg.arg1, AccountPasswordActivity.this);
					showToast(errorMessage);
					return;
				}

				Boolean isSuccess = (Boolean) msg.obj;
				// If the server reports false, decodeEnabled and the switch keep their old state.
				if(isSuccess){
					decodeEnabled = enable;
					decodeSwitch.setSelected(decodeEnabled);
				}
			}
		});
	}

	private void showDecodeProgress() {
		decodeSwitch.setVisibility(View.GONE);
		decodeProgress.setVisibility(View.VISIBLE);
	}

	private void showDecodeSwitch() {
		decodeSwitch.setVisibility(View.VISIBLE);
		decodeProgress.setVisibility(View.GONE);
	}

	private void showDestroyAccountDialog() {
		UniUserInfo loginUserInfo = ProviderLocator.getUserProvider().getUserInfo();
		String title;
		// An empty phone falls back to the formatted email; both cases use the same tip string
		// resource.
		if(!loginUserInfo.getPhone().equalsIgnoreCase("")){
			title = getResources().getString(R.string.me_destroy_account_phone_tip,
					StringUtils2.formatPhone(loginUserInfo.getPhone(),loginUserInfo.getAreaCode()));
		}else
			title = getResources().getString(R.string.me_destroy_account_phone_tip,
					StringUtils2.formatEmail(loginUserInfo.getEmail()));
		LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this);
		builder.setTitle3(title)
				.setLeftButtonRes(R.string.common_cancel, null)
				.setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
					@Override
					public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheck) {
						int verificationType;
						UniAccountUniversalInfo info;

						// Phone is used when bound; otherwise email, and the chosen info and type
						// are passed on to requestVerifyCode.
						if (!TextUtils.isEmpty(userInfo.getPhone())) {
							verificationType = AccountBindState.buildVerificationType(0, 11);
							info = UniAccountUniversalInfo.createChangePhoneInfo(userInfo, UniAccountUniversalInfo.Usage.SetUserPassword);
						} else {
							verificationType = AccountBindState.buildVerificationType(1073741824, 11);
							info = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.SetUserPassword);
						}
						requestVerifyCode(info, verificationType);
					}
				})
				.create().show(getSupportFragmentManager(), null);
	}

	private void requestVerifyCode(UniAccountUniversalInfo info, int verificationType) {
		showLoading(R.layout.user_module_common_progressdialog_layout);
		ProviderLocator.getUserProvider().requestValidCode(info, new MessageHandler() {
			@Override
			public void handleBusiness(Message msg) {
				if (isFinishing()) {
					return;
				}
				dismissLoading();
				// On success SetPasswordActivity is opened with the same type and info that
				// requested the code.
				if (msg.what == 1) {
					openSetPassword(verificationType, info);
				} else if (msg.obj instanceof BusinessException) {
					BusinessException error = (BusinessException) msg.obj;
					// For these two error codes, ValidCodeHelper's dialog is shown instead of a
					// toast; it is told phone or email depending on whether
					// getValidType(verificationType) is 0.
					if (error.errorCode == 2026 ||
							error.errorCode == 2032) {
						ValidCodeHelper.showValidCodeDialog(AccountPasswordActivity.this, AccountBindState.getValidType(verificationType) == 0 ?
								"GetValidCodeToPhone" : "GetValidCodeToEmail");
					} else {
						String message = ErrorMessageUtil2.getErrorMessage(error,
								AccountPasswordActivity.this);
						showToast(message);
					}
				}
			}
		});
	}

	private void openSetPassword(int verificationType, UniAccountUniversalInfo info) {
		Intent intent = new Intent(this, SetPasswordActivity.class);
		String password = "123456";

		intent.putExtra("password", password);
		// SetPasswordActivity receives the verification type and the account info under these
		// keys.
		intent.putExtra("USER_VERIFICATION_TYPE", verificationType);
		intent.putExtra("USER_VERIFICATION_PARAMETER", info);
		startActivity(intent);
	}

	private void openUpdatePassword() {
		Intent intent = new Intent(this, UpdatePasswordActivity.class);
		String password = "123456";
		intent.putExtra("password", password);
		startActivity(intent);
	}

	private void openCancelDevices() {
		Intent intent = new Intent(this, CancelDevicesActivity.class);
		startActivity(intent);
	}

	private void openCancellation() {
		Intent intent = new Intent(this, AccountCancellationActivity.class);
		startActivity(intent);
	}

	private void openInfoExport() {
		Intent intent = new Intent(this, AccountInfoExportActivity.class);
		startActivity(intent);
	}

	private void startFingerprint() {
		// Cancels any earlier session and builds a fresh instance, so each toggle starts from a
		// clean identify state.
		if (fingerprintIdentify != null) {
			fingerprintIdentify.cancelIdentify();
		}
		fingerprintIdentify = new FingerprintIdentify(getApplicationContext());
		fingerprintIdentify.init();

		if(fingerprintEnabled){
			if (fingerprintIdentify.isHardwareEnable()) {
				boolean isRegister = fingerprintIdentify.isRegisteredFingerprint();

				if (isRegister) {
					// Called only when both isHardwareEnable() and isRegisteredFingerprint() return
					// true. The handler then shows the identify dialog 200 ms later.
					fingerprintIdentify.startIdentify(5, fingerprintCallback);
					handler.sendEmptyMessageDelayed(delayMessageWhat, 200);
				} else {
					showToast(R.string.not_set_touch_id_open);
				}
			} else {
				showToast(R.string.user_fingerprint_not_support_fingerprint);
			}
		} else {
			// Turning fingerprint off goes through a verify dialog; its result comes back as a
			// FingerprintEvent (CLOSE_SUCCESS or VERIFY_FAILED).
			FingerPrintHelper.showVerifyDialog(this, "FORBIT_FINGERPRINT");
		}
	}

	private void saveFingerprintStatus() {
		if (fingerprintEnabled) {
			fingerprintStatus = "open";
		} else {
			fingerprintStatus = "close";
		}
		// Written before the switch is updated, so the stored value and the switch end in the same
		// state.
		PreferenceHelper.getInstance(this).putString("fpSwitchStatus", fingerprintStatus);
		fingerSwitch.setSelected(fingerprintEnabled);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops any running identify session and drops the pending dialog message. The null check
		// on handler covers an onCreate that finished before creating it.
		if (fingerprintIdentify != null) {
			fingerprintIdentify.cancelIdentify();
		}
		if (handler != null) {
			handler.removeMessages(delayMessageWhat);
		}
		super.onDestroy();
	}
}
