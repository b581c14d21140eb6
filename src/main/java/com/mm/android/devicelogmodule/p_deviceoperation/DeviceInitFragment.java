/*
 * Lets the user set an initial password on a device. Typed text is cleaned by
 * StringUtils2.filterInput, and the init button is enabled only when the cleaned text is long
 * enough. A tap asks DeviceInitPresenter to validate the text and, if valid, to initialise with
 * it. The presenter reports progress through the ProgressView2 callbacks. showLoading acts as the
 * navigation step: it hides the keyboard and opens either the download result page or the
 * collect-log page, depending on DeviceLogManager's isCollectDeviceLog flag. Back navigation is
 * switched off for this page.
 */
package com.mm.android.devicelogmodule.p_deviceoperation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.contract.DeviceNameView;
import com.mm.android.devicelogmodule.contract.ProgressView2;
import com.mm.android.devicelogmodule.base.BaseDeviceLogFragment;
import com.mm.android.devicelogmodule.entity.DeviceLogResult;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.devicelogmodule.presenter.DeviceInitPresenter;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DeviceInitFragment extends BaseDeviceLogFragment<DeviceNameView> implements ProgressView2 {

    public static DeviceInitFragment newInstance() {
        return new DeviceInitFragment();
    }

    @Override
    public void createPresenter() {
        // The presenter gets this fragment as its view, so its showLoading and hideLoading calls
        // land below.
        this.presenter = new DeviceInitPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // Passes false to the base class back setting, so this page cannot be left through it
        // during initialisation.
        setBackEnabled(false);
        passwordEdit = (ClearPasswordEditText) view.findViewById(R.id.et_pwd_new);
        // The password starts masked.
        passwordEdit.setPlaintext(false);
        initButton = (TextView) view.findViewById(R.id.tv_init);
        //init button
        initButton.setEnabled(false);
        initButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated quick taps are ignored, so initWithPassword is not sent twice.
                if (ScreenUtils.isFastDoubleClick()){
                    return;
                }
                if (v.getId() == R.id.tv_init){
                    // Text that isValidPassword rejects is dropped here with no other action. Accepted
                    // text goes to the presenter exactly as typed.
                    if (presenter.isValidPassword(passwordEdit.getText().toString())) {
                        presenter.initWithPassword(passwordEdit.getText().toString());
                    }
                }
            }
        });
        // The watcher writes to initButton and passwordEdit, so it is attached only after both are
        // assigned above.
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void showLoading() {
        //隐藏软键盘
        hideSoftKeyboard();
        // With log collection off, the flow goes to the result page with StartDownload. Otherwise
        // it goes straight to log collection.
        if (!DeviceLogManager.getInstance().isCollectDeviceLog){
            DeviceLogUtils.showResultFragment(DeviceLogResult.StartDownload, this);
        }else {
            DeviceLogUtils.showCollectLog(this);
        }
    }

    /**
     * Nothing needs hiding, because showLoading has already navigated away.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    protected CommonTitle createTitle(View view) {
        CommonTitle title = (CommonTitle) view.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.me_tools_device_init);
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_init, container, false);
    }
    
    /**
     * Assigned in initViews and read by the click listener and the watcher. They are null before
     * initViews runs.
     */
    private ClearPasswordEditText passwordEdit;
    private TextView initButton;

    // Filters the input and enables the init button once the password has at least 8 characters
    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When filtering changes the text, setText fires this callback again with the cleaned
            // text. That text now equals itself, so the rewrite happens once and does not loop.
            final String text = s.toString();
            final String filteredText = StringUtils2.filterInput(text);
            if (!filteredText.equals(s.toString())) {
                passwordEdit.setText(filteredText);
                // The caret goes to the end, because replacing the whole text would otherwise move
                // it.
                passwordEdit.setSelection(filteredText.length());
            }
            // The check uses the filtered length. With 7 accepted characters the button stays
            // disabled, and the 8th character enables it. Deleting back to 7 disables it again.
            initButton.setEnabled(filteredText.length() >= 8);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    
    @Override
    protected boolean isInputPage() {
        // Marks this page as a text-input page for the base class.
        return true;
    }
}
