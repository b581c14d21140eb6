/*
 * Screen for entering a new account name, either as a username or as a phone number with a country
 * prefix, plus an optional agreement checkbox with two tappable links. bindViews looks up the
 * views, resets the checkbox and sets the back button, and the caller configures everything else
 * afterwards through setters. The checkbox keeps no widget state of its own: its checked flag
 * lives in the tag of protocolCheck. uncheckProtocol and toggleProtocol write that flag with the
 * matching drawable, and isProtocolChecked reads it. The input mode depends on which watcher the
 * caller installs, the username one or the phone one.
 */
package com.mm.android.usermodule.bind;

import android.graphics.Color;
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
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.fragment.BaseFragment2;

public class ChangeUsernameFragment extends BaseFragment2 {

    private CommonTitle titleBar;
    private ImageView usernameIcon;
    private TextView countryTip;
    private ClearEditText usernameEdit;
    private TextView submitButton;
    private LinearLayout protocolLayout;
    private TextView protocolCheck;
    private TextView protocolUrl;
    private TextView changeVerificationType;

    // the tag of protocolCheck holds its checked state
    private void uncheckProtocol() {
        protocolCheck.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_checkbox_small_default, 0, 0, 0);
        protocolCheck.setTag(false);
    }

    public void setCountryTipVisible(boolean visible) {
        countryTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProtocolLayoutVisible(boolean visible) {
        protocolLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setChangeVerificationTypeVisible(boolean visible) {
        changeVerificationType.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void toggleProtocol() {
        // Reads the current flag first, then flips both the drawable and the tag, so checked goes
        // to unchecked and back again.
        boolean isChecked = isProtocolChecked();
        protocolCheck.setCompoundDrawablesWithIntrinsicBounds(isChecked ? R.drawable.common_checkbox_small_default : R.drawable.common_checkbox_small_checked, 0, 0, 0);
        protocolCheck.setTag(!isChecked);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        titleBar = findView(R.id.common_title);
        usernameIcon = findView(R.id.account_username_icon);
        countryTip = findView(R.id.country_tip);
        usernameEdit = findView(R.id.account_username);
        submitButton = findView(R.id.submit_button);
        protocolLayout = findView(R.id.protocol_layout);
        protocolCheck = findView(R.id.protocol);
        protocolUrl = findView(R.id.protocol_url);
        changeVerificationType = findView(R.id.change_verification_type);

        // Gives the tag a Boolean before anything reads it, because isProtocolChecked casts the
        // tag and relies on this.
        uncheckProtocol();
        titleBar.setTitleButtons(R.drawable.user_module_title_back, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_change_step_1_fragment;
    }

    public String getUsername() {
        return usernameEdit.getText().toString().trim();
    }

    public String getCountryCode() {
        return countryTip.getText().toString().trim();
    }

    public void setUsernameTextWatcher(SimpleTextWatcher textWatcher) {
        // The watcher is added, not swapped in, so earlier watchers stay. setFilters, however,
        // replaces the whole filter array, so whichever of this and setPhoneTextWatcher runs last
        // decides the filters and the length cap (64 here).
        usernameEdit.addTextChangedListener(textWatcher);
        usernameEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\-\\_\\@\\.]"), new InputFilter.LengthFilter(64)});
    }

    public void setPhoneTextWatcher(SimpleTextWatcher textWatcher) {
        usernameEdit.addTextChangedListener(textWatcher);
        // In phone mode the cap is 20 characters and the keyboard switches to the phone input
        // type.
        usernameEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^0-9]"), new InputFilter.LengthFilter(20)});
        usernameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public boolean isProtocolVisible() {
        return protocolLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isProtocolChecked() {
        // Unboxes the Boolean stored by uncheckProtocol or toggleProtocol. The tag holds one only
        // once bindViews has run.
        return (boolean) protocolCheck.getTag();
    }

    public void setUsernameIcon(int resId) {
        usernameIcon.setImageResource(resId);
    }

    public void setUsernameHint(int resId) {
        usernameEdit.setHint(resId);
    }

    public void setCountryCode(String countryCode) {
        // Maps the region code, in any letter case, to the prefix shown in countryTip; for example
        // "th" shows "+66". Any other code leaves the previous text in place, and getCountryCode
        // returns whatever is shown.
        if (countryCode.equalsIgnoreCase("KH")) {
            countryTip.setText("+855");
        } else if (countryCode.equalsIgnoreCase("TH")) {
            countryTip.setText("+66");
        } else if (countryCode.equalsIgnoreCase("SA")) {
            countryTip.setText("+966");
        } else if (countryCode.equalsIgnoreCase("VN")) {
            countryTip.setText("+84");
        }
    }

    public void setProtocolText(String privacyText, String userProtocolText, ClickableSpan privacySpan, ClickableSpan userProtocolSpan) {
        // Both texts share one view on two lines. With "Privacy" and "Terms" the string is
        // "Privacy\nTerms": the first span covers 0 to 7 and the second covers 8 to 13.
        SpannableString spannableString = new SpannableString(privacyText + '\n' + userProtocolText);
        // An empty text gets no span, so that part of the view cannot be tapped.
        if (!TextUtils.isEmpty(privacyText)) {
            spannableString.setSpan(privacySpan, 0, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(userProtocolText)) {
            // the second text starts after the line break
            spannableString.setSpan(userProtocolSpan, privacyText.length() + 1, privacyText.length() + 1 + userProtocolText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        protocolUrl.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would not receive taps. The transparent
        // highlight stops a tapped span from being tinted.
        protocolUrl.setMovementMethod(LinkMovementMethod.getInstance());
        protocolUrl.setHighlightColor(Color.TRANSPARENT);
    }

    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    public void setSubmitText(int resId) {
        this.submitButton.setText(getHostActivity().getBaseContext().getString(resId));
    }

    public void setTitle(int resId) {
        titleBar.setTitleCenter(resId);
    }

    public void setTitleClickListener(CommonTitle.OnTitleClickListener onTitleClickListener) {
        titleBar.setOnTitleClickListener(onTitleClickListener);
    }

    public void setChangeVerificationTypeText(int resId) {
        changeVerificationType.setText(resId);
    }
}
