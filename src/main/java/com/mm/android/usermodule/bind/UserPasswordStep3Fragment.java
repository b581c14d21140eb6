/*
 * Final step: sets a new password on the account passed under USER_VERIFICATION_PARAMETER. A
 * password watcher enables submit only while a password of valid length is present. submitPassword
 * rejects weak or account-related passwords, writes the encrypted password into the shared account
 * object and sends it through modifyPassword. On success the activity gets RESULT_OK, three
 * EventBus events are posted and the activity finishes; the title action asks for confirmation
 * before leaving.
 */
package com.mm.android.usermodule.bind;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.account.AccountChangedEvent;
import com.mm.android.mobilecommon.eventbus.event.account.PasswordSetEvent;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.utils.AccountBindState;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置密码
 */
public class UserPasswordStep3Fragment extends FragmentPresenter<ChangePasswordFragment> implements View.OnClickListener, CommonTitle.OnTitleClickListener {
    /**
     * Read from the arguments in onAttach; submitPassword writes the encrypted password into this
     * same object before sending it.
     */
    private UniAccountUniversalInfo accountInfo;
    /**
     * Kept so showCancelDialog can dismiss an earlier visible dialog before building a new one.
     */
    LCAlertDialog alertDialog;

    private boolean passwordInitialized;

    public static Fragment newInstance() {
        return new UserPasswordStep3Fragment();
    }

    @Override
    protected Class<ChangePasswordFragment> getPresenterClass() {
        return ChangePasswordFragment.class;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        viewDelegate.setClickListeners(this, R.id.submit_button);
        viewDelegate.setTitleClickListener(this);
        viewDelegate.setPasswordFilters();
        viewDelegate.setPasswordTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Both the presence and the length checks must hold on every edit; initView starts
                // submit disabled until the first valid text.
                viewDelegate.setSubmitEnabled(viewDelegate.hasPassword() && viewDelegate.isPasswordLengthValid());
            }
        });
    }

    @Override
    protected void initView() {
        viewDelegate.setSubmitEnabled(false);
        viewDelegate.setTitle(R.string.device_manager_set_password);
        passwordInitialized = true;
    }

    @Override
    public void onCommonTitleClick(int index) {
        switch (index) {
            case 0:
                showCancelDialog();
                break;
        }
    }

    /**
     * The cancel button has no listener. Confirm hides the keyboard, then pops the back stack when
     * it holds more than one entry or otherwise finishes the activity.
     */
    private void showCancelDialog() {
        dismissAlertDialog();
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getContext());
        builder.setTitleRes(R.string.common_hint);
        builder.setMessageRes(R.string.user_password_cancel_message);
        builder.setLeftButtonRes(R.string.common_cancel, null);
        builder.setRightButtonRes(R.string.common_confirm,new LCAlertDialog.AlertButtonListener(){
            @Override
            public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                ScreenUtils.hideSoftInput(getActivity());
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        });
        alertDialog = builder.create();
        alertDialog.show(getFragmentManager(), null);
    }

    private void dismissAlertDialog() {
        // The reference is cleared only when the dialog was visible; a dialog that is not visible
        // stays referenced until the next create replaces it.
        if (alertDialog != null && alertDialog.isVisible()) {
            alertDialog.dismissAllowingStateLoss();
            alertDialog = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must be non-null here; a missing serializable leaves accountInfo null,
        // which submitPassword checks before doing anything.
        accountInfo = (UniAccountUniversalInfo) getArguments().getSerializable(
                "USER_VERIFICATION_PARAMETER");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_button) {
            submitPassword();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void submitPassword() {
        if (accountInfo == null) {
            LogUtils.debug("225650", "当前传入的值为空");
            return;
        }
        //如果接受密码不为空的情况下，需要判断前后用户与密码是否一致
        if (StringUtils2.isValidPassword(viewDelegate.getPassword()) && !StringUtils2.isPasswordRelatedToAccount(accountInfo.getAccount(), viewDelegate.getPassword(),getContext().getApplicationContext())) {
            // Only the output of AccountBindState.encryptPassword with the OEM encrypt key is
            // stored on the account object, never the typed text.
            accountInfo.setPassword(AccountBindState.encryptPassword("PLACEHOLDER_KEY", OemConfig.getInstance().getEncryptKey(),
                    viewDelegate.getPassword()));
        } else {
            toast(R.string.choose_stronger_password_tip);
            return;
        }
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().modifyPassword(accountInfo, new MessageHandler() {
            @Override
            public void handleBusiness(Message message) {
                if (isAdded() && getActivity() != null) {
                    dismissLoading();
                    // what == 1 shows a success toast and finishes; BusinessException failures go
                    // to handleBindError.
                    if (message.what == 1) {
                        toast(R.string.common_setting_success);
                        finishWithSuccess();
                    } else {
                        if (message.obj instanceof BusinessException) {
                            BusinessException exception = (BusinessException) message.obj;
                            handleBindError(exception);
                        }
                    }
                }
            }
        });

    }

    private void handleBindError(BusinessException exception) {
        // These three codes produce no message; any other code is shown as a toast through
        // ErrorMessageUtil2.
        switch (exception.errorCode) {
            case 23020:
            case 23021:
            case 23022:
                break;
            default:
                toastMessage(ErrorMessageUtil2.getErrorMessage(exception, getActivity()));
                break;
        }
    }


    private void finishWithSuccess() {
        // The result is set before finish so the calling activity receives RESULT_OK; the events
        // are posted with empty strings.
        getActivity().setResult(FragmentActivity.RESULT_OK);
        EventBus.getDefault().post(AppFlags.resetPhotoAction);
        EventBus.getDefault().post(new PasswordSetEvent(""));
        postAccountChangedEvent();
        getActivity().finish();
    }

    private void postAccountChangedEvent() {
        EventBus.getDefault().post(new AccountChangedEvent(""));
    }
}
