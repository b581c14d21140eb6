/*
 * Shows a reset-instruction screen for the Bluetooth lock add flow, filling its image and text
 * from the device introduction info held in the inherited deviceAddInfo. onViewCreated binds the
 * views first and only then runs initParams, so the image and text views exist before initParams
 * writes into them. The help link opens the FAQ web page. The help phone link asks for CALL_PHONE
 * before it shows the service phone dialog. The permission helper is kept in a field so the
 * request outlives the click handler.
 */
package com.mm.android.blelockmodule.p_lockadd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseTipFragment;
import com.mm.android.blelockmodule.helper.PhoneLinkHelper;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ErrorTipFragment extends BaseTipFragment implements View.OnClickListener {

    /**
     * Bound in initViews and written in initParams; the numbered names follow the layout ids
     * tip_img, tip_txt and tip_txt2.
     */
    ImageView tipImage2;
    TextView tipText3, tipText22;

    DeviceIntroductionInfo introductionInfo;
    View helpLayout;
    TextView helpLink;
    TextView helpPhone;

    private PermissionHelper permissionRequest;

    public static ErrorTipFragment newInstance() {
        ErrorTipFragment fragment = new ErrorTipFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // super.initParams() has run before deviceAddInfo is read here.
        introductionInfo = deviceAddInfo.getDevIntroductionInfo();
        // Empty defaults make the isEmpty checks below skip both updates when there is no
        // introduction info. A null result from either lookup, such as a missing key, is skipped
        // the same way.
        String imageUrl = "", introduction = "";
        if (introductionInfo != null) {
            introduction = introductionInfo.getStrInfos().get("BluetoothModeResetOperationIntroduction");
            imageUrl = introductionInfo.getImageInfos().get("BluetoothModeResetImage");
        }
        // An empty URI or a failed load both show the common add-device drawable. The image is
        // cached in memory and on disk and stretched to fill the view.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).showImageForEmptyUri(R.drawable.ble_adddevice_common)
                .showImageOnFail(R.drawable.ble_adddevice_common)
                .considerExifParams(true).cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        // With no URL, displayImage is never called, so the view keeps whatever image the layout
        // gives it.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, tipImage2, options);
        }
        // Without an introduction string the layout's own text stays in place.
        if(!TextUtils.isEmpty(introduction)) {
            tipText3.setText(introduction);
        }
    }


    @Override
    protected void initLayoutViews() {

    }

    @Override
    protected void initViews(View view) {

        tipImage2 = view.findViewById(R.id.tip_img);
        tipText3 = view.findViewById(R.id.tip_txt);
        tipText22 = view.findViewById(R.id.tip_txt2);

        helpLink = view.findViewById(R.id.help_link);
        // This listener is registered only on help_link, which is the only id onClick checks.
        helpLink.setOnClickListener(this);

        helpLayout = view.findViewById(R.id.ll_help);
        helpPhone = view.findViewById(R.id.tv_help_phone);
        // The phone view starts hidden. PhoneLinkHelper.setLinkText is then given this view
        // together with the click handler for the service phone text.
        helpPhone.setVisibility(View.GONE);
        PhoneLinkHelper.setLinkText(0, R.string.add_device_common_help_phone_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click after the fragment has detached does nothing, so no permission request
                // is started without an activity.
                if (getActivity() == null) {
                    return;
                }
                permissionRequest = new PermissionHelper(ErrorTipFragment.this);
                // The service phone dialog opens only from onPermissionGranted. No denial callback
                // is supplied here, so a refusal shows nothing.
                permissionRequest.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback(){
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onPermissionGranted() {
                        PhoneLinkHelper.showServicePhoneDialog(ErrorTipFragment.this);
                    }
                });
            }
        }, helpPhone);
    }

    @Override
    protected void onNextClick() {

    }

    @Override
    protected void onHelpClick() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.help_link) {
            startActivity(CommonWebViewActivity.createIntent(getActivity(), "FAQ", ProviderLocator.getWebViewUrlProvider().getFaqUrl()));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ble_error, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be bound before initParams runs, because initParams sets the image and text
        // on tipImage2 and tipText3.
        initViews(view);
        initParams();
    }
}
