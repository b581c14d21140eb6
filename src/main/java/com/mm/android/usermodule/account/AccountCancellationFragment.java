/*
 * Drives the first step of cancelling an account. Pressing apply asks the user provider whether
 * the account may be cancelled. If the account still owns or shares devices or is an open-platform
 * user, a failure fragment replaces this one. Otherwise the user chooses or confirms the bound
 * phone or e-mail that receives a verification code, and once it is sent UserChangeActivity is
 * started for result with a flag built by AccountBindState. Each network step shows a loading
 * dialog that its reply handler dismisses.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.utils.AccountBindState;
import com.mm.android.usermodule.saas.entity.AccountCancellationInfo;
import com.mm.android.usermodule.widget.ValidCodeHelper;

public class AccountCancellationFragment extends BaseFragment {
    private CommonTitle commonTitle;
    private Button applyButton;


    /**
     * Replace lets the failure screen take over the container, and the back-stack entry makes a
     * back press return here; the count then exceeds one, which the title handler relies on.
     */
    private void showCancellationFailed(boolean hasDevice,boolean oauth){
        // A detached fragment has no fragment manager, so no transaction is attempted then.
        if(getFragmentManager()==null)return;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.comment,CancellationFailedFragment.newInstance(hasDevice,oauth));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void handleCheckResult(AccountCancellationInfo info){
        if(info==null){
            LogUtils.log("32752","handleCheckCancellationResult - > info == null");
            return;
        }
        LogUtils.log("32752","handleCheckCancellationResult - > "+info.toString());
        // Any one of the three conditions blocks cancellation; for example, no owned device, one
        // shared device and not open-platform gives showCancellationFailed(true, false).
        if(info.isHasBindDev() || info.isHasShareDev() || info.isOpenPlatformUser()){
            showCancellationFailed((info.isHasBindDev()||info.isHasShareDev())?true:false,info.isOpenPlatformUser());
        }else {
            // With both bindings the user picks the channel in the bottom sheet; with at most one,
            // the confirm dialog picks it from whether a phone number is set.
            boolean emailbind = ProviderLocator.getUserProvider().isEmailBind();
            boolean phonebind = ProviderLocator.getUserProvider().isPhoneBind();
            if(emailbind && phonebind){
                showVerifyBottomSheet();
            }else {
                showConfirmDialog();
            }
        }

    }

    /**
     *  The cloud service term is only shown when both the OEM config and the user allow it
     */
    private void hideCloudTerm(View view){
        if(!OemConfigManager.getInstance().isCloudServiceEnabled() || !ProviderLocator.getUserProvider().isCloudServiceAvailable()){
            view.findViewById(R.id.term_four_cloud).setVisibility(View.GONE);
        }
    }

    private void initTitle(View view) {
        commonTitle = view.findViewById(R.id.title);
        commonTitle.setTitleInfo(R.drawable.user_module_title_back, 0, R.string.user_account_cancellation);
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int id) {
                if(id==0){
                    // Pops the top entry while more than the activity's first entry remains;
                    // otherwise this fragment is the only entry and the whole activity is closed.
                    if(getFragmentManager() !=null && getFragmentManager().getBackStackEntryCount()>1){
                        getFragmentManager().popBackStack();
                    }else {
                        // A detached fragment has no activity, so the click is ignored.
                        if(getActivity()==null)return;
                        getActivity().finish();
                    }
                }
            }
        });
    }

    private void initViews(View view) {
        initTitle(view);
        hideCloudTerm(view);
        applyButton = view.findViewById(R.id.user_module_cancellation_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCancellation();
            }
        });
    }

    public static AccountCancellationFragment newInstance() {
        AccountCancellationFragment fragment = new AccountCancellationFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_module_fragment_account_cancellation,container,false);
        initViews(view);
        return view;
    }


    /**
     * Sends a code for the chosen account; on msg.what 1 it opens UserChangeActivity for result
     * with request code 33, passing the same info and flag. Error codes 2026 and 2032 show a
     * valid-code dialog instead of a toast, its variant picked by getAccountType(flag): 0 gives
     * the phone one, anything else the e-mail one. A failure whose obj is not a BusinessException,
     * or that arrives after detaching, shows nothing.
     */
    private void verifyChange(final UniAccountUniversalInfo info, final int flag){
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().sendValidCode(info, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                // Dismissing before branching means every reply, success or failure, clears the
                // loading dialog.
                dismissLoading();
                if(msg.what == 1){
                    UserChangeActivity.startForResult(getActivity(), flag, info, 33);
                }else {
                    if(msg.obj instanceof BusinessException && getActivity()!=null){
                        BusinessException exception = (BusinessException) msg.obj;
                        if (exception.errorCode==2026 || exception.errorCode==2032){
                            ValidCodeHelper.showValidCode(getActivity(), AccountBindState
                                    .getAccountType(flag)==0?"GetValidCodeToPhone":"GetValidCodeToEmail");
                        } else {
                            showToast(ErrorMessageUtil2.getErrorMessage(exception,getActivity()));
                        }
                    }
                }
            }
        });
    }

    private void applyCancellation() {
        showLoading(R.layout.user_module_progress_dialog);
        // Only msg.what 1 together with arg1 0 is treated as a result, and obj is then read as
        // AccountCancellationInfo; other replies show a toast only when obj is a BusinessException
        // and the fragment is still attached.
        ProviderLocator.getUserProvider().checkAccountCancellation(new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                dismissLoading();
                if(msg.what ==1 && msg.arg1 == 0){
                    AccountCancellationInfo info = (AccountCancellationInfo)msg.obj;
                    handleCheckResult(info);
                }else if(msg.obj instanceof BusinessException && getActivity()!=null){
                    BusinessException exception = (BusinessException) msg.obj;
                    showToast(ErrorMessageUtil2.getErrorMessage(exception,getActivity()));
                }
            }
        });
    }


    /**
     * Offers e-mail or phone as the channel when both are bound. Outside touches and back are
     * disabled, so the sheet closes only through its three buttons; each channel button starts
     * verifyChange and then cancels the sheet, leaving the loading dialog on screen.
     */
    private void showVerifyBottomSheet(){

        final BottomSheetDialog bottomSheet = new BottomSheetDialog(getContext(), R.style.transparet_dialog);

        View sheet = LayoutInflater.from(getContext()).inflate(R.layout.export_diaolog_bottom_sheet,null);
        // User info is read once when the sheet opens and captured by both channel handlers.
        final UniUserInfo userInfo = ProviderLocator.getUserProvider().getUserInfo();
        sheet.findViewById(R.id.email_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.AccountCancellation);
                // 1073741824 selects the e-mail account, 0 the phone
                int flag = AccountBindState.getBindFlag(1073741824, 8);
                verifyChange(info, flag);
                bottomSheet.cancel();
            }
        });
        sheet.findViewById(R.id.phone_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UniAccountUniversalInfo info = UniAccountUniversalInfo
                        .createChangePhoneInfo(userInfo, UniAccountUniversalInfo.Usage.AccountCancellation);
                // Same second argument 8 as the e-mail branch; only the first argument changes the
                // channel.
                int flag = AccountBindState.getBindFlag(0, 8);
                verifyChange(info, flag);
                bottomSheet.cancel();
            }
        });
        sheet.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.cancel();
            }
        });
        bottomSheet.setContentView(sheet);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.setCancelable(false);
        bottomSheet.show();
    }



    /**
     * Used when at most one of phone and e-mail is bound: a non-empty phone number decides both
     * the masked account shown in the tip and, on confirm, that the code goes to the phone;
     * otherwise the e-mail is used.
     */
    private void showConfirmDialog() {
        // The dialog is shown through the activity's fragment manager, so nothing happens once the
        // fragment is detached.
        if(getActivity()==null)return;
        final UniUserInfo userInfo = ProviderLocator.getUserProvider().getUserInfo();
        String destroyTip;
        if(!userInfo.getPhone().equalsIgnoreCase("")){
            destroyTip = getResources().getString(R.string.me_destroy_account_phone_tip,
                    StringUtils2.getDisplayPhone(userInfo.getPhone(), userInfo.getAreaCode()));
        }else{
            destroyTip = getResources().getString(R.string.me_destroy_account_phone_tip,
                    StringUtils2.getDisplayEmail(userInfo.getEmail()));
        }

        new LCAlertDialog.Builder(getActivity())
                .setTitle3(destroyTip)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        UniAccountUniversalInfo info;
                        int flag;
                        // The same phone check on the captured userInfo is repeated at click time,
                        // so the channel used matches the account named in the tip.
                        if(!userInfo.getPhone().equalsIgnoreCase("")){
                            info = UniAccountUniversalInfo.createChangePhoneInfo(userInfo, UniAccountUniversalInfo.Usage.AccountCancellation);
                            flag = AccountBindState.getBindFlag(0, 8);
                        }else{
                            info = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.AccountCancellation);
                            flag = AccountBindState.getBindFlag(1073741824, 8);
                        }
                        verifyChange(info,flag);
                    }
                })
                .create().show(getActivity().getSupportFragmentManager(),null);
    }

}
