/*
 * Shows the last screen of a probreq bind, where the user names the device, picks a time zone and
 * a summer-time range, and can open arm settings and the password and data-protection pages. The
 * fragment is the view of a BindSuccessPresenterImpl that initData builds with the device id. Most
 * clicks are forwarded to that presenter, and the view setters here feed the widgets. initView
 * must run before initData, because initData writes the starting name into the input found there.
 * The chosen time-zone index is kept in a field and is only handed over when next is tapped.
 */
package com.mm.android.deviceaddmodule.p_probreq;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.BindSuccessPresenter;
import com.mm.android.deviceaddmodule.contract.BindSuccessView;
import com.mm.android.deviceaddmodule.presenter.BindSuccessPresenterImpl;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper.TitleMode;
import com.mm.android.mobilecommon.utils.MaxLengthInputFilter;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

public class ProbreqBindSuccessFragment extends BaseDevAddFragment implements OnClickListener, BindSuccessView {

    /**
     * The limit of the MaxLengthInputFilter set on the name input in initView.
     */
    private final int maxNameLength = 20;
    private TextView protectDataTip;
    /**
     * Runs on every change to the name input, including text put there by setText from code.
     * Clearing the text calls onTextChanged again with an empty string, which does not start with
     * a space, so it does not loop.
     */
    private final TextWatcher nameWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // A name must not start with a space
            if (charSequence.toString().startsWith(" ")) {
                ProbreqBindSuccessFragment.this.deviceNameInput.setText("");
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    };
    BindSuccessPresenter presenter;
    ScrollView scrollView;
    /**
     * Stays 1 until setTimeZoneIndex is called. This value is what nextStep receives.
     */
    int timeZoneIndex = 1;
    ImageView deviceImage;
    TextView nextText;
    TextView timeZoneUtcText;
    TextView dateTimeFromText;
    TextView dateTimeToText;
    TextView modifyPwdText;
    LinearLayout timeZoneLayout;
    LinearLayout summerTimeSelectLayout;
    RelativeLayout bindSuccessLayout;
    RelativeLayout armSettingLayout;
    TextView motionDetectTip;
    /**
     * Overwritten from the arguments in initData. Either value can become null if its key is
     * missing.
     */
    private String deviceId = "";
    private String deviceName = "";
    ImageView summerTimeSwitch;
    ClearEditText deviceNameInput;
    TextView renameButton1;
    TextView renameButton2;
    TextView renameButton3;
    TextView renameButton4;
    TextView renameButton5;
    TextView renameButton6;

    public static ProbreqBindSuccessFragment newInstance(String deviceId, String deviceName) {
        ProbreqBindSuccessFragment probreqBindSuccessFragment = new ProbreqBindSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("probreq_pair_param_did", deviceId);
        bundle.putString("probreq_pair_param_name", deviceName);
        probreqBindSuccessFragment.setArguments(bundle);
        return probreqBindSuccessFragment;
    }

    @Override
    protected void initData() {
        this.deviceId = getArguments().getString("probreq_pair_param_did");
        this.deviceName = getArguments().getString("probreq_pair_param_name");
        // Needs deviceNameInput from initView. The passed name goes through the same filters and
        // watcher as typed text.
        this.deviceNameInput.setText(this.deviceName);
        LogUtils.debug("ProbreqConnectCloudFragment", "did == " + this.deviceId);
        // The presenter is created last and stays null until this line runs. onBackPressed checks
        // for that null.
        this.presenter = new BindSuccessPresenterImpl(this, this.deviceId);
    }

    @Override
    public void setArmSettingVisible(int visibility) {
        this.armSettingLayout.setVisibility(visibility);
    }

    @Override
    protected void initView(View view) {
        this.bindSuccessLayout = (RelativeLayout) view.findViewById(R.id.bind_success_rl);
        this.deviceImage = (ImageView) view.findViewById(R.id.dev_img);
        this.nextText = (TextView) view.findViewById(R.id.tv_next);
        this.scrollView = (ScrollView) view.findViewById(R.id.bind_success_sv);
        this.timeZoneLayout = (LinearLayout) view.findViewById(R.id.add_device_time_zone);
        this.deviceNameInput = (ClearEditText) view.findViewById(R.id.device_name_input);
        this.summerTimeSwitch = (ImageView) view.findViewById(R.id.add_device_summer_time_switch);
        this.summerTimeSelectLayout = (LinearLayout) view.findViewById(R.id.add_device_summer_time_select);
        this.timeZoneUtcText = (TextView) view.findViewById(R.id.add_device_timezone_utc);
        this.dateTimeFromText = (TextView) view.findViewById(R.id.add_device_date_time_from);
        this.dateTimeToText = (TextView) view.findViewById(R.id.add_device_date_time_to);
        this.motionDetectTip = (TextView) view.findViewById(R.id.tv_motion_detect_tip);
        this.modifyPwdText = (TextView) view.findViewById(R.id.tv_modify_device_pwd);
        this.protectDataTip = (TextView) view.findViewById(R.id.protect_data_change_default_password_title);
        // The empty prefix leaves the tip unchanged. The view_detail string becomes the link part.
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(getResources().getString(R.string.protect_data_change_default_password));
        showProtectTip(sb.toString(), getString(R.string.view_detail));
        // Uses the same tip-plus-link pattern, but showModifyPwdTip puts a space between the two
        // parts.
        showModifyPwdTip(getString(R.string.add_device_recommended_to_change_device_password), getString(R.string.add_device_tap_to_view_detail));
        // The motion-detect tip starts selected. Each tap on it flips this state in onClick.
        this.motionDetectTip.setSelected(true);
        // The summer-time range row stays hidden until the switch is turned on in onClick.
        this.summerTimeSelectLayout.setVisibility(View.GONE);
        this.nextText.setOnClickListener(this);
        this.timeZoneLayout.setOnClickListener(this);
        this.summerTimeSelectLayout.setOnClickListener(this);
        this.summerTimeSwitch.setOnClickListener(this);
        this.motionDetectTip.setOnClickListener(this);
        // Reject emoji and unsupported characters, and limit the name to 20 characters
        this.deviceNameInput.setFilters(new InputFilter[]{new RegexInputFilter("[\\x{1F300}-\\x{1F5FF}\\x{1F600}-\\x{1F64F}\\x{1F900}-\\x{1F9FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}]"), new RegexInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]"), new MaxLengthInputFilter(maxNameLength)});
        this.deviceNameInput.addTextChangedListener(this.nameWatcher);
        // All six rename buttons use this fragment as their listener. showRenameOptions sets their
        // text and visibility by position.
        this.renameButton1 = (TextView) view.findViewById(R.id.bind_success_rename_1);
        this.renameButton1.setOnClickListener(this);
        this.renameButton2 = (TextView) view.findViewById(R.id.bind_success_rename_2);
        this.renameButton2.setOnClickListener(this);
        this.renameButton3 = (TextView) view.findViewById(R.id.bind_success_rename_3);
        this.renameButton3.setOnClickListener(this);
        this.renameButton4 = (TextView) view.findViewById(R.id.bind_success_rename_4);
        this.renameButton4.setOnClickListener(this);
        this.renameButton5 = (TextView) view.findViewById(R.id.bind_success_rename_5);
        this.renameButton5.setOnClickListener(this);
        this.renameButton6 = (TextView) view.findViewById(R.id.bind_success_rename_6);
        this.renameButton6.setOnClickListener(this);
        this.armSettingLayout = (RelativeLayout) view.findViewById(R.id.add_device_arm_setting);
        this.armSettingLayout.setOnClickListener(this);
    }

    /**
     * Styles tip and detail as two adjacent spans. For example, with tip of length 10 and detail of
     * length 4, the tip covers 0..10 and the link covers 10..14. Flag 33 is
     * SPAN_EXCLUSIVE_EXCLUSIVE. Either span is skipped when its text is empty.
     */
    public void showProtectTip(String tip, String detail) {
        SpannableString spannableString = new SpannableString(tip + detail);
        ClickableSpan tipSpan = new ClickableSpan() {
            public void onClick(View view) {
            }

            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
                textPaint.setColor(ProbreqBindSuccessFragment.this.getResources().getColor(R.color.c41));
            }
        };
        // The tip span only recolours and un-underlines its text. Its onClick does nothing.
        if (!TextUtils.isEmpty(tip)) {
            spannableString.setSpan(tipSpan, 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ClickableSpan detailSpan = new ClickableSpan() {
            public void onClick(View view) {
                Fragment fragment = ProbreqBindSuccessFragment.this;
                // Opens the data-protection url from the web view url provider in a web activity
                // with an empty title.
                fragment.startActivity(CommonWebViewActivity.createIntent(fragment.getActivity(), "", ProviderLocator.getWebViewUrlProvider().getProtectDataUrl()));
            }

            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(ProbreqBindSuccessFragment.this.getResources().getColor(R.color.c10));
            }
        };
        if (!TextUtils.isEmpty(detail)) {
            spannableString.setSpan(detailSpan, tip.length(), tip.length() + detail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.protectDataTip.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans react to taps. Highlight colour 0 is
        // fully transparent, so a tap shows no highlight.
        this.protectDataTip.setMovementMethod(LinkMovementMethod.getInstance());
        this.protectDataTip.setHighlightColor(0);
    }

    /**
     * Builds tip + " " + detail, so the link span is shifted by one. With a tip of length 10 and a
     * detail of length 4, the link covers 10+1=11 up to 15, and the space at 10 is not part of it.
     */
    public void showModifyPwdTip(String tip, String detail) {
        SpannableString spannableString = new SpannableString(tip + " " + detail);
        if (!TextUtils.isEmpty(tip)) {
            spannableString.setSpan(null, 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(detail)) {
            spannableString.setSpan(new ClickableSpan() {
                public void onClick(View view) {
                    // Both the navigation target and the title string need the activity, so a tap
                    // while detached does nothing.
                    if (ProbreqBindSuccessFragment.this.getActivity() != null) {
                        // Routes through ARouter to a web page at the modify-password url. The
                        // title comes from mobile_common_modify_device_pwd, and isTitleFollowHTML
                        // is set to true.
                        ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity").withString("WEBTITLE", "").withString("url", ProviderLocator.getWebViewUrlProvider().getModifyDevicePwdUrl()).withBoolean("isTitleFollowHTML", true).withString("TITLE", ProbreqBindSuccessFragment.this.getActivity().getResources().getString(R.string.mobile_common_modify_device_pwd)).navigation(ProbreqBindSuccessFragment.this.getActivity());
                    }
                }

                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setUnderlineText(true);
                    textPaint.setColor(ProbreqBindSuccessFragment.this.getResources().getColor(R.color.c10));
                }
            }, tip.length() + 1, tip.length() + 1 + detail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.modifyPwdText.setText(spannableString);
        this.modifyPwdText.setMovementMethod(LinkMovementMethod.getInstance());
        this.modifyPwdText.setHighlightColor(0);
    }

    @Override
    public void showRenameOptions(List<String> list) {
        // Maps list positions 0 to 5 onto the six buttons in order. Entries past the sixth are
        // ignored, and buttons without an entry keep their current text and visibility. For a list
        // of three names, buttons 1 to 3 are shown with them and buttons 4 to 6 are left as they
        // were.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                this.renameButton1.setVisibility(View.VISIBLE);
                this.renameButton1.setText(list.get(i));
            } else if (i == 1) {
                this.renameButton2.setVisibility(View.VISIBLE);
                this.renameButton2.setText(list.get(i));
            } else if (i == 2) {
                this.renameButton3.setVisibility(View.VISIBLE);
                this.renameButton3.setText(list.get(i));
            } else if (i == 3) {
                this.renameButton4.setVisibility(View.VISIBLE);
                this.renameButton4.setText(list.get(i));
            } else if (i == 4) {
                this.renameButton5.setVisibility(View.VISIBLE);
                this.renameButton5.setText(list.get(i));
            } else if (i == 5) {
                this.renameButton6.setVisibility(View.VISIBLE);
                this.renameButton6.setText(list.get(i));
            }
        }
    }

    @Override
    public void setDateTimeTo(String dateTime) {
        this.dateTimeToText.setText(dateTime);
    }

    @Override
    public void onSummerTimeChanged(boolean enabled) {
    }

    @Override
    public void onStepChanged(int step) {
    }

    @Override
    public void onWarningShown(String warning) {
    }

    @Override
    public void onErrorShown(String error) {
    }

    @Override
    public String getDeviceName() {
        // Trimmed, so spaces typed after the name are dropped. The watcher already clears a
        // leading space.
        return this.deviceNameInput.getText().toString().trim();
    }

    @Override
    public String getDeviceSerial() {
        return null;
    }

    @Override
    public void openSettings(boolean open) {
        // The open argument is not read, so true and false open the settings in the same way.
        ProviderLocator.getAppProvider().openSettings(getActivity());
    }

    @Override
    public void setDeviceName(String deviceName) {
        // A null or empty name is ignored, and the input keeps what it already holds.
        if (!TextUtils.isEmpty(deviceName)) {
            this.deviceNameInput.setText(deviceName);
            // setText runs the input filters, so the text that is kept can be shorter than deviceName.
            // The cursor is placed at the end of the text actually kept.
            if (!TextUtils.isEmpty(this.deviceNameInput.getText().toString())) {
                this.deviceNameInput.setSelection(this.deviceNameInput.getText().toString().length());
            }
        }
    }

    @Override
    public void setModifyPwdVisible(boolean visible) {
        this.modifyPwdText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTimeZoneUtc(String loc) {
        this.timeZoneUtcText.setText(loc);
    }

    @Override
    public void setTimeZoneIndex(int index) {
        this.timeZoneIndex = index;
    }

    @Override
    public boolean isSummerTimeEnabled() {
        // The switch's selected state is the only record of whether summer time is on. onClick
        // flips it.
        return this.summerTimeSwitch.isSelected();
    }

    @Override
    public void setDateTimeFrom(String dateTime) {
        this.dateTimeFromText.setText(dateTime);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Needs the presenter that initData creates. It gets every request and result code,
        // without filtering here.
        this.presenter.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onBackPressed() {
        // With no presenter yet, or a completed flow, back is left to the base class. Otherwise
        // the presenter finishes the flow and returning true consumes the press.
        if (this.presenter == null || this.presenter.isCompleted()) {
            return super.onBackPressed();
        }
        this.presenter.finishFlow(true);
        return true;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.tv_next) {
            // Sends the index last set by setTimeZoneIndex, or 1 if it was never set.
            this.presenter.nextStep(this.timeZoneIndex);
        } else if (view.getId() == R.id.add_device_time_zone) {
            this.presenter.openTimeZone();
        } else if (view.getId() == R.id.add_device_summer_time_select) {
            this.presenter.openSummerTimeSelect();
        } else if (view.getId() == R.id.add_device_summer_time_switch) {
            // The new state is the opposite of the current one. The presenter is told only when
            // summer time is turned on; turning it off only hides the range row.
            boolean enabled = !this.summerTimeSwitch.isSelected();
            this.summerTimeSwitch.setSelected(enabled);
            if (enabled) {
                this.presenter.onSummerTimeEnabled();
                this.summerTimeSelectLayout.setVisibility(View.VISIBLE);
            } else {
                this.summerTimeSelectLayout.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.tv_motion_detect_tip) {
            this.motionDetectTip.setSelected(!this.motionDetectTip.isSelected());
        } else if (view.getId() == R.id.add_device_arm_setting) {
            this.presenter.openArmSetting();
        } else if (view.getId() == R.id.bind_success_rename_1) {
            // The chosen option's text passes through the input filters and the name watcher, like
            // typed text.
            this.deviceNameInput.setText(this.renameButton1.getText());
        } else if (view.getId() == R.id.bind_success_rename_2) {
            this.deviceNameInput.setText(this.renameButton2.getText());
        } else if (view.getId() == R.id.bind_success_rename_3) {
            this.deviceNameInput.setText(this.renameButton3.getText());
        } else if (view.getId() == R.id.bind_success_rename_4) {
            this.deviceNameInput.setText(this.renameButton4.getText());
        } else if (view.getId() == R.id.bind_success_rename_5) {
            this.deviceNameInput.setText(this.renameButton5.getText());
        } else if (view.getId() == R.id.bind_success_rename_6) {
            this.deviceNameInput.setText(this.renameButton6.getText());
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_probreq_bindsuccess, viewGroup, false);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The share title mode is set again each time the view is created.
        DeviceAddHelper.setTitleMode(TitleMode.SHARE);
    }
}
