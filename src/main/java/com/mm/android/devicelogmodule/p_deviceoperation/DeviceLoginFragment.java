/*
 * Asks for a device password and sends it to DeviceLoginPresenter. The confirm button passes any
 * non-empty password to login. The presenter answers through the ActivityView callbacks: showEmpty
 * moves on to the download result page or the log-collection page, depending on DeviceLogManager's
 * isCollectDeviceLog flag, and getHostActivity gives the presenter the current activity. The text
 * watcher is attached in onResume and removed in onPause, so it listens only while the page is in
 * the foreground.
 */
package com.mm.android.devicelogmodule.p_deviceoperation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.devicelogmodule.R;
import com.mm.android.devicelogmodule.contract.ActivityView;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.devicelogmodule.base.BaseDeviceLogFragment;
import com.mm.android.devicelogmodule.entity.DeviceLogResult;
import com.mm.android.devicelogmodule.presenter.DeviceLoginPresenter;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DeviceLoginFragment extends BaseDeviceLogFragment<DeviceLoginPresenter> implements ActivityView {

    private ClearPasswordEditText passwordEdit;

    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final String text = s.toString();

            if (!text.equals(s.toString())) {
                passwordEdit.setText(text);
                passwordEdit.setSelection(text.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public static DeviceLoginFragment newInstance() {
        return new DeviceLoginFragment();
    }

    /**
     * Loading visibility changes from the presenter are ignored on this page.
     */
    @Override
    public void setLoadingVisible(boolean visible) {

    }

    @Override
    public void createPresenter() {
        // The presenter gets this fragment as its view, so its callbacks arrive at showEmpty and
        // getHostActivity.
        this.presenter = new DeviceLoginPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // Passes false to the base class back setting for this page.
        setBackEnabled(false);

        passwordEdit = (ClearPasswordEditText) view.findViewById(R.id.device_password);
        // Sets the icons for the clear button and the show or hide toggle, and starts with the
        // password masked.
        passwordEdit.setClearDrawable(R.drawable.common_btn_empty);
        passwordEdit.setPlaintextOpenDrawable(R.drawable.common_btn_visible);
        passwordEdit.setPlaintextShutDrawable(R.drawable.common_btn_invisible);
        passwordEdit.setPlaintext(false);

        View confirmBtn = view.findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }

                // An empty field makes the tap do nothing, with no message and no presenter call.
                if (TextUtils.isEmpty(passwordEdit.getText())) {
                    return;
                }

                // The text is sent as typed, with no length check on this page.
                presenter.login(passwordEdit.getText().toString(), true);
            }
        });
    }

    @Override
    protected CommonTitle createTitle(View view) {
        CommonTitle title = (CommonTitle) view.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.me_tools_device_login);
        return title;
    }

    @Override
    public void showEmpty() {
        // With log collection off, the flow goes to the StartDownload result page. Otherwise it
        // goes to log collection.
        if (!DeviceLogManager.getInstance().isCollectDeviceLog){
            DeviceLogUtils.showResultFragment(DeviceLogResult.StartDownload, this);
        }else {
            DeviceLogUtils.showCollectLog(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_login, container, false);
    }

    /**
     * Marks this page as a text-input page for the base class.
     */
    @Override
    protected boolean isInputPage() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // passwordEdit is null until initViews has run, hence the check. Removing the watcher here
        // pairs with adding it in onResume, so it is never attached twice.
        if (passwordEdit != null) {
            passwordEdit.removeTextChangedListener(passwordWatcher);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (passwordEdit != null) {
            passwordEdit.addTextChangedListener(passwordWatcher);
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }
}
