/*
 * Confirmation step for cancelling one device, created with the device id, product id and type of
 * the picked entry. The next button stays disabled until the offline-confirm text is toggled into
 * its selected state. If the account has both a phone number and an email, pressing next opens a
 * bottom sheet to choose where the verification code goes. Any other account gets a confirm dialog
 * that uses the phone if one is set and otherwise the email. Each path builds a device-cancel
 * UniAccountUniversalInfo, attaches the three device values, and passes it with a verify type to
 * submitCancelVerification, which requests the code and opens UserChangeActivity on success.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHBase;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.utils.AccountBindState;
import com.mm.android.usermodule.widget.ValidCodeHelper;

public class CancelDevicesTipFragment extends BaseFragment {

    private Button nextButton;
    private TextView offlineConfirmView;
    private CommonTitle titleBar;
    /**
     * Filled from the arguments in initViews. These fields stay null if the fragment has no
     * arguments, and hold "" for any key that is absent or mapped to null.
     */
    private String deviceSn;
    private String deviceProductId;
    private String deviceType;

    /**
     * The tip is hidden when either check fails, so it stays visible only if the config supports
     * cloud storage and the user's cloud storage is open.
     */
    private void hideCloudStorageTip(View v) {
        if (!OemConfigManager.getInstance().supportsCloudStorage() || !ProviderLocator.getUserProvider().isCloudStorageOpen()) {
            v.findViewById(R.id.cloud_storage_tip).setVisibility(View.GONE);
        }
    }

    private void initTitle(View v) {
        titleBar = (CommonTitle) v.findViewById(R.id.title);
        titleBar.initView(R.drawable.user_module_title_back, 0, R.string.user_account_cancel_devices);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                switch (id) {
                    case 0:
                        // With one or no back stack entries there is nothing left to pop, so the
                        // activity is finished instead.
                        if (getFragmentManager()!=null&&getFragmentManager().getBackStackEntryCount() > 1) {
                            getFragmentManager().popBackStack();
                        } else if (getActivity()!=null){
                            getActivity().finish();
                        }
                        break;
                }
            }
        });
    }

    private void initViews(View v) {
        initTitle(v);
        nextButton = (Button) v.findViewById(R.id.user_module_cancel_devices_next);
        offlineConfirmView = (TextView) v.findViewById(R.id.confirm_device_offline_tv);
        // The button starts disabled. Each tap on the confirm text flips its selected state and
        // the button follows it, so a second tap disables the button again.
        nextButton.setEnabled(false);
        offlineConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(!view.isSelected());
                nextButton.setEnabled(view.isSelected());
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both contacts present leads to the chooser. Phone only, email only or neither
                // all go to the confirm dialog, which picks the phone when it is set.
                UniUserInfo userInfo = ProviderLocator.getUserProvider().getUserInfo();
                if (!TextUtils.isEmpty(userInfo.getPhone())) {
                    if (!TextUtils.isEmpty(userInfo.getEmail())) {
                        showVerifyMethodDialog();
                    } else {
                        showConfirmDialog();
                    }
                } else {
                    showConfirmDialog();
                }
            }
        });
        // Read after both listeners are attached, so returning early on a missing bundle still
        // leaves them in place; the device fields then remain null.
        Bundle bundle = getArguments();
        if (bundle ==null) return;
            deviceSn = bundle.getString("cancelDevicesSn", "");
            deviceProductId = bundle.getString("cancelDevicesProductID", "");
            deviceType = bundle.getString("cancelDevicesType", "");

    }

    /**
     * initViews reads these same keys with getString. A null product id, as for plain devices from
     * the list, comes back as "".
     */
    public static CancelDevicesTipFragment newInstance(DHBase dhBaseDevice) {
        CancelDevicesTipFragment cancelDevicesTipFragment = new CancelDevicesTipFragment();
        Bundle args = new Bundle();
        args.putString("cancelDevicesSn", dhBaseDevice.getDeviceId());
        args.putString("cancelDevicesProductID", dhBaseDevice.getProductId());
        args.putString("cancelDevicesType", dhBaseDevice.getType());
        cancelDevicesTipFragment.setArguments(args);
        return cancelDevicesTipFragment;
    }

    /**
     * A progress dialog covers the request and is dismissed first in the callback, whatever the
     * result. A msg.what of 1 opens UserChangeActivity with the same info and verify type plus the
     * fixed value 33. Any other result is handled only when msg.obj is a BusinessException; other
     * objects are ignored without feedback.
     */
    private void submitCancelVerification(final UniAccountUniversalInfo info,final int verifyType) {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().getValidCode(info, new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                dismissProgressDialog();
                switch (msg.what) {
                    case 1:
                        UserChangeActivity.start(getActivity(), verifyType, info,33);
                        break;
                    default:
                        Object obj = msg.obj;
                        if(obj instanceof BusinessException){
                            BusinessException exception=(BusinessException)obj;
                            // Codes 2026 and 2032 go to ValidCodeHelper with a key chosen by
                            // channel: channel 0 of the verify type gives the phone key, and any
                            // other channel gives the email key. All other codes show a toast with
                            // the message that ErrorMessageUtil2 maps from the exception.
                            switch (exception.errorCode) {
                                case 2026:
                                case 2032:
                                    ValidCodeHelper.handleError(CancelDevicesTipFragment.this.getActivity(), AccountBindState.getChannel(verifyType) == 0 ?
                                            "GetValidCodeToPhone" : "GetValidCodeToEmail");
                                    break;
                                default:
                                    showToast(ErrorMessageUtil2.getErrorMessage(exception, CancelDevicesTipFragment.this.getActivity()));
                                    break;
                            }

                        }
                        break;
                }
            }
        });
    }

    private void showVerifyMethodDialog() {
        // The sheet cannot be dismissed by an outside touch or by back. It closes only through one
        // of its three buttons, and each of them calls cancel.
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.transparet_dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.export_diaolog_bottom_sheet, null);
        final UniUserInfo userInfo = ProviderLocator.getUserProvider().getUserInfo();
        view.findViewById(R.id.email_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email path builds its verify type with 0x40000000 as the first value, where
                // the phone path uses 0. The request is submitted before the sheet is cancelled.
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.DeviceCancel);
                int verifyType = AccountBindState.makeType(0x40000000, 9);
                info.setCancelDeviceSn(deviceSn);
                info.setCancelDevicesType(deviceType);
                info.setCancelDevicesProductID(deviceProductId);
                submitCancelVerification(info, verifyType);
                dialog.cancel();
            }
        });
        view.findViewById(R.id.phone_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangePhoneInfo(userInfo, UniAccountUniversalInfo.Usage.DeviceCancel);
                int verifyType = AccountBindState.makeType(0, 9);
                info.setCancelDeviceSn(deviceSn);
                info.setCancelDevicesType(deviceType);
                info.setCancelDevicesProductID(deviceProductId);
                submitCancelVerification(info, verifyType);
                dialog.cancel();
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    private void showConfirmDialog() {
        // Returns early when detached, because both the resources and the dialog's fragment
        // manager come from the activity.
        if (getActivity() == null) return;
        final UniUserInfo userInfo = ProviderLocator.getUserProvider().getUserInfo();
        String tip = "";
        // The same phone-or-email test is made here for the message and again in the confirm
        // handler, so the text names the contact the request uses. When a phone is set, it is
        // formatted together with its area code.
        if (!userInfo.getPhone().equalsIgnoreCase("")) {
            tip = getResources().getString(R.string.me_destroy_account_phone_tip,
                    StringUtils2.formatPhone(userInfo.getPhone(), userInfo.getAreaCode()));
        } else {
            tip = getResources().getString(R.string.me_destroy_account_phone_tip,
                    StringUtils2.formatEmail(userInfo.getEmail()));
        }
        // The cancel button has no listener, so only confirm builds and submits the request.
        new LCAlertDialog.Builder(getActivity())
                .setTitle3(tip)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checkboxChecked) {
                        UniAccountUniversalInfo info;
                        int verifyType;
                        if (!userInfo.getPhone().equalsIgnoreCase("")) {
                            info = UniAccountUniversalInfo.createChangePhoneInfo(userInfo, UniAccountUniversalInfo.Usage.DeviceCancel);
                            verifyType = AccountBindState.makeType(0, 9);
                        } else {
                            info = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.DeviceCancel);
                            verifyType = AccountBindState.makeType(0x40000000, 9);
                        }
                        info.setCancelDeviceSn(deviceSn);
                        info.setCancelDevicesProductID(deviceProductId);
                        info.setCancelDevicesType(deviceType);
                        submitCancelVerification(info,verifyType);
                    }
                }).create().show(getActivity().getSupportFragmentManager(), null);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.user_module_fragment_cancel_devices_tip, container,false);
        initViews(mView);
        hideCloudStorageTip(mView);
        return mView;
    }
}
