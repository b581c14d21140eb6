/*
 * Forget-password page: it sends a verification code to the signed-in user's email, checks the
 * code the user types, and on success opens EncryptionUpdatePwdFragment with the device serial and
 * the access token returned by the check. Views are found in createContentView and wired in
 * initViews, which runs from onActivityCreated. Both network calls go through RxHelper.execute.
 * Each subscribe body reports an Integer that starts at 1 and is replaced by a BusinessException's
 * errorCode. The two ResultCallback fields turn that value into toasts or navigation, and the
 * countdown timer is cancelled on detach.
 */
package com.mm.android.olddevicemodule.view.encryption;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.base.DeviceBaseFragment;
import com.mm.android.olddevicemodule.base.ResultCallback;
import com.mm.android.olddevicemodule.share.helper.CodeCountDownTimer;
import com.mm.android.olddevicemodule.share.helper.RxHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;

import rx.Observable;
import rx.Subscriber;

public class EncryptionForgetPwdFragment extends DeviceBaseFragment implements View.OnClickListener,CommonTitle.OnTitleClickListener{

	private CommonTitle titleBar;
	private TextView countDownView;
	private ClearEditText codeInput;
	private Button nextButton;
    private TextView tipView;

	/**
	 * Created on each successful send; only the latest instance is held and cancelled in onDetach.
	 */
	private CodeCountDownTimer countDownTimer;
	private String email;
	private String deviceSN;
	/**
	 * Written by the verify call's subscribe body and read by openUpdatePwdFragment.
	 */
	private String accessToken;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_encryption_code, container, false);
		titleBar = (CommonTitle) view.findViewById(R.id.encryption_title);
		tipView = (TextView) view.findViewById(R.id.encryption_tip);
		countDownView = (TextView) view.findViewById(R.id.register_code_count_down);
		codeInput = (ClearEditText) view.findViewById(R.id.register_code);
		nextButton = (Button) view.findViewById(R.id.register_code_next);
		return view;
	}

	@Override
	public void onTitleClick(int act) {
		// Only act 0 is handled, and it closes the whole activity, not just this page.
		if(act == 0){
            getActivity().finish();
        }
	}


	/**
	 * Total time is seconds * 1000 with a tick of 1000, so startCountDown(60) runs for 60000 and
	 * ticks every 1000.
	 */
	public void startCountDown(int seconds) {
		countDownTimer = new CodeCountDownTimer(getActivity(), countDownView, seconds * 1000, 1000);
		countDownTimer.start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.register_code_count_down) {
			// Dismissed by sendCodeCallback, which every path of sendValidCode reaches through
			// onNext.
			showLoading(R.string.common_msg_wait, false);
			sendValidCode(email);
		} else if (id == R.id.register_code_next) {
			showLoading(R.string.common_msg_wait, false);
			// The code is sent untrimmed; the watcher enables Next whenever this text is
			// non-empty.
			String code = codeInput.getText().toString();
			verifyCode(email, code);
		}
	}

	private void initViews() {
		titleBar.setButtons(R.drawable.mobile_common_title_back,0,R.string.common_forget_password);
		titleBar.setOnTitleClickListener(this);
		Bundle arguments = getArguments();
		// Each early return below leaves the click listeners and text watcher unset, so Send and
		// Next stay inert when the arguments, "devSN" or the user's email are missing.
		if(arguments == null){
			return;
		}

		deviceSN = arguments.getString("devSN");

		if (TextUtils.isEmpty(deviceSN)) {
			return ;
		}

		email= ProviderLocator.getUserProvider().getUserEmail();

		if(TextUtils.isEmpty(email)){
			return;
		}
        tipView.setText(getResources().getString(R.string.device_manager_captcha_sent_to_email,
                StringUtils2.formatEmail(email)));
		countDownView.setText(R.string.mobile_common_send);
		countDownView.setTextColor(getResources().getColor(R.color.c10));
		countDownView.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				nextButton.setEnabled(s.toString().length() > 0);
			}
		});
	}

    @Override
    public void onDetach() {
        super.onDetach();
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

	private void sendValidCode(final String email) {
		RxHelper.execute(sendCodeCallback, new Observable.OnSubscribe<Integer>() {
			@Override
			public void call(Subscriber<? super Integer> observer) {
				// 1 stands for success in both callbacks; a BusinessException replaces it with
				// that exception's errorCode.
				int errorCode = 1;
				UniAccountUniversalInfo info = new UniAccountUniversalInfo();
				info.setAccountType(UniAccountUniversalInfo.AccountType.Email);
				info.setUsage(UniAccountUniversalInfo.Usage.CloudStorage);
				info.setAccount(email);
				try {
					ProviderLocator.getSaasProvider().sendValidCode(info, 10 * 1000);
				} catch (BusinessException e) {
					e.printStackTrace();
					errorCode = e.errorCode;
				}
				observer.onNext(errorCode);
			}
		});

	}

	private ResultCallback<Integer> sendCodeCallback = new ResultCallback<Integer>() {

		@Override
		public void onResult(Integer result) {
			dismissLoading();
			// 1 starts a 60-second countdown, 2032 and 2026 go to the user provider's code-error
			// handling, and any other code shows the network toast.
			if(result == 1){
				showToast(R.string.user_register_look_email);
				startCountDown(60);
			}else if (result==2032 || result==2026){
                ProviderLocator.getUserProvider().handleValidCodeError(getActivity(), "GetValidCodeToEmail");
            }else{
				showToast(R.string.user_register_network_unavailable);
			}
		}
	};

	private void verifyCode(final String account, final String code) {
		RxHelper.execute(verifyCodeCallback, new Observable.OnSubscribe<Integer>() {
			@Override
			public void call(Subscriber<? super Integer> observer) {
				int errorCode = 1;
				UniAccountUniversalInfo info = new UniAccountUniversalInfo();
				info.setAccountType(UniAccountUniversalInfo.AccountType.Email);
				info.setUsage(UniAccountUniversalInfo.Usage.CloudStorage);
				info.setValideCode(code);
				info.setAccount(account);
				try {
					// Stored before onNext, so a result of 1 reaches verifyCodeCallback with the
					// token already set; on exception the field keeps its previous value.
					accessToken = ProviderLocator.getSaasProvider().verifyValidCode(info, 10 * 1000);
				} catch (BusinessException e) {
					e.printStackTrace();
					errorCode = e.errorCode;
				}
				observer.onNext(errorCode);
			}
		});
	}

	private void openUpdatePwdFragment() {
		Fragment fragment = new EncryptionUpdatePwdFragment();
		Bundle bundle = new Bundle();
		// These keys match what BaseEncryptionPasswordFragment.readArguments reads.
		bundle.putString("devSN", deviceSN);
		bundle.putString("COMMON_ACCESSTOKEN", accessToken);
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
		// Hides this page rather than replacing it and records the change on the back stack, so a
		// back press returns to the code page with its state intact.
		transaction.hide(this);
		transaction.add(R.id.comment, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	private ResultCallback<Integer> verifyCodeCallback = new ResultCallback<Integer>() {

		@Override
		public void onResult(Integer result) {
			dismissLoading();
			if (result == 1) {
				openUpdatePwdFragment();
			}  else if(result==23020 || result == 23021 || result == 23022) {
                showToast(R.string.user_register_code_invalid);
              }else {
                showErrorToast(R.string.common_connect_failed, result);
                }
		}
	};

}
