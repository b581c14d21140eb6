/*
 * Shows the error tip for an error code passed in the arguments. ErrorTipPresenterImpl receives
 * the code in initData, then drives the page through the ErrorTipView callbacks: image and text,
 * an optional link line, hiding parts, popping the stack, and request-sent. In the share-device
 * flow, the tip gains a tappable link that asks the presenter to open share-device with the
 * current serial number, product id and Bluetooth flag; a sent request shows a toast and moves to
 * the apply-success page. Presenter flags decide both the title mode and the back-press behaviour,
 * so the presenter must exist before onViewCreated and onBackPressed. The help area opens an FAQ
 * web page and dials a help phone once CALL_PHONE is granted.
 */
package com.mm.android.deviceaddmodule.p_errortip;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.ErrorTipPresenter;
import com.mm.android.deviceaddmodule.contract.ErrorTipView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceErrorHelper;
import com.mm.android.deviceaddmodule.helper.ImageOptionsHelper;
import com.mm.android.deviceaddmodule.presenter.ErrorTipPresenterImpl;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ErrorTipFragment extends BaseDevAddFragment implements ErrorTipView, View.OnClickListener {
    /**
     * Key shared by newInstance, which writes the code, and initData, which reads it.
     */
    public static String errorParamsKey = "error_params";

    ErrorTipPresenter presenter;
    ImageView tipImage;
    TextView tipText, tipText2, helpLink, helpPhone;
    View helpLayout;
    private PermissionHelper permissionHelper;

    public static ErrorTipFragment newInstance(int errorCode) {
        ErrorTipFragment fragment = new ErrorTipFragment();
        Bundle args = new Bundle();
        // Records the error code as an event before storing it in the arguments.
        LogUtils.recordEvent("225650", "errorCode" + errorCode);
        args.putInt(errorParamsKey, errorCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 提示图片改为全宽、固定高度并居中显示
     */
    private void resizeTipImage() {
        // Assumes tipImage sits in a LinearLayout; the image becomes full width and 300 dp high
        // with no top margin, scaled to fit centred.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tipImage.getLayoutParams();
        layoutParams.height = ScreenUtils.dp2px(getHostContext(), 300.0F);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = 0;
        tipImage.setLayoutParams(layoutParams);
        tipImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void initData() {
        presenter = new ErrorTipPresenterImpl(this);
        //判断是否有入参
        if (getArguments() != null) {
            // getInt returns 0 if the key is missing.
            int errorCode = getArguments().getInt(errorParamsKey);
            presenter.setErrorCode(errorCode);
        }
    }

    @Override
    protected void initViews(View parent) {
        tipImage = (ImageView) parent.findViewById(R.id.tip_img);
        tipText = (TextView) parent.findViewById(R.id.tip_txt);
        tipText2 = (TextView) parent.findViewById(R.id.tip_txt2);
        helpLink = (TextView) parent.findViewById(R.id.help_link);
        helpLink.setOnClickListener(this);
        helpLayout = parent.findViewById(R.id.ll_help);
        helpPhone = (TextView) parent.findViewById(R.id.tv_help_phone);
        // Starts hidden; it is handed to DeviceErrorHelper.setHelpPhone together with the dial
        // handler below.
        helpPhone.setVisibility(View.GONE);

        DeviceErrorHelper.setHelpPhone(0, R.string.add_device_common_help_phone_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                // A new helper is made on each tap and kept in a field so it outlives this call.
                // Only the granted case is handled, so a denial does nothing here.
                permissionHelper = new PermissionHelper(ErrorTipFragment.this);
                permissionHelper.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onGranted() {
                        DeviceErrorHelper.callHelpPhone(ErrorTipFragment.this);
                    }
                });
            }
        }, helpPhone);

    }

    public void setLinkText(String str, String strLink) {
        // The link text follows a single space. For example, "Abc" and "Get" give "Abc Get" (7
        // chars); the link span then runs from 3 to 7, covering the space and "Get".
        String total = str + " " + strLink;
        SpannableString spannableString = new SpannableString(total);
        if (!TextUtils.isEmpty(str)) {
            ClickableSpan colorSpan = null;
            spannableString.setSpan(colorSpan, 0, str.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(strLink)) {
            ClickableSpan colorSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    DeviceAddInfo addInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
                    if (addInfo != null) {
                        String sn = addInfo.getDeviceSn();
                        String pId = addInfo.getProductId();
                        // True when the config mode string contains the Bluetooth enum name.
                        boolean isBluetooth = addInfo.getConfigMode().contains(DeviceAddInfo.ConfigMode.Bluetooth.name());

                        // Passes empty strings as the first and fourth arguments; only the serial
                        // number, product id and Bluetooth flag come from the current add info.
                        presenter.openShareDevice("", sn, pId, "", isBluetooth);
                    }

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    // Forces underline and colour c10 on top of the default link style.
                    ds.setColor(getResources().getColor(R.color.c10));
                }
            };
            spannableString.setSpan(colorSpan, str.length(), str.length() + strLink.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tipText2.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent highlight
        // hides the tap-selection colour.
        tipText2.setMovementMethod(LinkMovementMethod.getInstance());
        tipText2.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void showTipAndLink(int strTip, int strLink, String url, boolean isNeedResize) {
        showTip(strTip, url, isNeedResize);
        // A strLink of 0 means no second line. In the share-device flow, the text gets the share
        // link appended; otherwise it is shown as plain resource text.
        if (strLink != 0 && presenter.isShareDeviceFlow()) {
            setLinkText(getString(strLink), getString(R.string.tap_to_get_share_device));
        } else if (strLink != 0) {
            tipText2.setText(strLink);
        }
    }

    @Override
    public void showTipImage(String strTip, String url, boolean isNeedResize) {
        if (isNeedResize)
            resizeTipImage();
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, tipImage, ImageOptionsHelper.getDisplayOptions());
        }

        // In the share-device flow, the tip goes into tipText2 with the link appended, and tipText
        // is left untouched.
        if (!TextUtils.isEmpty(strTip)) {
            if (presenter.isShareDeviceFlow()) {
                setLinkText(strTip, getString(R.string.tap_to_get_share_device));
            } else {
                tipText.setText(strTip);
            }
        }
    }

    @Override
    public void hideHelpLayout() {
        helpLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTip(int resId, String url, boolean isNeedResize) {
        if (isNeedResize)
            resizeTipImage();
        if (!TextUtils.isEmpty(url))
            ImageLoader.getInstance().displayImage(url, tipImage, ImageOptionsHelper.getDisplayOptions());
        // Unlike showTipImage, this sets the text unconditionally and never adds the share link.
        tipText.setText(resId);
    }

    @Override
    public void popBackStack() {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onRequestSent() {
        showToast(getResources().getString(R.string.request_sent));
        AddFlowNavigator.showApplySuccess(this);
    }

    @Override
    public boolean onBackPressed() {
        // Exit-on-back finishes the activity. Otherwise, if back is handled, the first step resets
        // the presenter and any later step pops one entry. For example, exit-on-back true with
        // back-handled false finishes the activity yet returns false.
        if (presenter.isExitOnBack()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (presenter.isBackHandled()) {
            if (presenter.isFirstStep()) {
                presenter.resetToFirstStep();
            } else {
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        }
        return presenter.isBackHandled();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.help_link) {
            // Opens the help URL from the web-view URL provider under the title "FAQ".
            startActivity(CommonWebViewActivity.createIntent(getActivity(), "FAQ", ProviderLocator.getWebViewUrlProvider().getHelpUrl()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_tip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Share-device flow takes precedence over the left-centre title, and MORE is the fallback.
        if (presenter.isShareDeviceFlow()) {
            DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.BLANK);
        } else if (presenter.isLeftCentreTitle()) {
            DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.LEFT_CENTRE);
        } else {
            DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        }
    }

    @Override
    public void hideTips() {
        tipText.setVisibility(View.GONE);
        tipText2.setVisibility(View.GONE);
    }

    @Override
    public Fragment getParent() {
        // Returns this fragment itself for callers that need a Fragment.
        return ErrorTipFragment.this;
    }
}
