/*
 * Lets the user name a recorded ring and uploads it as a ring configuration for a device. onCreate
 * reads device_id, url and TYPE from the fragment arguments and creates a DeviceSettingModel. The
 * view wires a filtered name field capped at 20 characters and enables Save only while the field
 * is non-empty. Save builds an AAC UploadRingRequest and passes it to the model together with a
 * main-looper handler. The reply message then leads either to a success toast, RESULT_OK and a
 * delayed finish, or to an error toast.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MaxLengthInputFilter;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class CustomResponseRingRenameFragment extends BaseManagerFragment implements CommonTitle.OnTitleClickListener, View.OnClickListener{

    private CommonTitle titleBar;
    private Button saveButton;
    private EditText nameEdit;
    private DeviceModel ringModel;

    private String deviceId;
    private String url;
    private DHDevice.RelateType relateType;
    /**
     * Cap passed to MaxLengthInputFilter for the name field.
     */
    private final int maxNameLength = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no host activity nothing is read, and ringModel stays null.
        if(getActivity() == null){
            return;
        }
        Bundle extras = getArguments();
        // Each key is optional. A missing key leaves its field null, and that null is put into the
        // upload request as it is.
        if(extras != null){
            if(extras.containsKey("device_id")){
                deviceId = extras.getString("device_id");
            }
            if(extras.containsKey("url")){
                url = extras.getString("url");
            }
            if(extras.containsKey("TYPE")){
                relateType = (DHDevice.RelateType) extras.getSerializable("TYPE");
            }
        }
        ringModel = new DeviceSettingModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_response_ring_rename, container, false);
    }

    @Override
    protected boolean isBackInterceptEnabled() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initContentView(View contentView) {
        saveButton = (Button) contentView.findViewById(R.id.btn_save);
        nameEdit = (EditText) contentView.findViewById(R.id.ring_name_edt);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        // The regex is a negated class that matches any character other than letters, digits,
        // hyphen, CJK ideographs, underscore, @ and whitespace. It is given to RegexInputFilter
        // together with the maxNameLength cap.
        nameEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]"), new MaxLengthInputFilter(maxNameLength)});//设置输入限制条件
        nameEdit.requestFocus();
        nameEdit.setSelection(nameEdit.getText().toString().length());
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save follows emptiness after each change, so clearing the field disables it
                // again.
                String name = nameEdit.getText().toString();
                boolean hasInputText = !TextUtils.isEmpty(name);
                saveButton.setEnabled(hasInputText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected View createTitleBar(View contentView) {
        titleBar = (CommonTitle) contentView.findViewById(R.id.title);
        titleBar.setup(R.drawable.mobile_common_title_back, 0, 0);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard, then validates and uploads.
        hideKeyboard();
        submitRename();
    }

    private boolean isNameNotEmpty(){
        String name = nameEdit.getText().toString();
        return !TextUtils.isEmpty(name);
    }
    private void submitRename(){
        // Checks emptiness again even though Save is disabled when the field is empty; an empty
        // name shows a toast instead of uploading.
        if(!isNameNotEmpty()){
            showToastRes(R.string.device_settings_device_ring_name_is_null);
            return;
        }
        UploadRingRequest request = new UploadRingRequest();
        request.setName(nameEdit.getText().toString());
        request.setType(UploadRingRequest.RingType.aac);
        request.setUrl(url);
        request.setRelateType(relateType);
        // The popup is shown before the call, and the handler calls dismissLoading when the reply
        // arrives.
        showPopupWindow();
        ringModel.uploadRingConfig(deviceId, request, handler);
    }

    /**
     * Built on the main looper so the reply can update views. The reply is ignored if the fragment
     * is no longer added or has no activity.
     */
    private MessageHandler handler = new MessageHandler(Looper.getMainLooper()) {
        @Override
        public void onHandleMessage(Message msg) {
            if (isAdded() && getActivity() != null) {
                dismissLoading();
                LogUtils.log("100001", "快捷回复，保存铃声 showLCAlertDialog()");
                // Success is msg.what == 1. arg1 3072 takes the same path but shows its mapped
                // error text as the toast. Both set RESULT_OK and finish the activity 500 ms
                // later, posted on nameEdit, with a null check in case the fragment has detached
                // by then.
                if (msg.what == 1 ||
                        msg.arg1 == 3072) {
                    if(msg.arg1 == 3072){
                        showResultToast((ErrorMessageUtil.getErrorResId(3072)));
                    }else{
                        showResultToast(R.string.device_manager_save_success);
                    }
                    getActivity().setResult(Activity.RESULT_OK);
                    nameEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }, 500);
                } else {
                    // Codes 3061 and 3071 each show their own mapped message, and any other
                    // failure shows the generic try-again text. The screen stays open in every
                    // failure case, so the user can save again.
                    if (msg.arg1 == 3061) {
                        showToast(getString(ErrorMessageUtil.getErrorResId(3061)));
                        return;
                    } else if (msg.arg1 == 3071) {
                        showToast(getString(ErrorMessageUtil.getErrorResId(3071)));
                        return;
                    }
                    showToast(getString(R.string.device_common_operate_fail_try_again));
                }
            }
        }
    };

    @Override
    public void onTitleClick(int flag) {
        switch (flag) {
            case 0:
                onBackPressed();
                break;
        }
    }
}
