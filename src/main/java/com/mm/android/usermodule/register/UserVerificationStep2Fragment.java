/*
 * Runs the second step of account verification: the user enters a code that was sent to a phone or
 * email and submits it for registration, password reset, or granting/SMS login. onAttach sets
 * accountType from the USER_VERIFICATION_TYPE argument. getPresenterClass picks the view presenter
 * from the same argument. initData and initView then fill that presenter from the arguments. Each
 * submit or resend path calls the user-module service with the shared verificationInfo, and its
 * MessageHandler treats what == 1 as success. Successful paths usually return verificationInfo and
 * userMode to the calling activity. switchVerificationType replaces this fragment with a fresh
 * instance for the other account kind.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.utils.AccountBindState;
import com.mm.android.usermodule.widget.ValidCodeHelper;
import com.mm.android.usermodule.widget.ValidEditTextView;

public class UserVerificationStep2Fragment extends FragmentPresenter<VerificationCodeFragment> implements View.OnClickListener, ValidEditTextView.ValidCodeClickListener {
	/**
	 * Set only in onAttach from USER_VERIFICATION_TYPE. It is read by initData and
	 * switchVerificationType to decide between the phone and email account.
	 */
	private UniAccountUniversalInfo.AccountType accountType;

	/**
	 * Pops this screen when the back stack holds more than one entry. With a single entry (count
	 * 1) it finishes the whole activity instead.
	 */
	private void goBack() {
		ScreenUtils.hideSoftKeyboard(getActivity());
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
	}

	/**
	 * Points verificationInfo at the cached user's email and marks it as an Email account. Used
	 * only from initData when the user has both a phone and an email.
	 */
	private void useEmailAccount() {
		UniUserInfo userInfo = ProviderLocator.getUserModuleService().getUserInfo();

		presenter.setAccountEditable(true);
		presenter.setHintRes(R.string.user_account_info_bind_phone_number);

		verificationInfo.setAccount(userInfo.getEmail());
		verificationInfo.setAccountType(UniAccountUniversalInfo.AccountType.Email);
	}
	
	/**
	 * Mirror of useEmailAccount: copies the cached user's phone into verificationInfo and marks
	 * the type as Phone.
	 */
	private void usePhoneAccount() {
		UniUserInfo userInfo = ProviderLocator.getUserModuleService().getUserInfo();

		presenter.setAccountEditable(true);
		presenter.setHintRes(R.string.user_account_info_bind_email_address);

		verificationInfo.setAccount(userInfo.getPhone());
		verificationInfo.setAccountType(UniAccountUniversalInfo.AccountType.Phone);
	}

	public static Fragment newInstance() {
		return new UserVerificationStep2Fragment();
	}

	/**
	 * Passed through unchanged from the arguments to the result intent and to any replacement
	 * fragment.
	 */
	public boolean userMode;
	/**
	 * Shared request object. It is read from the arguments, filled with the typed code before each
	 * submit, and sent back in the result.
	 */
	public UniAccountUniversalInfo verificationInfo;

	/**
	 * Error codes 23020, 23021 and 23022 show inline on the presenter. Code 23002, or 23003 during
	 * registration only, opens the account-exists dialog. Every other code becomes a toast.
	 */
	private void handleError(BusinessException exception) {
		if (exception.errorCode == 23020
				|| exception.errorCode == 23021
				|| exception.errorCode == 23022) {
			presenter.showError(ErrorMessageUtil2.getErrorMessage(exception, getActivity()));
		} else if (exception.errorCode == 23002 || (exception.errorCode == 23003
				&& presenter.getUsage() == UniAccountUniversalInfo.Usage.Register)) {
			// 账户已被使用
			showAccountExistsDialog();
		} else {
			showToast(ErrorMessageUtil2.getErrorMessage(exception, getActivity()));
		}
	}

	/**
	 * Returns RESULT_OK with verificationInfo and userMode under the same keys that initData
	 * reads, then closes the activity.
	 */
	private void finishWithResult() {
		presenter.hideKeyboard();
		Intent intent = new Intent();
		Bundle args = new Bundle();
		args.putSerializable("USER_VERIFICATION_PARAMETER", verificationInfo);
		args.putBoolean("USER_VERIFICATION_USER_MODE", userMode);
		intent.putExtras(args);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	/**
	 * The country list argument defaults to an empty string when absent. On failure, only a
	 * BusinessException payload reaches handleError; any other failure just dismisses the progress
	 * dialog.
	 */
	private void submitRegister() {
		verificationInfo.setValideCode(this.presenter.getValidCode());
		
		showProgress(R.layout.user_module_common_progressdialog_layout);
		String countryCodes = getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", "");
		ProviderLocator.getUserModuleService().register(verificationInfo, countryCodes, new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				// The reply can arrive after the fragment is detached. Returning here avoids
				// touching a missing activity.
				if (!isAdded() || getActivity() == null) {
					return;
				}
				dismissLoading();
				if (msg.what == 1) {
					showToastRes(R.string.user_register_register_success);
					// When the OEM config enables a success screen, that activity is launched and
					// this one is not finished here. Otherwise the result goes straight back to
					// the caller.
					if(OemConfigManager.getInstance().isShowRegisterSuccess()){
						presenter.hideKeyboard();
						UserRegisterSuccessActivity.start(getActivity(),verificationInfo.getAccountType().name(),verificationInfo.getAccount(),2,verificationInfo);
					}else{
						finishWithResult();
					}
				} else {
					if (msg.obj instanceof BusinessException) {
						BusinessException exception = (BusinessException) msg.obj;
						handleError(exception);
					}
				}
			}
		});
	}
	
	/**
	 * Same flow as submitRegister, but success always finishes with a result, with no optional
	 * success screen.
	 */
	private void submitResetPassword() {
		verificationInfo.setValideCode(this.presenter.getValidCode());

		showProgress(R.layout.user_module_common_progressdialog_layout);
		ProviderLocator.getUserModuleService().resetPassword(verificationInfo, new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				if (!isAdded() || getActivity() == null) {
					return;
				}
				dismissLoading();

				if (msg.what == 1) {
					showToastRes(R.string.user_forget_pwd_forget_pwd_success);
					finishWithResult();
				} else {
					if (msg.obj instanceof BusinessException) {
						BusinessException exception = (BusinessException) msg.obj;
						handleError(exception);
					}
				}
			}
		});
	}
	
	/**
	 * The title depends on the presenter's account type. Cancel has no listener and only closes
	 * the dialog. The go-to-login button finishes the activity.
	 */
	private void showAccountExistsDialog() {
		int resid = presenter.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? R.string.user_register_register_failed_for_exist_phone : R.string.user_register_register_failed_for_exist_email;
		new LCAlertDialog.Builder(getActivity()).setTitleRes(resid)
				.setLeftButtonRes(R.string.common_cancel, null)
				.setRightButtonRes(R.string.register_verification_goto_login, new LCAlertDialog.AlertButtonListener() {
					@Override
					public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
						getActivity().finish();
					}
				}).create().show(getActivity().getSupportFragmentManager(), null);
	}

	@Override
	protected Class<? extends VerificationCodeFragment> getPresenterClass() {
		// A missing argument defaults to type 0.
		int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
		return VerificationCodeFragment.getClassForType(type);
	}

	@Override
	protected void initData() {
		// A null parameter returns early, so the presenter never gets an account description or
		// the button text change.
		verificationInfo = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
		userMode = getArguments().getBoolean("USER_VERIFICATION_USER_MODE");

		if (verificationInfo == null) {
			return;
		}
		UniUserInfo userInfo = ProviderLocator.getUserModuleService().getUserInfo();

		// The phone/email choice applies only to granting and SMS-login usage, and only when the
		// user has both an email and a phone and the service supports switching. If accountType
		// was never set (null), the email branch is taken.
		if (((presenter.getUsage() == UniAccountUniversalInfo.Usage.GrantingCredit) || presenter.getUsage() == UniAccountUniversalInfo.Usage.SMSLogin) && !TextUtils.isEmpty(userInfo.getEmail()) && !TextUtils.isEmpty(userInfo.getPhone()) && ProviderLocator.getUserModuleService().isVerificationSwitchSupported()) {
			if (accountType == UniAccountUniversalInfo.AccountType.Phone) {
				usePhoneAccount();
			} else {
				useEmailAccount();
			}
		}
		if (presenter.getUsage() == UniAccountUniversalInfo.Usage.GrantingCredit || presenter.getUsage() == UniAccountUniversalInfo.Usage.SMSLogin) {
			presenter.setButtonText(R.string.mobile_common_bec_common_ok);
		}

		// Builds the "code sent to" line. Phone numbers are formatted with the area code, emails
		// through formatEmail, and any other account type shows the raw account string.
		String account = verificationInfo.getAccount();
		if (verificationInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
			account = getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_phone_number, StringUtils2.formatPhone(account, verificationInfo.getAreaCode()));
		} else if (verificationInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Email) {
			account = getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_email_address, StringUtils2.formatEmail(account));
		}
		presenter.setAccountDescription(account);
	}

	@Override
	protected void initView() {
		presenter.setClickListeners(this, R.id.submit_button, R.id.change_verification_type, R.id.title_back);
		presenter.setupInputs(this);
		presenter.addTextWatcher(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Enables submit only for non-blank input: "  " trims to length 0 and disables it,
				// while " 12 " enables it.
				presenter.setSubmitEnabled(s.toString().trim().length() != 0);
			}
		});

		// An absent argument defaults to 0, so the countdown starts. switchVerificationType passes
		// 999 so that the replacement screen opens without a running countdown.
		boolean timeFlag = getArguments().getInt("USER_VERIFICATION_START_TIME_COUNT", 0) != 999 ? true : false;
		if (timeFlag) {
			presenter.startCountdown();
		}
	}

	/**
	 * Asks the service to send a new code to verificationInfo's account. Success restarts the
	 * countdown. Codes 2026 and 2032 show a tip keyed by account type instead of a toast.
	 */
	@Override
	public void resendValidCode() {
		showProgress(R.layout.user_module_common_progressdialog_layout);
		ProviderLocator.getUserModuleService().sendValidCode(verificationInfo, new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				if (!isAdded() || getActivity() == null) {
					return;
				}
				dismissLoading();
				if (msg.what == 1) {
					presenter.startCountdown();
				} else {
					if (msg.obj instanceof BusinessException) {
						BusinessException exception = (BusinessException) msg.obj;
						if (exception.errorCode == 2026 || exception.errorCode == 2032) {
							ValidCodeHelper.showTip(getActivity(),
									presenter.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
						} else {
							showToast(ErrorMessageUtil2.getErrorMessage(exception, getActivity()));
						}
					}
				}
			}
		});
	}

	/**
	 * Serves both GrantingCredit and SMSLogin usage. It sends the account type's type value, the
	 * account and the typed code. On success it marks terminal management on, clears its alert in
	 * the cached user info, saves that info, and returns the result.
	 */
	public void submitGrantingCredit() {
		showProgress(R.layout.user_module_common_progressdialog_layout);
		ProviderLocator.getUserModuleService().openTerminalManage(verificationInfo.getAccountType().type, verificationInfo.getAccount(), presenter.getValidCode(),

				new MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				if (!isAdded() || getActivity() == null) {
					return;
				}
				dismissLoading();
				if (msg.what == 1) {
					showToastRes(R.string.common_open_success);
					UniUserInfo usr = ProviderLocator.getUserModuleService().getUserInfo();
					usr.setTerminalManageState(true);
					usr.setTerminalManageAlert(false);
					ProviderLocator.getUserModuleService().setUserInfo(usr);
					finishWithResult();
				} else {
					if (msg.obj instanceof BusinessException) {
						BusinessException exception = (BusinessException) msg.obj;
						handleError(exception);
					}
				}
			}
		});
	}

	public void submit() {
		// Stores the code before dispatching. A usage that matches none of the branches sends
		// nothing.
		verificationInfo.setValideCode(this.presenter.getValidCode());
		if (presenter.getUsage() == UniAccountUniversalInfo.Usage.Register) {
			submitRegister();
		} else if (presenter.getUsage() == UniAccountUniversalInfo.Usage.ResetPassword) {
			submitResetPassword();
		} else if (presenter.getUsage() == UniAccountUniversalInfo.Usage.GrantingCredit || presenter.getUsage() == UniAccountUniversalInfo.Usage.SMSLogin) {
			submitGrantingCredit();
		}

	}

	/**
	 * Builds a replacement fragment with the toggled verification type. It mutates the same
	 * verificationInfo to the cached user's other account: if the current account is Phone it
	 * switches to the email, otherwise to the phone. The replace is not added to the back stack,
	 * so back does not return to this instance.
	 */
	public void switchVerificationType() {
		Fragment fragment = UserVerificationStep2Fragment.newInstance();
		int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
		Bundle args = new Bundle();
		args.putInt("USER_VERIFICATION_TYPE", AccountBindState.toggleType(type));
		args.putInt("USER_VERIFICATION_START_TIME_COUNT", 999);
		UniUserInfo usr = ProviderLocator.getUserModuleService().getUserInfo();
		if (accountType == UniAccountUniversalInfo.AccountType.Phone) {
			verificationInfo.setAccountType(UniAccountUniversalInfo.AccountType.Email);
			verificationInfo.setAccount(usr.getEmail());
		} else {
			verificationInfo.setAccountType(UniAccountUniversalInfo.AccountType.Phone);
			verificationInfo.setAccount(usr.getPhone());
		}
		args.putSerializable("USER_VERIFICATION_PARAMETER", verificationInfo);
		args.putBoolean("USER_VERIFICATION_USER_MODE", userMode);
		fragment.setArguments(args);
		getFragmentManager().beginTransaction().replace(R.id.comment, fragment).commit();
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		// Without arguments the type is 0. An AccountBindState result of 0 maps to Phone, and any
		// other result maps to Email.
		int type = getArguments() != null ? getArguments().getInt("USER_VERIFICATION_TYPE", 0) : 0;
		if (AccountBindState.getAccountType(type) == 0) {
			accountType = UniAccountUniversalInfo.AccountType.Phone;
		} else {
			accountType = UniAccountUniversalInfo.AccountType.Email;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.submit_button) {
			submit();
		} else if (id == R.id.title_back) {
			goBack();
		} else if (id == R.id.change_verification_type) {
			switchVerificationType();
		}
	}

}
