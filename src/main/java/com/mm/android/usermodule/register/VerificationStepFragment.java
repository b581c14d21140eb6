/*
 * Shared base for the account form step of registration and password reset. initView looks up
 * every widget, puts the protocol checkbox into its unchecked state and only then calls the
 * subclass hook setupLayout, which chooses visibility, hints and input binding. Subclass watchers
 * combine the trimmed getters and the validity checks to decide whether submit is enabled.
 * getFragmentClass picks the concrete subclass from a packed account-type value. The checkbox
 * keeps its checked state as a Boolean in the view tag, not in a field.
 */
package com.mm.android.usermodule.register;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.fragment.BaseFragment2;
import com.mm.android.usermodule.utils.AccountBindState;

public abstract class VerificationStepFragment extends BaseFragment2 {
    ClearEditText usernameInput;          // 用户名输入框
    ClearPasswordEditText passwordInput;  // 密码输入框
    ClearPasswordEditText confirmPasswordInput; // 确认密码输入框
    TextView submitButton;               // 提交按钮
    /**
     * protocolButton and protocolCheckBox are looked up from the same id, as are protocolUrlButton
     * and protocolLinkText, so each pair refers to one view.
     */
    TextView protocolButton;              // 协议点选控件
    TextView protocolUrlButton;           // 协议链接控件
    ImageView usernameIcon;               // 用户名图标
    TextView countryCodeText;             // 国家码提示
    TextView changeMethodText;            // 切换方式文本
    ImageView titleBackIcon;              // 标题返回图标
    TextView titleText;                   // 标题文本
    TextView protocolCheckBox;            // 协议勾选状态
    LinearLayout protocolLayout;          // 协议区域
    TextView protocolLinkText;            // 协议链接文本框
    TextView changeTypeText;              // 切换类型文本

    /**
     * 按账号类型位（0：手机号，1073741824：邮箱）与用途位（0：注册，1：重置密码）选择页面
     */
    public static Class<? extends VerificationStepFragment> getFragmentClass(int accountType, String oemKey) {
        // Both masks are derived from the same packed accountType value.
        int typeMask = AccountBindState.getAccountTypeBits(accountType);
        int stateMask = AccountBindState.getUsageBits(accountType);
        // Example: typeMask 1073741824 (bit 30) with stateMask 1 returns EmailResetFragment, while
        // typeMask 0 with stateMask 2 matches nothing and falls through.
        if (typeMask == 0) {
            if (stateMask == 0) {
                return PhoneRegisterFragment.class;
            }
            if (stateMask == 1) {
                return PhoneResetFragment.class;
            }
        } else if (typeMask == 1073741824) {
            if (stateMask == 0) {
                return EmailRegisterFragment.class;
            }
            if (stateMask == 1) {
                return EmailResetFragment.class;
            }
        }
        // Default for every combination not matched above.
        return PhoneRegisterFragment.class;
    }

    public boolean isProtocolVisible() {
        return protocolLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isProtocolChecked() {
        // Unboxes the view tag, so it works only after initView has run updateProtocolCheckBox; a
        // null tag would throw NullPointerException.
        return (Boolean) protocolCheckBox.getTag();
    }

    public void bindAccountNameInput(SimpleTextWatcher watcher) {
        usernameInput.addTextChangedListener(watcher);
        // setFilters replaces any filters already on the field, and the length filter caps the
        // username at 64 characters.
        usernameInput.setFilters(new InputFilter[]{
                new RegexInputFilter("[^a-zA-Z0-9\\-\\_\\@\\.]"),
                new InputFilter.LengthFilter(64)
        });
    }

    public void bindPhoneInput(SimpleTextWatcher watcher) {
        usernameInput.addTextChangedListener(watcher);
        // Caps the field at 20 characters, and the input type below switches to the phone
        // keyboard.
        usernameInput.setFilters(new InputFilter[]{
                new RegexInputFilter("[^0-9]"),
                new InputFilter.LengthFilter(20)
        });
        usernameInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void bindChineseNameInput(SimpleTextWatcher watcher) {
        usernameInput.addTextChangedListener(watcher);
        // Same 64-character cap as bindAccountNameInput, but with a different pattern given to
        // RegexInputFilter.
        usernameInput.setFilters(new InputFilter[]{
                new RegexInputFilter("[\\u4e00-\\u9fa5]"),
                new InputFilter.LengthFilter(64)
        });
    }

    public void bindPasswordInput(SimpleTextWatcher watcher) {
        passwordInput.addTextChangedListener(watcher);
        // Password input is capped at 32 characters; the confirm field below gets the identical
        // filter pair, so both fields accept the same characters.
        passwordInput.setFilters(new InputFilter[]{
                new RegexInputFilter(
                        "[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"
                ),
                new InputFilter.LengthFilter(32)
        });
    }

    public void bindConfirmPasswordInput(SimpleTextWatcher watcher) {
        confirmPasswordInput.addTextChangedListener(watcher);
        confirmPasswordInput.setFilters(new InputFilter[]{
                new RegexInputFilter(
                        "[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"
                ),
                new InputFilter.LengthFilter(32)
        });
    }

    public void setIconResource(int resId) {
        usernameIcon.setImageResource(resId);
    }

    public void setChangeMethodText(int resId) {
        changeMethodText.setText(resId);
    }

    public void setUsernameHint(int resId) {
        usernameInput.setHint(resId);
    }

    public void setCountryCode(String countryCode) {
        // Only these four region codes set a dial prefix, compared case-insensitively, so "th"
        // also gives "+66". Any other code leaves the previous text unchanged, and a null code
        // throws.
        if (countryCode.equalsIgnoreCase("KH")) {
            countryCodeText.setText("+855");
        } else if (countryCode.equalsIgnoreCase("TH")) {
            countryCodeText.setText("+66");
        } else if (countryCode.equalsIgnoreCase("SA")) {
            countryCodeText.setText("+966");
        } else if (countryCode.equalsIgnoreCase("VN")) {
            countryCodeText.setText("+84");
        }
    }

    public void setProtocolSpans(String first, String second, String third, ClickableSpan span1, ClickableSpan span2, ClickableSpan span3) {
        // The three parts are joined and each span covers its own slice. Example: "ab", "cde" and
        // "f" give span1 over [0,2), span2 over [2,5) and span3 over [5,6); an empty part gets no
        // span.
        SpannableString content = new SpannableString(first + second + third);
        if (!TextUtils.isEmpty(first)) {
            content.setSpan(span1, 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(second)) {
            content.setSpan(span2, first.length(), first.length() + second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(third)) {
            content.setSpan(span3, first.length() + second.length(), first.length() + second.length() + third.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        protocolLinkText.setText(content);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; highlight color 0
        // is fully transparent, so tapped text shows no highlight.
        protocolLinkText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolLinkText.setHighlightColor(0);
    }

    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    /**
     * Shows the change-type link, labelled for phone registration.
     */
    public void showPhoneRegisterMode() {
        setChangeTypeVisible(true);
        setChangeTypeText(R.string.register_phone);
    }

    public void setChangeTypeText(int resId) {
        changeTypeText.setText(resId);
    }

    public void setChangeMethodVisible(boolean visible) {
        changeMethodText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCountryTipVisible(boolean visible) {
        countryCodeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProtocolLayoutVisible(boolean visible) {
        protocolLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setChangeTypeVisible(boolean visible) {
        changeTypeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void toggleProtocolCheck() {
        boolean checked = isProtocolChecked();
        // Picks the image for the new state: a box that was checked gets the default image,
        // otherwise the checked one.
        int drawable = checked ? R.drawable.common_checkbox_small_default : R.drawable.common_checkbox_small_checked;
        // In right-to-left layouts the box goes on the right edge of the text instead of the left.
        if (ScreenUtils.isRtl(protocolCheckBox.getContext())) {
            protocolCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        } else {
            protocolCheckBox.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        }
        // The tag is flipped last, after the drawable already shows the new state.
        protocolCheckBox.setTag(!checked);
    }

    @Override
    public void initView() {
        super.initView();
        usernameInput = (ClearEditText) findView(R.id.account_username);
        passwordInput = (ClearPasswordEditText) findView(R.id.account_password);
        confirmPasswordInput = (ClearPasswordEditText) findView(R.id.account_confirm_password);
        submitButton = (TextView) findView(R.id.submit_button);
        protocolButton = (TextView) findView(R.id.protocol);
        protocolUrlButton = (TextView) findView(R.id.protocol_url);
        countryCodeText = (TextView) findView(R.id.country_tip);
        changeMethodText = (TextView) findView(R.id.change_method);
        titleBackIcon = (ImageView) findView(R.id.title_back);
        titleText = (TextView) findView(R.id.title_name);
        protocolLayout = (LinearLayout) findView(R.id.protocol_layout);
        protocolCheckBox = (TextView) findView(R.id.protocol);
        protocolLinkText = (TextView) findView(R.id.protocol_url);
        usernameIcon = (ImageView) findView(R.id.account_username_icon);
        changeTypeText = (TextView) findView(R.id.change_verification_type);
        // Must run before setupLayout, because the tag it sets is read by isProtocolAgreed, which
        // subclass watchers and toggle overrides call.
        updateProtocolCheckBox();
        // The subclass hook runs last, so every widget field is already assigned when it runs.
        setupLayout();
    }

    /**
     * Resets both image and tag to unchecked, so each initView starts without agreement.
     */
    private void updateProtocolCheckBox() {
        int drawable = R.drawable.common_checkbox_small_default;
        if (ScreenUtils.isRtl(protocolCheckBox.getContext())) {
            protocolCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        } else {
            protocolCheckBox.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        }
        protocolCheckBox.setTag(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_verification_step_1_fragment;
    }

    /**
     * 判断确认密码是否合法（长度 >= 8）
     */
    public boolean isConfirmPasswordValid() {
        // Only the trimmed length is tested; for example "  1234567 " trims to 7 characters and
        // fails.
        return getConfirmPassword().length() >= 8;
    }

    /**
     * 输入框非空判断
     * @return true 已输入内容
     */
    public boolean isUsernameNotBlank() {
        // Whitespace-only input counts as blank.
        return getUsername().trim().length() > 0;
    }

    /**
     * 判断输入的手机号或邮箱是否合法
     * @return true 符合手机号或邮箱格式
     */
    public boolean isUsernamePhoneValid() {
        return StringUtils2.isValidPhoneOrEmail(getUsername());
    }

    /**
     * 判断密码是否满足最小长度要求（>= 8）
     * @return true 密码长度合格
     */
    public boolean isPasswordLengthValid() {
        return getPassword().length() >= 8;
    }

    /**
     * 判断用户名长度是否合法（> 4）
     * @return true 用户名长度合格
     */
    public boolean isUsernameLengthValid() {
        // The test is strictly greater than 4, so at least 5 trimmed characters are needed.
        return getUsername().length() > 4;
    }

    /**
     * 判断协议是否勾选
     * @return true 用户已勾选协议
     */
    public boolean isProtocolAgreed() {
        if (isProtocolChecked()) {
            return true;
        }
        return false;
    }

    /**
     * 获取确认密码值（已去除首尾空格）
     * @return 确认密码字符串
     */
    public String getConfirmPassword() {
        return confirmPasswordInput.getText().toString().trim();
    }

    /**
     * 获取用户输入的用户名或手机号（已去除首尾空格）
     * @return 用户名
     */
    public String getUsername() {
        return usernameInput.getText().toString().trim();
    }

    /**
     * 获取密码输入值（已去除首尾空格）
     * @return 密码字符串
     */
    public String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    /**
     * 获取国家代码文本
     * @return 国家代码字符串
     */
    public String getCountryCode() {
        // Returns the displayed prefix, such as "+855", not the region code passed to
        // setCountryCode.
        return countryCodeText.getText().toString().trim();
    }

    /**
     * Called from initView after every view is looked up; subclasses set the title, visibility,
     * hints and input binding here.
     */
    public abstract void setupLayout();

    /**
     * Each subclass shown returns Phone or Email here, and Register or ResetPassword from
     * getUsage.
     */
    public abstract UniAccountUniversalInfo.AccountType getAccountType();

    public abstract UniAccountUniversalInfo.Usage getUsage();
}
