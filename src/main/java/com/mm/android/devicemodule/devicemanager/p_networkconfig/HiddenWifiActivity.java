/*
 * Lets the user type the name and password of a hidden Wi-Fi network and asks the presenter to
 * connect to it. The presenter gets the intent in initData and is called through connectWifi;
 * getSsid and getPassword give back the current field contents. The Next button is enabled only
 * while the trimmed name is non-empty. The 2.4G-only note is hidden when the presenter reports 5G
 * support, and tapping it opens an error tip page. The screen closes once onWifiConnected is
 * called.
 */
package com.mm.android.devicemodule.devicemanager.p_networkconfig;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.presenter.HiddenWifiPresenter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.ConfirmView;
import com.mm.android.devicemodule.devicemanager.constract.WifiStateView;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

/**
 * 隐藏wifi
 */
public class HiddenWifiActivity<T extends ConfirmView> extends BaseManagerFragmentActivity<T> implements WifiStateView{

    private ClearEditText wifiNameEdit;

    private ClearPasswordEditText wifiPswEdit;

    private TextView wifi24OnlyView;//只支持2.4G

    private TextView nextButton;

    /**
     * Only edits to the name field re-check the Next button; the password has no effect on whether
     * Next is enabled.
     */
    private ClearEditText.TextChangeCallback textChangeCallback = new ClearEditText.TextChangeCallback() {
        @Override
        public void onTextChanged(EditText editText, CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(EditText editText, CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(EditText editText, Editable editable) {
            // The id check lets only name-field edits update the button, even if this callback is
            // attached to other fields.
            if (editText.getId() == R.id.wifi_name){
                updateNextButtonState();
            }
        }
    };

    /**
     * Next is enabled only when the trimmed name has text, so a name of three spaces leaves it
     * disabled.
     */
    public void updateNextButtonState(){
        boolean wifiNameEmpty = TextUtils.isEmpty(getSsid());
        nextButton.setEnabled(!wifiNameEmpty);
    }

    @Override
    public String getSsid()
    {
        // The value is trimmed, so a name made only of whitespace counts as empty both here and in
        // updateNextButtonState.
        return wifiNameEdit.getText().toString().trim();
    }


    @Override
    protected void initData() {
        // The launching intent is handed to the presenter, which reads its own extras from it.
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_hidden_wifi);
    }

    @Override
    public void createPresenter() {
        presenter = (T) new HiddenWifiPresenter<>(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        wifiNameEdit = (ClearEditText) findViewById(R.id.wifi_name);
        wifiNameEdit.setTextChangeListener(textChangeCallback);

        wifiPswEdit = (ClearPasswordEditText) findViewById(R.id.wifi_psw);
        wifi24OnlyView = (TextView) findViewById(R.id.tv_wifi_24only);
        wifi24OnlyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HiddenWifiActivity.this, ErrorTipActivity.class);
                intent.putExtra(ErrorTipActivity.EXTRA_ERROR_PARAMS, 1);
                startActivity(intent);
            }
        });

        // INVISIBLE rather than GONE, so the note keeps its layout space when 5G is supported.
        wifi24OnlyView.setVisibility(presenter.isSupport5g()?View.INVISIBLE:View.VISIBLE);

        nextButton = (TextView) findViewById(R.id.next);
        // Sets the starting state right away because afterTextChanged only fires on later edits;
        // an empty name starts with Next disabled.
        updateNextButtonState();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard, then posts connectWifi 100 ms later instead of calling it
                // directly, so the call runs after the hide request.
                systemService.hideSoftInputFromWindow(wifiPswEdit.getWindowToken(), 0);
                wifiPswEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.connectWifi();
                    }
                }, 100);

            }
        });
    }

    @Override
    public String getPassword()
    {
        // The password is returned as typed; leading and trailing spaces are kept.
        return wifiPswEdit.getText().toString();
    }

    @Override
    public void onWifiConnected(CurWifiInfo wifiInfo) {
        // A successful connection closes this screen.
        finish();
    }

    @Override
    protected View createContentView() {
        CommonSettingTitle settingTitle = (CommonSettingTitle) findViewById(R.id.device_hidden_title);
        settingTitle.setTitleText(R.string.device_manager_wifi_title);
        settingTitle.setOnTitleClickListener(new CommonSettingTitle.OnSettingTitleClickListener() {
            @Override
            public void onTitleClick(int id) {
                // Only title click id 1 closes the screen; other ids are ignored.
                if (id == 1){
                    finish();
                }
            }
        });
        return settingTitle;
    }
}
