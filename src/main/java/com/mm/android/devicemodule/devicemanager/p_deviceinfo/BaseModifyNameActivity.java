/*
 * Provides a reusable name-editing screen with a title bar (back at position 0, save at position
 * 2) and a filtered text field. initContentView installs the input filters and the leading-space
 * watcher, and createContentView builds the title with save disabled. fillName loads the current
 * name and only then registers the activity as a watcher, so from that point save is enabled
 * exactly when the trimmed text is non-empty. Subclasses implement saveName, which receives the
 * trimmed input.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerActivity;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseModifyNameActivity<T extends BasePresenter> extends BaseManagerActivity<T> implements CommonTitle.OnTitleClickListener, TextWatcher {
    /**
     * Holds the same value as the 40-character LengthFilter installed in initContentView.
     */
    private final int maxLength = 40;
    protected CommonTitle title;
    protected ClearEditText nameInput;
    // Clears the input as soon as it starts with a space
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A leading space wipes the whole field, so " abc" becomes "". The resulting empty
            // text does not start with a space, so the reset does not repeat.
            if (s.toString().startsWith(" ")) {
                nameInput.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public BaseModifyNameActivity() {
    }

    /**
     * A null name shows as empty text, and the cursor moves to the end only when there is text.
     * The activity is added as a watcher after setText, so loading the initial name does not run
     * onTextChanged. Each call adds the listener again.
     */
    public void fillName(String name) {
        this.nameInput.setText(name == null ? "" : name);
        if (!TextUtils.isEmpty(this.nameInput.getText().toString())) {
            this.nameInput.setSelection(this.nameInput.getText().toString().length());
        }

        this.nameInput.addTextChangedListener(this);
    }

    public String getInputName() {
        return this.nameInput.getText().toString().trim();
    }

    @Override
    public void onTitleClick(int pos) {
        switch(pos) {
            case 0:
                this.finish();
                break;
            case 2:
                // Only position 2 saves. Surrounding whitespace is trimmed first, so "cam 1  " is
                // passed as "cam 1".
                this.saveName(this.nameInput.getText().toString().trim());
        }

    }

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.activity_base_modify_name);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        this.nameInput = (ClearEditText)this.findViewById(R.id.name_input_et);
        // The first RegexInputFilter gets emoji and pictograph ranges. The second gets a pattern
        // matching any character other than ASCII letters, digits, hyphen, CJK ideographs,
        // underscore, @ and whitespace. The LengthFilter caps the text at 40 characters.
        this.nameInput.setFilters(new InputFilter[]{new RegexInputFilter("[\\x{1F300}-\\x{1F5FF}\\x{1F600}-\\x{1F64F}\\x{1F900}-\\x{1F9FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}]"), new RegexInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]"), new InputFilter.LengthFilter(40)});
        this.nameInput.addTextChangedListener(this.textWatcher);
    }

    public abstract void saveName(String name);

    public void setHintResource(int resId) {
        this.nameInput.setHint(this.getResources().getString(resId));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text such as "   " trims to length 0, so save stays disabled.
        boolean enabled = this.nameInput.getText().toString().trim().length() > 0;
        this.title.setTitleEnabled(enabled, 2);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected View createContentView() {
        this.title = (CommonTitle)this.findViewById(R.id.title);
        this.title.initView(R.drawable.mobile_common_title_back, R.drawable.selector_common_title_save, R.string.device_manager_device_name);
        this.title.setOnTitleClickListener(this);
        // Save stays disabled until onTextChanged runs after fillName has registered the watcher.
        this.title.setTitleEnabled(false, 2);
        return this.title;
    }

    @Override
    protected void initData() {
    }
}
