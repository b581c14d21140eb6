/*
 * Lets the user edit their nickname and send it to the user provider. onCreate reads a serialized
 * UniUserInfo from the "USER_INFO" extra, then builds the title bar and the input field, filling
 * the field with the current nickname. The title's save button (index 2) trims the input into the
 * nickName field and calls saveNickName, which shows a loading dialog while the request runs. The
 * async reply either hands the server's nickname back to the caller with RESULT_OK and finishes,
 * or shows a toast for a BusinessException. readUserInfo must run before initViews, because
 * initViews reads userInfo.
 */
package com.mm.android.usermodule.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.MaxLengthInputFilter;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;

public class AccountNickNameActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {
    private CommonTitle titleBar;
    private ClearEditText nickNameInput;
    private UniUserInfo userInfo;
    /**
     * Trimmed input captured when save is pressed; saveNickName sends this field, so it has to be
     * assigned before that call.
     */
    private String nickName;

    /**
     * Cap handed to MaxLengthInputFilter in initViews.
     */
    private final int maxNickNameLength = 20;
    /**
     * Registered before the field is filled, so setting the existing name also runs
     * afterTextChanged and sets the save button from it. A name of only spaces still counts as
     * non-empty here, and the click handler then trims it to an empty string before sending.
     */
    private SimpleTextWatcher nickNameWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // the save button is only enabled while a name is entered
            titleBar.setTitleEnabled(nickNameInput.getText().toString().length() > 0, 2);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_account_modify_nickname);
        // Keeps the keyboard hidden on entry and resizes the layout when it does open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        readUserInfo();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Closes a loading dialog that is still open if the screen goes away before the save reply
        // arrives.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void onCommonTitleClick(int index) {
        // Index 0 is back and index 2 is save; any other index is ignored.
        switch (index) {
            case 0:
                closeActivity();
                break;
            case 2:
                // If the text is null, nickName keeps its previous value, which is null until a
                // save has run.
                if (nickNameInput.getText() != null) {
                    nickName = nickNameInput.getText().toString().trim();
                }
                saveNickName();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes without setResult, so the caller gets Android's default RESULT_CANCELED.
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        initTitleBar();
        nickNameInput = findViewById(R.id.acc_modify_nickname_confirm);
        // Android applies the filters in array order, so each edit passes the regex filter
        // (Unicode emoji and symbol block ranges) before the 20-character cap.
        nickNameInput.setFilters(new InputFilter[]{new RegexInputFilter("[\\x{1F300}-\\x{1F5FF}\\x{1F600}-" +
                "\\x{1F64F}\\x{1F900}-\\x{1F9FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}]"),
                new MaxLengthInputFilter(maxNickNameLength)});
        nickNameInput.addTextChangedListener(nickNameWatcher);
        String nickName = userInfo.getNickName();
        // With no current nickname the field stays empty and the cursor step below is skipped.
        if (nickName == null)
            return;
        nickNameInput.setText(nickName);

        if (userInfo.getNickName() != null) {
            // Puts the cursor after the filled-in text; for "Tom" the selection is 3.
            nickNameInput.setSelection(nickNameInput.getText().toString().length());
        }
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.title);
        titleBar.initView(R.drawable.user_module_title_back,
                R.drawable.user_module_common_title_save_selector,
                R.string.user_account_info_modify_nickname);
        titleBar.setOnTitleClickListener(this);
    }

    private void readUserInfo() {
        Bundle bundle = this.getIntent().getExtras();
        // The caller must supply a Serializable UniUserInfo under "USER_INFO", because initViews
        // dereferences userInfo.
        userInfo = (UniUserInfo) bundle.getSerializable("USER_INFO");
    }

    private void saveNickName() {
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().modifyNickName(nickName, new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // Skips all UI work once the activity is destroyed; onDestroy has already
                // dismissed the loading dialog.
                if (isActivityDestroyed()) {
                    return;
                }
                dismissLoading();
                // what == 1 means success, with obj holding the updated UniUserInfo. The caller
                // receives the nickname the server returned, not the local input.
                if (msg.what == 1) {
                    showToast(R.string.user_account_info_update_success);

                    UniUserInfo userInfo = (UniUserInfo) msg.obj;
                    Intent intent = new Intent();
                    intent.putExtra("USER_MODULE_NICK_NAME", userInfo.getNickName());
                    setResult(RESULT_OK, intent);
                    closeActivity();
                } else if (msg.obj instanceof BusinessException) {
                    String errorMessage = ErrorMessageUtil2.getErrorMessage((BusinessException) msg.obj, AccountNickNameActivity.this);
                    showToast(errorMessage);
                }
            }
        });
    }

    private void closeActivity() {
        finish();
    }
}
