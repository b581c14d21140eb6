/*
 * Shows a static offline-help layout whose title bar keeps only a back icon, with the center and
 * right title text hidden; tapping the back icon closes the page.
 */
package com.mm.android.robot.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.robot.R;
import com.mm.android.robot.base.LCActivity;

public class OfflineHelpActivity extends LCActivity {
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_offline_help;
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);
        initTitleBar();
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
    }

    private void initTitleBar() {
        CommonTitle navigation = (CommonTitle) findViewById(R.id.title);
        navigation.setTitleGravity(Gravity.CENTER);
        // The back icon goes in the first slot, and 0 leaves the other two slots without icons.
        navigation.setTitleIcons(R.drawable.mobile_common_title_back, 0, 0);
        navigation.getTextViewCenter().setVisibility(View.INVISIBLE);
        navigation.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int index) {
                // 0 is the left (back) button
                if (index == 0) {
                    finish();
                }
            }
        });
        navigation.getTextViewCenter().setVisibility(View.INVISIBLE);
        navigation.getTextViewRight().setVisibility(View.INVISIBLE);
    }
}
