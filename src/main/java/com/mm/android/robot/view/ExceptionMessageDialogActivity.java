/*
 * Shows an exception message as a dialog-style screen with a title and a shared web view. onCreate
 * reads the alarm id, ids, title and page URL from the Intent, appends the app language to the
 * URL, then binds the views. The web view singleton is added to this screen's container on resume
 * and removed on pause. The screen closes on the back key, on taps on the exception layout or the
 * close button, and on a robot_exit_exception_detail event.
 */
package com.mm.android.robot.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.robot.R;
import com.mm.android.robot.base.LCActivity;
import com.mm.android.robot.widget.ExceptionWebView;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class ExceptionMessageDialogActivity extends LCActivity {

    private String alarmId;
    private String deviceId;
    private LinearLayout exceptionLayout;
    private TextView titleText;
    private String messageTitle;
    private String pageUrl;
    private LinearLayout webContainer;
    private String productId;

    private void initView() {
        exceptionLayout = (LinearLayout) findViewById(R.id.exception_layout);
        titleText = (TextView) findViewById(R.id.title_text);
        // dialog_layout also gets this listener, but its id matches neither branch of onClick, so
        // taps on it do nothing.
        exceptionLayout.setOnClickListener(this);
        findViewById(R.id.error_message_close).setOnClickListener(this);
        findViewById(R.id.dialog_layout).setOnClickListener(this);
        webContainer = (LinearLayout) findViewById(R.id.webview_contianer);
        titleText.setText(messageTitle);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_exception_dialog;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAfterTransition exists from API 21; older versions fall back to a plain finish.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.exception_layout == v.getId()) {
            onBackPressed();
        } else if (R.id.error_message_close == v.getId()) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!= null){
            alarmId = intent.getStringExtra("ALARM_ID");
            deviceId = intent.getStringExtra("device_id");
            productId = intent.getStringExtra("product_id");
            messageTitle = intent.getStringExtra("robotErrorMessageTitle");
            pageUrl = intent.getStringExtra("robotErrorPageUrl");

        }
        if(!TextUtils.isEmpty(pageUrl)){
            //下面链接需带上语言参数
            String appLanguage = ProviderLocator.getAppProvider().getAppLanguage();
            // zh_HK becomes zh_TW and other Chinese codes such as zh_CN pass unchanged. A
            // non-Chinese code keeps its first two letters, so en_US becomes en. An empty code
            // adds no parameter.
            if (appLanguage.equals("zh_HK")) {
                appLanguage = "zh_TW";
            }else if(!appLanguage.contains("zh")){
                if(!TextUtils.isEmpty(appLanguage)){
                    appLanguage = appLanguage.substring(0,2);
                }else{
                    appLanguage = "";
                }
            }
            if(!TextUtils.isEmpty(appLanguage)){
                // For example, a base URL plus language en ends in ?language=en.
                pageUrl = pageUrl + "?language=" + appLanguage;
            }
        }
        initView();
    }


    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        // Other event codes are left to the base class.
        if (TextUtils.equals("robot_exit_exception_detail",event.getCode())) {
            onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A view can have only one parent, so the shared web view is detached here before another
        // screen's onResume adds it to its own container.
        webContainer.removeView(ExceptionWebView.getInstance().getView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        webContainer.addView(ExceptionWebView.getInstance().getView());
    }
}
