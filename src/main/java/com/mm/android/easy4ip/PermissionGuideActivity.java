package com.mm.android.easy4ip;

import android.os.Bundle;
import android.view.View;

import com.cpplusworld.eezo.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

/**
 * Tells the user, once, which permissions the app asks for and why; "Next" returns to the splash, which then asks
 * for them.
 */
public class PermissionGuideActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        findViewById(R.id.permission_guide_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
