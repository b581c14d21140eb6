/*
 * Edits a device name or a channel name; ModifyNamePresenterImpl reads the intent and decides
 * which one it is. initContentView must call dispatchIntentData before isChannel is checked, and
 * the presenter fills the field through showName or showNameEmpty. saveName hands the text to the
 * presenter. The presenter's success callback onNameModified returns the name under DEVICE_NAME or
 * CHANNEL_NAME, posts an ExitEditModeEvent with the same key, and closes the page.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.DeviceNameView;
import com.mm.android.devicemodule.devicemanager.constract.ValidCodeView;
import com.mm.android.devicemodule.presenter.ModifyNamePresenterImpl;
import com.mm.android.mobilecommon.eventbus.event.device.ExitEditModeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改设备或通道名称页
 */
public class ModifyDeviceNameActivity<T extends ValidCodeView> extends BaseModifyNameActivity<T> implements DeviceNameView {

    @Override
    public void initPresenter() {
        presenter = (T) new ModifyNamePresenterImpl<>(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // Must come before the isChannel checks here and in onNameModified, because both depend on
        // the intent data.
        presenter.dispatchIntentData(getIntent());

        if (!(presenter.isChannel())) {
            setHintResource(R.string.device_manager_input_device_name);
            title.setTitleCenter(R.string.device_manager_device_name);
        } else {
            setHintResource(R.string.device_manager_input_channel_name);
            title.setTitleCenter(R.string.device_setting_channel_name);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard whenever the page leaves the foreground, using the name field's
        // window token.
        if (manager != null && manager.isActive()) {
            manager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        }
    }

    @Override
    public void showName(String name) {
        fillName(name);
    }

    @Override
    public void showNameEmpty() {
        fillName(null);
    }

    @Override
    public void saveName(String name) {
        hideKeyboard();
        presenter.modifyName(name);
    }

    @Override
    public void onNameModified() {
        Bundle bundle = new Bundle();

        Intent intent = new Intent();
        // Sends the field's current text, not the name passed to saveName, in both the result
        // intent and the event bundle.
        String value = getInputName();
        if (!(presenter.isChannel())) {
            intent.putExtra("DEVICE_NAME", value);
            bundle.putString("DEVICE_NAME", value);
        } else {
            intent.putExtra("CHANNEL_NAME", value);
            bundle.putString("CHANNEL_NAME", value);
        }
        setResult(RESULT_OK, intent);

        EventBus.getDefault().post(new ExitEditModeEvent("MODIFY_DEVICE_INFO", bundle));
        finish();
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the content root's window token, so it works whichever view has focus.
        if (manager.isActive() || getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(),
                    0);
        }
    }
}
