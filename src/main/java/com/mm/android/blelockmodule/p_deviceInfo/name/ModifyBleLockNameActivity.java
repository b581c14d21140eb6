/*
 * Lets the user rename a Bluetooth lock; the base class supplies the name input and title bar, and
 * this subclass connects it to a ModifyNamePresenterImpl. While the content view is built, the
 * launching intent goes to the presenter, and showName fills the input. Submitting hides the
 * keyboard and passes the text to presenter.modifyName. When returnResult is called, the typed
 * name goes back both as the activity result and as an ExitEditModeEvent on EventBus, and then the
 * page closes.
 */
package com.mm.android.blelockmodule.p_deviceInfo.name;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseBleLockModifyNameActivity;
import com.mm.android.blelockmodule.contract.ModifyNamePresenter;
import com.mm.android.blelockmodule.contract.ModifyNameView;
import com.mm.android.blelockmodule.impl.ModifyNamePresenterImpl;
import com.mm.android.mobilecommon.eventbus.event.device.ExitEditModeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改蓝牙门锁名称页
 */
public class ModifyBleLockNameActivity<T extends ModifyNamePresenter> extends BaseBleLockModifyNameActivity<T> implements ModifyNameView {
    /**
     * 获取点击完成时的输入框内容
     */
    @Override
    public void onNameSubmit(String newName) {
        hideKeyboard();
        presenter.modifyName(newName);
    }

    //隐藏虚拟键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        // The keyboard is hidden if the input manager reports it active or any view holds focus.
        // The window token comes from the root content view, so it does not depend on which view
        // has focus.
        if (imm.isActive() || this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.findViewById(android.R.id.content).getWindowToken(), 0);
        }
    }

    @Override
    public void createPresenter() {
        // The cast is unchecked: T only matches if callers use ModifyNamePresenterImpl or one of
        // its supertypes.
        presenter = (T) new ModifyNamePresenterImpl<>(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The presenter reads the intent before the hint and title are set.
        presenter.initIntentData(getIntent());
        setHintRes(R.string.device_manager_input_device_name);
        titleBar.setTitleCenter(R.string.device_manager_device_name);
    }

    @Override
    public void returnResult() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // The same name is sent two ways: as an intent extra for the page that started this one
        // for a result, and in the bundle for EventBus listeners.
        intent.putExtra("DEVICE_NAME", getInputName());
        bundle.putString("DEVICE_NAME", getInputName());
        setResult(RESULT_OK, intent);
        EventBus.getDefault().post(new ExitEditModeEvent("MODIFY_DEVICE_INFO", bundle));
        finish();
    }

    @Override
    public void showName(String name) {
        setNameText(name);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) ModifyBleLockNameActivity.this.getSystemService(ModifyBleLockNameActivity.this.INPUT_METHOD_SERVICE);
        // Unlike hideKeyboard, this checks the manager for null and hides using the name input's
        // own token.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        }
    }
}
