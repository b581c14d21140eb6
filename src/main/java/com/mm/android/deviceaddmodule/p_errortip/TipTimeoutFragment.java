/*
 * A timeout and error tip screen in the device-add flow. It is built by newInstance with an error
 * code and a device type. initData creates a TipTimeoutPresenterImpl, passes it those values and
 * picks the title-bar mode. After that, the presenter drives the screen through the view
 * callbacks. Some callbacks show, label and colour up to five generic action buttons. Others leave
 * this screen by popping the activity back stack to a named entry, opening a page through
 * AddFlowNavigator, returning a result code to the parent fragment, or posting a DeviceAddEvent on
 * the default EventBus. Every button click is forwarded to the presenter by slot position only.
 */
package com.mm.android.deviceaddmodule.p_errortip;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.TipTimeoutPresenter;
import com.mm.android.deviceaddmodule.contract.TipTimeoutView;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.presenter.TipTimeoutPresenterImpl;
import com.mm.android.deviceaddmodule.views.UploadDeviceLogDialog;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.entity.ClientLogFileInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;

import org.greenrobot.eventbus.EventBus;

public class TipTimeoutFragment extends BaseDevAddFragment implements TipTimeoutView, View.OnClickListener {
    /**
     * Argument keys written by newInstance and read back in initData, so both sides must use the
     * same strings.
     */
    public static String errorParamsKey = "error_params";
    public static String devTypeParamsKey = "dev_type_params";
    /**
     * Five generic button slots whose meaning is set by whichever show method the presenter last
     * called. Clicks are routed by slot and not by label, so a slot's handler in the presenter
     * must match the text put on it.
     */
    TextView actionButton1;
    TextView actionButton2;
    TextView actionButton3;
    TextView actionButton4;
    TextView actionButton5;
    /**
     * Created in initData and never replaced. onClick calls it directly, so clicks before initData
     * has run would find it null.
     */
    TipTimeoutPresenter presenter;

    /**
     * Packs the device serial, the sc value and the device password into a Bundle under fixed
     * keys, tags the request with the adding-device log function id, and starts the log upload
     * screen by its ARouter path using this fragment's activity as the context. The routed screen
     * must read the same key names.
     */
    private void startUploadDeviceLog(String device_id, String sc_code, String device_pwd) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", device_id);
        bundle.putString("sc_code_param", sc_code);
        bundle.putString("device_pwd_param", device_pwd);
        bundle.putSerializable("COLLECT_DEVICE_LOG_FUNCTION_ID", ClientLogFileInfo.FunctionId.AddingDeviceLog);
        ARouter.getInstance().build("/DeviceLogModule/activity/UploadDeviceLogActivity").with(bundle).navigation(this.getActivity());
    }

    /**
     * Factory that stores the arguments in the fragment's Bundle so the framework restores them
     * when it recreates the fragment. devType may be null, and getString then returns null in
     * initData.
     */
    public static TipTimeoutFragment newInstance(int errorCode, String devType) {
        TipTimeoutFragment f = new TipTimeoutFragment();
        Bundle args = new Bundle();
        args.putInt(errorParamsKey, errorCode);
        args.putString(devTypeParamsKey, devType);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initData() {
        presenter = new TipTimeoutPresenterImpl(this);
        // Without arguments the presenter never receives initParams and the title mode is left
        // unchanged.
        if (getArguments() != null) {
            // getInt yields 0 if the key is absent, so a missing code falls into the plain MORE
            // branch below.
            int errorCode = getArguments().getInt(errorParamsKey);
            String devType = getArguments().getString(devTypeParamsKey);
            // The presenter is given the code and type before any view callback can be driven by a
            // click.
            presenter.initParams(errorCode, devType);
            // For these error codes a combined config mode that includes LAN switches the title menu
            if (errorCode == 3001 || errorCode == 7007 || errorCode == 7008) {
                DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceInfo();
                // MORE is chosen when the config mode is exactly LAN (case-insensitive) or does
                // not contain the text LAN at all. MORE2 is chosen only when LAN is part of a
                // longer combined mode string. For example, "LAN" gives MORE, "SmartConfig" gives
                // MORE, and "SmartConfigLAN" gives MORE2. The contains check is case-sensitive,
                // and both the device info and its config mode must be non-null here.
                if (DeviceAddInfo.ConfigMode.LAN.name().equalsIgnoreCase(info.getConfigMode()) || !info.getConfigMode().contains(DeviceAddInfo.ConfigMode.LAN.name())) {
                    DeviceAddHelper.updateTitleMode(DeviceAddHelper.TitleMode.MORE);
                } else {
                    DeviceAddHelper.updateTitleMode(DeviceAddHelper.TitleMode.MORE2);
                }
            } else {
                DeviceAddHelper.updateTitleMode(DeviceAddHelper.TitleMode.MORE);
            }
        }
    }

    @Override
    protected void initView(View view) {
        // Binds all five slots and registers this fragment as their listener. Every show method
        // dereferences these fields, so this must have run before the presenter calls any of them.
        actionButton1 = view.findViewById(R.id.tv_action1);
        actionButton2 = view.findViewById(R.id.tv_action2);
        actionButton3 = view.findViewById(R.id.tv_action3);
        actionButton4 = view.findViewById(R.id.tv_action4);
        actionButton5 = view.findViewById(R.id.tv_action5);
        actionButton1.setOnClickListener(this);
        actionButton2.setOnClickListener(this);
        actionButton3.setOnClickListener(this);
        actionButton4.setOnClickListener(this);
        actionButton5.setOnClickListener(this);
    }

    @Override
    public void showFirstButtonFlashingRed() {
        // Only slot 1 is changed. The other slots keep whatever visibility and text they already
        // had.
        actionButton1.setVisibility(View.VISIBLE);
        actionButton1.setText(R.string.add_device_flashing_red);
        actionButton1.setTextColor(getActivity().getResources().getColor(R.color.c30));
        actionButton1.setBackgroundResource(R.drawable.common_border_bg_normal);
        // setCompoundDrawables draws the drawable at its current bounds, which start empty. The
        // setBounds call therefore sizes it to its minimum width and height.
        // setCompoundDrawablesWithIntrinsicBounds would do the same in one step.
        Drawable flashing_red_icon = getResources().getDrawable(R.drawable.adddevice_light_redflash);
        // 这一步必须要做,否则不会显示.
        flashing_red_icon.setBounds(0, 0, flashing_red_icon.getMinimumWidth(), flashing_red_icon.getMinimumHeight());
        actionButton1.setCompoundDrawables(flashing_red_icon, null, null, null);
    }

    @Override
    public void showNetworkTipPage() {
        // Navigation is hosted by the fragment currently in the R.id.content container, which may
        // be a different fragment from this one.
        AddFlowNavigator.gotoNetworkTipPage(getActivity().getSupportFragmentManager().findFragmentById(R.id.content));
    }

    @Override
    public void showRetryAndWiredButtons(boolean showWired, boolean showScanQr) {
        // With showScanQr, slot 1 becomes the primary add-by-QR action and slot 2 becomes a
        // bordered, grey-text retry. Without it, slot 1 is hidden and slot 2 shows retry with
        // whatever background and colour it already had. In both branches, tapping retry reaches
        // onSecondActionClicked.
        if (showScanQr) {
            actionButton1.setVisibility(View.VISIBLE);
            actionButton1.setText(R.string.add_device_timeout_add_by_qrcode);
            // 这一步必须要做,否则不会显示.
            Drawable add_by_qrcode_icon = getResources().getDrawable(R.drawable.adddevice_icon_code);
            add_by_qrcode_icon.setBounds(0, 0, add_by_qrcode_icon.getMinimumWidth(), add_by_qrcode_icon.getMinimumHeight());
            actionButton1.setCompoundDrawables(add_by_qrcode_icon, null, null, null);

            actionButton2.setVisibility(View.VISIBLE);
            // setPadding(left, top, right, bottom) with 0 first clears only the left padding. The
            // right side is set from the current end padding, and top and bottom are kept.
            actionButton2.setPadding(0, actionButton2.getPaddingTop(), actionButton2.getPaddingEnd(), actionButton2.getPaddingBottom());
            actionButton2.setBackgroundResource(R.drawable.common_border_bg_normal);
            actionButton2.setTextColor(getActivity().getResources().getColor(R.color.c40));
            actionButton2.setText(R.string.mobile_common_retry);
        } else {
            actionButton1.setVisibility(View.GONE);
            actionButton2.setPadding(0, actionButton2.getPaddingTop(), actionButton2.getPaddingEnd(), actionButton2.getPaddingBottom());
            actionButton2.setVisibility(View.VISIBLE);
            actionButton2.setPadding(0, actionButton2.getPaddingTop(), actionButton2.getPaddingEnd(), actionButton2.getPaddingBottom());
            actionButton2.setText(R.string.mobile_common_retry);
        }

        // Slot 3 appears only for devices offered a wired fallback, and it is hidden otherwise, so
        // a leftover label from an earlier state cannot remain visible.
        if (showWired) {
            actionButton3.setVisibility(View.VISIBLE);
            actionButton3.setPadding(0, actionButton3.getPaddingTop(), actionButton3.getPaddingEnd(), actionButton3.getPaddingBottom());
            actionButton3.setBackgroundResource(R.drawable.common_border_bg_normal);
            actionButton3.setTextColor(getActivity().getResources().getColor(R.color.c40));
            actionButton3.setText(R.string.add_device_add_by_wired);
        } else {
            actionButton3.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWaitingPage() {
        AddFlowNavigator.gotoWaitingPage(getActivity().getSupportFragmentManager().findFragmentById(R.id.content));
    }

    @Override
    public void showRetryAndQuitButtons() {
        // Slot 1 is the primary retry, keeping its layout styling. Slot 2 is the bordered quit
        // option, so the presenter must treat a first click as retry and a second click as quit.
        actionButton1.setVisibility(View.VISIBLE);
        actionButton2.setVisibility(View.VISIBLE);
        actionButton1.setPadding(0, actionButton1.getPaddingTop(), actionButton1.getPaddingEnd(), actionButton1.getPaddingBottom());
        actionButton2.setPadding(0, actionButton2.getPaddingTop(), actionButton2.getPaddingEnd(), actionButton2.getPaddingBottom());
        actionButton1.setText(R.string.mobile_common_retry);
        actionButton2.setText(R.string.add_device_quit_add_process);
        actionButton2.setBackgroundResource(R.drawable.common_border_bg_normal);
        actionButton2.setTextColor(getActivity().getResources().getColor(R.color.c40));
    }

    @Override
    public void showConfirmButton() {
        // Only slot 1 is set to confirm. Other slots keep their prior state.
        actionButton1.setVisibility(View.VISIBLE);
        actionButton1.setPadding(0, actionButton1.getPaddingTop(), actionButton1.getPaddingEnd(), actionButton1.getPaddingBottom());
        actionButton1.setText(R.string.common_confirm);
    }

    @Override
    public void dismissApTipFragment() {
        // Flag 0 pops every entry above the one named "ap_tip_fragment" and leaves that entry on
        // top. If no entry has that name, nothing is popped.
        getActivity().getSupportFragmentManager().popBackStackImmediate("ap_tip_fragment", 0);
    }

    @Override
    public void showRetryButton() {
        actionButton1.setVisibility(View.VISIBLE);
        actionButton1.setPadding(0, actionButton1.getPaddingTop(), actionButton1.getPaddingEnd(), actionButton1.getPaddingBottom());
        actionButton1.setText(R.string.mobile_common_retry);
    }

    @Override
    public void popBackStack() {
        // Pops only the top back-stack entry, synchronously.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void showModelFragment() {
        // Like the other named pops, this requires that the target fragment was added to the back
        // stack under exactly this name.
        getActivity().getSupportFragmentManager().popBackStackImmediate("show_model_fragment", 0);
    }

    @Override
    public void showWifiPwdFragment() {
        getActivity().getSupportFragmentManager().popBackStackImmediate("wifi_pwd_fragment", 0);
    }

    @Override
    public void postAddDeviceEvent() {
        // Only announces the retry. The fragment that subscribes to RETRY_ADD on the default
        // EventBus performs it.
        EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.RETRY_ADD));
    }

    @Override
    public void showThreeButtons() {
        // Slot 1 is the primary continue-waiting action. Slots 2 and 3 are bordered retry and
        // quit, which map to the second and third click handlers.
        actionButton1.setVisibility(View.VISIBLE);
        actionButton2.setVisibility(View.VISIBLE);
        actionButton3.setVisibility(View.VISIBLE);
        actionButton1.setPadding(0, actionButton1.getPaddingTop(), actionButton1.getPaddingEnd(), actionButton1.getPaddingBottom());
        actionButton2.setPadding(0, actionButton2.getPaddingTop(), actionButton2.getPaddingEnd(), actionButton2.getPaddingBottom());
        actionButton3.setPadding(0, actionButton3.getPaddingTop(), actionButton3.getPaddingEnd(), actionButton3.getPaddingBottom());
        actionButton1.setText(R.string.add_device_continue_to_wait);
        actionButton2.setBackgroundResource(R.drawable.common_border_bg_normal);
        actionButton2.setTextColor(getActivity().getResources().getColor(R.color.c40));
        actionButton2.setText(R.string.mobile_common_retry);
        actionButton3.setText(R.string.add_device_quit_add_process);
        actionButton3.setBackgroundResource(R.drawable.common_border_bg_normal);
        actionButton3.setTextColor(getActivity().getResources().getColor(R.color.c40));
    }

    @Override
    public void popToRoot() {
        // Flag 1 is POP_BACK_STACK_INCLUSIVE. With a null name, this pops every entry and returns
        // to the activity's root content.
        getActivity().getSupportFragmentManager().popBackStackImmediate(null, 1);
    }

    @Override
    public void showRetryOnly() {
        actionButton1.setVisibility(View.VISIBLE);
        actionButton1.setPadding(0, actionButton1.getPaddingTop(), actionButton1.getPaddingEnd(), actionButton1.getPaddingBottom());
        actionButton1.setText(R.string.mobile_common_retry);
    }

    @Override
    public void showYellowFlashingLights() {
        // Offers four indicator-light choices on slots 1 to 4, each with a coloured label and a
        // matching left icon: flashing yellow, solid red, flashing green and solid blue. Slot 5 is
        // not touched.
        actionButton1.setVisibility(View.VISIBLE);
        actionButton2.setVisibility(View.VISIBLE);
        actionButton3.setVisibility(View.VISIBLE);
        actionButton4.setVisibility(View.VISIBLE);
        actionButton1.setText(R.string.add_device_flashing_yellow);
        actionButton1.setTextColor(getActivity().getResources().getColor(R.color.add_device_timeout_yellow_light_color_ffbc17));
        actionButton1.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable flashing_yellow_icon = getResources().getDrawable(R.drawable.adddevice_light_yellowflash);
        flashing_yellow_icon.setBounds(0, 0, flashing_yellow_icon.getMinimumWidth(), flashing_yellow_icon.getMinimumHeight());
        actionButton1.setCompoundDrawables(flashing_yellow_icon, null, null, null);

        actionButton2.setText(R.string.add_device_solid_red);
        actionButton2.setTextColor(getActivity().getResources().getColor(R.color.c30));
        actionButton2.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable solid_red_icon = getResources().getDrawable(R.drawable.adddevice_light_redalways);
        solid_red_icon.setBounds(0, 0, solid_red_icon.getMinimumWidth(), solid_red_icon.getMinimumHeight());
        actionButton2.setCompoundDrawables(solid_red_icon, null, null, null);

        actionButton3.setText(R.string.add_device_flashing_green);
        actionButton3.setTextColor(getActivity().getResources().getColor(R.color.add_device_timeout_green_light_color_12d574));
        actionButton3.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable flashing_green_icon = getResources().getDrawable(R.drawable.adddevice_light_greenflash);
        flashing_green_icon.setBounds(0, 0, flashing_green_icon.getMinimumWidth(), flashing_green_icon.getMinimumHeight());
        actionButton3.setCompoundDrawables(flashing_green_icon, null, null, null);

        actionButton4.setText(R.string.add_device_solid_blue);
        actionButton4.setTextColor(getActivity().getResources().getColor(R.color.add_device_timeout_blue_light_color_4ea7f2));
        actionButton4.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable solid_iblue_icon = getResources().getDrawable(R.drawable.adddevice_light_bluealways);
        solid_iblue_icon.setBounds(0, 0, solid_iblue_icon.getMinimumWidth(), solid_iblue_icon.getMinimumHeight());
        actionButton4.setCompoundDrawables(solid_iblue_icon, null, null, null);
    }

    @Override
    public void returnResult7007() {
        // The result goes to the parent fragment, so this fragment must be hosted as a child for
        // the code to arrive.
        AddFlowNavigator.returnResult(getParentFragment(), 7007);
    }

    @Override
    public void showSecurityTip() {
        // Like the other page jumps, this uses the fragment in R.id.content as the host rather
        // than this fragment.
        AddFlowNavigator.gotoSecurityTipPage(getActivity().getSupportFragmentManager().findFragmentById(R.id.content));
    }

    @Override
    public void returnResult7008() {
        AddFlowNavigator.returnResult(getParentFragment(), 7008);
    }

    @Override
    public void showSecurityCheckFragment() {
        getActivity().getSupportFragmentManager().popBackStackImmediate("security_check_fragment", 0);
    }

    @Override
    public void showQrcodeLights(boolean showQrcode) {
        // Slots 2 to 4 show three light states: flashing yellow, solid red, and a green item
        // labelled with tip 9. Slot 1 is either add-by-QR or hidden.
        actionButton2.setVisibility(View.VISIBLE);
        actionButton3.setVisibility(View.VISIBLE);
        actionButton4.setVisibility(View.VISIBLE);
        actionButton2.setText(R.string.add_device_flashing_yellow);
        actionButton2.setTextColor(getActivity().getResources().getColor(R.color.add_device_timeout_yellow_light_color_ffbc17));
        actionButton2.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable flashing_yellow_icon = getResources().getDrawable(R.drawable.adddevice_light_yellowflash);
        flashing_yellow_icon.setBounds(0, 0, flashing_yellow_icon.getMinimumWidth(), flashing_yellow_icon.getMinimumHeight());
        actionButton2.setCompoundDrawables(flashing_yellow_icon, null, null, null);

        actionButton3.setText(R.string.add_device_solid_red);
        actionButton3.setTextColor(getActivity().getResources().getColor(R.color.c30));
        actionButton3.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable solid_red_icon = getResources().getDrawable(R.drawable.adddevice_light_redalways);
        solid_red_icon.setBounds(0, 0, solid_red_icon.getMinimumWidth(), solid_red_icon.getMinimumHeight());
        actionButton3.setCompoundDrawables(solid_red_icon, null, null, null);

        actionButton4.setText(R.string.add_device_timeout_light_tip9);
        actionButton4.setTextColor(getActivity().getResources().getColor(R.color.add_device_timeout_green_light_color_12d574));
        actionButton4.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable flashing_green_icon = getResources().getDrawable(R.drawable.adddevice_light_greenflash);
        flashing_green_icon.setBounds(0, 0, flashing_green_icon.getMinimumWidth(), flashing_green_icon.getMinimumHeight());
        actionButton4.setCompoundDrawables(flashing_green_icon, null, null, null);
        // When slot 1 is hidden, the light buttons keep their own ids, so tapping flashing yellow
        // still calls onSecondActionClicked.
        if (showQrcode) {
            actionButton1.setVisibility(View.VISIBLE);
            actionButton1.setText(R.string.add_device_timeout_add_by_qrcode);
            // 这一步必须要做,否则不会显示.
            Drawable add_by_qrcode_icon = getResources().getDrawable(R.drawable.adddevice_icon_code);
            add_by_qrcode_icon.setBounds(0, 0, add_by_qrcode_icon.getMinimumWidth(), add_by_qrcode_icon.getMinimumHeight());
            actionButton1.setCompoundDrawables(add_by_qrcode_icon, null, null, null);
        } else {
            actionButton1.setVisibility(View.GONE);
        }
    }

    @Override
    public void returnResult7006() {
        AddFlowNavigator.returnResult(getParentFragment(), 7006);
    }

    @Override
    public void onClick(View view) {
        // Dispatch by view id, so each slot always reaches the same presenter handler whatever
        // text it currently shows.
        int id = view.getId();
        if (id == R.id.tv_action1) {
            presenter.onFirstActionClicked();
        } else if (id == R.id.tv_action2) {
            presenter.onSecondActionClicked();
        } else if (id == R.id.tv_action3) {
            presenter.onThirdActionClicked();
        } else if (id == R.id.tv_action4) {
            presenter.onFourthActionClicked();
        } else if (id == R.id.tv_action5) {
            presenter.onFifthActionClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view to its
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_tip_timeout, viewGroup, false);
    }

    @Override
    public void showUploadLogDialog() {
        // Shows a prompt in this fragment's child fragment manager. The upload callback reads the
        // device info from DeviceAddManager when the user taps upload, not when the dialog is
        // created, so it sees the latest serial, sc and password.
        UploadDeviceLogDialog uploadDeviceLogDialog = new UploadDeviceLogDialog();
        uploadDeviceLogDialog.setOnUploadListener(new UploadDeviceLogDialog.OnUploadListener() {
            @Override
            public void onUpload(final UploadDeviceLogDialog dlg) {
                DeviceAddInfo mDeviceAddInfo = DeviceAddManager.getInstance().getDeviceInfo();
                final String device_id = mDeviceAddInfo.getDeviceSn();
                // With an empty serial the callback returns without dismissing the dialog or
                // starting an upload.
                if (TextUtils.isEmpty(device_id)){
                    return;
                }
                PermissionHelper helper = new PermissionHelper(getActivity());
                // If the permissions from PermissionManager are missing, they are requested first.
                // Only onPermissionGranted is overridden here, so the dismiss and upload below
                // happen only after a grant.
                if (!PermissionManager.hasPermissions(getContext())) {
                    helper.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            // dismissAllowingStateLoss does not throw if the activity saved its
                            // state while the system permission prompt was in front.
                            dlg.dismissAllowingStateLoss();
                            startUploadDeviceLog(device_id, mDeviceAddInfo.getSc(), mDeviceAddInfo.getDevicePwd());
                        }
                    });
                } else {
                    dlg.dismissAllowingStateLoss();
                    startUploadDeviceLog(device_id, mDeviceAddInfo.getSc(), mDeviceAddInfo.getDevicePwd());
                }
            }
        });
        uploadDeviceLogDialog.show(getChildFragmentManager(), "UploadDeviceLogDialog");
    }

    @Override
    public void showSolidGreenLights() {
        // Slots 1 to 4 show flashing red, solid red, flashing green and solid green, with slot 5
        // left as it was. This differs from showYellowFlashingLights only in the first and last
        // choices.
        actionButton1.setVisibility(View.VISIBLE);
        actionButton2.setVisibility(View.VISIBLE);
        actionButton3.setVisibility(View.VISIBLE);
        actionButton4.setVisibility(View.VISIBLE);
        actionButton1.setText(R.string.add_device_flashing_red);
        actionButton1.setTextColor(getActivity().getResources().getColor(R.color.c30));
        actionButton1.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable flashing_red_icon = getResources().getDrawable(R.drawable.adddevice_light_redflash);
        flashing_red_icon.setBounds(0, 0, flashing_red_icon.getMinimumWidth(), flashing_red_icon.getMinimumHeight());
        actionButton1.setCompoundDrawables(flashing_red_icon, null, null, null);

        actionButton2.setText(R.string.add_device_solid_red);
        actionButton2.setTextColor(getActivity().getResources().getColor(R.color.c30));
        actionButton2.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable solid_red_icon = getResources().getDrawable(R.drawable.adddevice_light_redalways);
        solid_red_icon.setBounds(0, 0, solid_red_icon.getMinimumWidth(), solid_red_icon.getMinimumHeight());
        actionButton2.setCompoundDrawables(solid_red_icon, null, null, null);

        actionButton3.setText(R.string.add_device_flashing_green);
        actionButton3.setTextColor(getActivity().getResources().getColor(R.color.add_device_timeout_green_light_color_12d574));
        actionButton3.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable flashing_green_icon = getResources().getDrawable(R.drawable.adddevice_light_greenflash);
        flashing_green_icon.setBounds(0, 0, flashing_green_icon.getMinimumWidth(), flashing_green_icon.getMinimumHeight());
        actionButton3.setCompoundDrawables(flashing_green_icon, null, null, null);


        actionButton4.setText(R.string.add_device_solid_green);
        actionButton4.setTextColor(getActivity().getResources().getColor(R.color.add_device_timeout_green_light_color_12d574));
        actionButton4.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable solid_green_icon = getResources().getDrawable(R.drawable.adddevice_light_greenalways);
        solid_green_icon.setBounds(0, 0, solid_green_icon.getMinimumWidth(), solid_green_icon.getMinimumHeight());
        actionButton4.setCompoundDrawables(solid_green_icon, null, null, null);
    }

    @Override
    public void showRestartButton() {
        // Only slot 1 is set, to a restart action handled by onFirstActionClicked.
        actionButton1.setVisibility(View.VISIBLE);
        actionButton1.setPadding(0, actionButton1.getPaddingTop(), actionButton1.getPaddingEnd(), actionButton1.getPaddingBottom());
        actionButton1.setText(R.string.add_device_restart);
    }

    @Override
    public void showDeviceWaitTip() {
        // Like the other page jumps, this uses the fragment in R.id.content as the host.
        AddFlowNavigator.gotoDeviceWaitTipPage(getActivity().getSupportFragmentManager().findFragmentById(R.id.content));
    }

    @Override
    public void showPowerFragment(boolean fromWarning) {
        // First returns the stack to the power tip entry, then posts POWER_ON_CONFIRMED when
        // fromWarning is true and POWER_OFF_CONFIRMED otherwise.
        getActivity().getSupportFragmentManager().popBackStackImmediate("tip_power_fragment", 0);
        if (fromWarning) {
            EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.POWER_ON_CONFIRMED));
        } else {
            EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.POWER_OFF_CONFIRMED));
        }
    }

    @Override
    public void goBackToPrevious() {
        // Same single-entry pop as popBackStack.
        popBackStack();
    }

    @Override
    public void showRouterFailedTip() {
        // Two bordered, grey-text choices: router failed on slot 1 and network failed on slot 2,
        // which reach the first and second click handlers.
        actionButton1.setVisibility(View.VISIBLE);
        actionButton1.setPadding(0, actionButton1.getPaddingTop(), actionButton1.getPaddingEnd(), actionButton1.getPaddingBottom());
        actionButton2.setVisibility(View.VISIBLE);
        actionButton2.setPadding(0, actionButton2.getPaddingTop(), actionButton2.getPaddingEnd(), actionButton2.getPaddingBottom());
        actionButton1.setBackgroundResource(R.drawable.common_border_bg_normal);
        actionButton1.setTextColor(getActivity().getResources().getColor(R.color.c40));
        actionButton1.setText(R.string.add_device_timeout_router_failed);
        actionButton2.setBackgroundResource(R.drawable.common_border_bg_normal);
        actionButton2.setTextColor(getActivity().getResources().getColor(R.color.c40));
        actionButton2.setText(R.string.add_device_timeout_network_failed);
    }

    @Override
    public void showMultiLightsStatus(boolean showQrcode) {
        // The widest layout, using all five slots. Slots 2 to 5 show flashing red, solid red,
        // flashing green, and the tip 9 label with a solid green icon. Slot 1 carries the optional
        // add-by-QR action.
        actionButton2.setVisibility(View.VISIBLE);
        actionButton3.setVisibility(View.VISIBLE);
        actionButton4.setVisibility(View.VISIBLE);
        actionButton5.setVisibility(View.VISIBLE);
        actionButton2.setText(R.string.add_device_flashing_red);
        actionButton2.setTextColor(getActivity().getResources().getColor(R.color.c30));
        actionButton2.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable flashing_red_icon = getResources().getDrawable(R.drawable.adddevice_light_redflash);
        flashing_red_icon.setBounds(0, 0, flashing_red_icon.getMinimumWidth(), flashing_red_icon.getMinimumHeight());
        actionButton2.setCompoundDrawables(flashing_red_icon, null, null, null);

        actionButton3.setText(R.string.add_device_solid_red);
        actionButton3.setTextColor(getActivity().getResources().getColor(R.color.c30));
        actionButton3.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable solid_red_icon = getResources().getDrawable(R.drawable.adddevice_light_redalways);
        solid_red_icon.setBounds(0, 0, solid_red_icon.getMinimumWidth(), solid_red_icon.getMinimumHeight());
        actionButton3.setCompoundDrawables(solid_red_icon, null, null, null);

        actionButton4.setText(R.string.add_device_flashing_green);
        actionButton4.setTextColor(getActivity().getResources().getColor(R.color.add_device_timeout_green_light_color_12d574));
        actionButton4.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable flashing_green_icon = getResources().getDrawable(R.drawable.adddevice_light_greenflash);
        flashing_green_icon.setBounds(0, 0, flashing_green_icon.getMinimumWidth(), flashing_green_icon.getMinimumHeight());
        actionButton4.setCompoundDrawables(flashing_green_icon, null, null, null);


        actionButton5.setText(R.string.add_device_timeout_light_tip9);
        actionButton5.setTextColor(getActivity().getResources().getColor(R.color.add_device_timeout_green_light_color_12d574));
        actionButton5.setBackgroundResource(R.drawable.common_border_bg_normal);
        Drawable solid_green_icon = getResources().getDrawable(R.drawable.adddevice_light_greenalways);
        solid_green_icon.setBounds(0, 0, solid_green_icon.getMinimumWidth(), solid_green_icon.getMinimumHeight());
        actionButton5.setCompoundDrawables(solid_green_icon, null, null, null);
        // Slot 1 is hidden when there is no QR option, so the light choices still reach the second
        // to fifth handlers.
        if (showQrcode) {
            actionButton1.setVisibility(View.VISIBLE);
            actionButton1.setText(R.string.add_device_timeout_add_by_qrcode);
            // 这一步必须要做,否则不会显示.
            Drawable add_by_qrcode_icon = getResources().getDrawable(R.drawable.adddevice_icon_code);
            add_by_qrcode_icon.setBounds(0, 0, add_by_qrcode_icon.getMinimumWidth(), add_by_qrcode_icon.getMinimumHeight());
            actionButton1.setCompoundDrawables(add_by_qrcode_icon, null, null, null);
        } else {
            actionButton1.setVisibility(View.GONE);
        }
    }
}
