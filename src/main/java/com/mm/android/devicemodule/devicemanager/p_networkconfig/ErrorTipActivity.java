/*
 * Explains a network-setup problem picked by an integer extra and offers a FAQ link. initData
 * reads EXTRA_ERROR_PARAMS, defaulting to 0. initContentView then picks the content: type 1 shows
 * the wifiexplain image, the second tip line and the 2.4G-only text; type 2 shows the choose-wifi
 * image and the Wi-Fi name tip. Any other value leaves the layout as inflated. The help link opens
 * the app provider's FAQ URL in CommonWebViewActivity.
 */
package com.mm.android.devicemodule.devicemanager.p_networkconfig;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class ErrorTipActivity  extends BaseManagerFragmentActivity implements
        CommonTitle.OnTitleClickListener {

    /**
     * ErrorTipsActivity2 and DeviceWifiPasswordActivity also put and read their type under this
     * key.
     */
    public static String EXTRA_ERROR_PARAMS = "error_params";

    private ImageView tipImage;
    private TextView tipText;
    private TextView tipText1;
    private TextView helpLink;

    int errorType;

    @Override
    public void onTitleClick(int id) {
        // Title id 0 closes the screen; other ids are ignored.
        switch (id) {
            case 0:
                finish();

                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {

        errorType = getIntent().getIntExtra(EXTRA_ERROR_PARAMS, 0);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_error_tip);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        tipImage = findViewById(R.id.tip_img);
        tipText = findViewById(R.id.tip_txt);
        tipText1 = findViewById(R.id.tip_txt_1);
        helpLink = findViewById(R.id.help_link);

        helpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CommonWebViewActivity.createIntent(ErrorTipActivity.this,"FAQ", ProviderLocator.getAppProvider().getFaqUrl()));
            }
        });

        // errorType is already set because initData reads the intent extra before this runs.
        if (errorType == 1) {
            tipImage.setBackgroundResource(R.drawable.devicemodule_icon_wifiexplain);
            tipText1.setVisibility(View.VISIBLE);
            tipText.setText(R.string.add_device_wifi_2_4g_only_tip1);
        } else if (errorType == 2) {
            tipImage.setBackgroundResource(R.drawable.devicemodule_icon_wifiexplain_choosewifi);
            tipText.setText(getResources().getString(R.string.add_device_tip_wifi_name));
        }


    }

    @Override
    protected View createContentView() {
        CommonTitle title = findViewById(R.id.error_tip_title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.mobile_common_network_config);
        title.setOnTitleClickListener(this);
        return title;
    }
}
