/*
 * Shows an illustrated tip for one of three cases chosen by an integer type. start puts the type
 * under ErrorTipActivity.EXTRA_ERROR_PARAMS, and initData reads it back, defaulting to 0.
 * initContentView then fills the image, caption and tip lines: 256 and 512 hide the second line,
 * 768 shows it, and any other value leaves the layout as inflated. The title bar has empty text
 * and closes the screen on id 1.
 */
package com.mm.android.devicemodule.devicemanager.p_networkconfig;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

public class ErrorTipsActivity2  extends BaseManagerFragmentActivity implements CommonSettingTitle.OnSettingTitleClickListener {


    private ImageView tipImage;
    private TextView tipText1;
    private TextView tipText2;
    private TextView imageText;

    private CommonSettingTitle titleBar;

    private int  errorType;

    /**
     * DeviceWifiListActivity calls this with 256, 512 or 768; the activity is started without
     * waiting for a result.
     */
    public static void start(Activity activity, int type){

        Intent intent = new Intent(activity, ErrorTipsActivity2.class);
        intent.putExtra(ErrorTipActivity.EXTRA_ERROR_PARAMS, type);
        activity.startActivity(intent);
    }

    @Override
    public void onSettingTitleClick(int id) {

        // Only id 1 closes the screen; 0 and any other id do nothing.
        switch (id){

            case 0:
                break;
            case 1:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {

        errorType = getIntent().getIntExtra(ErrorTipActivity.EXTRA_ERROR_PARAMS, 0);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_error_tip2);
    }


    @Override
    protected void initContentView() {
        super.initContentView();
        tipImage = findViewById(R.id.tip_img);
        imageText = findViewById(R.id.image_text);
        tipText1 = findViewById(R.id.tip_txt_1);
        tipText2 = findViewById(R.id.tip_txt_2);

        if (errorType == 256) {

            imageText.setText(R.string.add_device_extender_tip_image_text);
            tipImage.setImageResource(R.drawable.iot_add_extender);
            tipText1.setText(R.string.add_device_extender_tip);

            // INVISIBLE rather than GONE keeps the second line's space in the layout.
            tipText2.setVisibility(View.INVISIBLE);

        } else if (errorType == 512) {

            imageText.setText(R.string.wlan);
            tipImage.setImageResource(R.drawable.iot_add_match_fause);
            tipText1.setText(R.string.add_device_network_config_tip);
            tipText2.setVisibility(View.INVISIBLE);
        }else if(errorType == 768){

            imageText.setText(R.string.add_device_network_config_tip_image_text);
            tipImage.setImageResource(R.drawable.iot_add_24gonly);

            tipText2.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected View createContentView() {

        titleBar = findViewById(R.id.error_tip_title);

        // The title text is cleared, so the bar shows only its click actions.
        titleBar.setTitleText("");

        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }
}
