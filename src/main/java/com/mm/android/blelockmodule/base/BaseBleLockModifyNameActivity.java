/*
 * A base screen for renaming a lock. It holds one text field, limited by a character filter and a
 * 20-character cap, under a title bar whose element 2 starts disabled. A subclass fills the field
 * with setNameText, which also attaches this class as the text watcher. From then on, element 2 is
 * enabled only while the trimmed text is non-empty. The right title button hands the trimmed text
 * to onNameSubmit, and the left one finishes the screen. Since super.initContentView builds the
 * title bar before nameInput is looked up, setNameText and setHintRes must run after
 * initContentView.
 */
package com.mm.android.blelockmodule.base;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.MaxLengthInputFilter;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseBleLockModifyNameActivity <T extends BasePresenter> extends BaseManagerActivity<T> implements CommonTitle.OnTitleClickListener, TextWatcher {
    private final int maxNameLength = 20;

    protected CommonTitle titleBar;
    protected ClearEditText nameInput;

    public BaseBleLockModifyNameActivity() {
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_base_ble_lock_modify_name);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        nameInput = (ClearEditText) findViewById(R.id.name_input_et);
        nameInput.setFilters(new InputFilter[]{
                new RegexInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]"),
                new MaxLengthInputFilter(maxNameLength)
        });
    }

    @Override
    protected View createTitleBar() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, R.drawable.selector_common_title_save, R.string.device_manager_device_name);
        titleBar.setOnTitleClickListener(this);
        titleBar.setTitleEnabled(false, 2);
        return titleBar;
    }

    /**
     * 设置编辑框默认文字
     */
    public void setNameText(String name) {
        // A null name shows as an empty field. The cursor is moved to the end only when there is
        // text, so a caret is never set past an empty string.
        nameInput.setText(name == null ? "" : name);
        if (!TextUtils.isEmpty(nameInput.getText().toString())) {
            nameInput.setSelection(nameInput.getText().toString().length());
        }
        // The watcher is added after setText, so filling in the initial name does not trigger
        // onTextChanged. The save element stays disabled until the user edits, even when the name
        // is pre-filled.
        nameInput.addTextChangedListener(this);
    }

    @Override
    protected void loadData() {
    }

    /**
     * 点击保存时回调输入的名字
     */
    public abstract void onNameSubmit(String name);

    /**
     * 返回当前编辑框中输入的名字
     */
    public String getInputName() {
        return nameInput.getText().toString().trim();
    }

    @Override
    public void onTitleClick(int v) {
        switch (v) {
            case CommonTitle.ID_LEFT:
                finish();
                break;
            case CommonTitle.ID_RIGHT:
                // This passes the same trimmed value that getInputName returns, so surrounding
                // spaces never reach the subclass.
                onNameSubmit(nameInput.getText().toString().trim());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This reads the field rather than s, and trims it. A name of only spaces, for example "
        // ", gives length 0 and keeps element 2 disabled.
        titleBar.setTitleEnabled(nameInput.getText().toString().trim().length() > 0, 2);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    public void setHintRes(int hintRes) {
        nameInput.setHint(getResources().getString(hintRes));
    }
}
