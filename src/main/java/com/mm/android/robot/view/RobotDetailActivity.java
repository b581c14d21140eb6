/*
 * Acts as an entry page for one robot. It reads product_id and device_id from the launch extras
 * and passes them to each screen it opens. Appointment and network screens are opened by ARouter
 * paths with the two ids. The map list receives every original extra. The fixed-point screen
 * receives none.
 */
package com.mm.android.robot.view;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.android.robot.R;

public class RobotDetailActivity extends AppCompatActivity {
    /**
     * Empty until onCreate reads the extras; Bundle.getString returns null for a missing key, so
     * either id can become null.
     */
    private String deviceId = "";
    private String productId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot_detail);
        if (getIntent().getExtras() != null) {
            productId = getIntent().getExtras().getString("product_id");
            deviceId = getIntent().getExtras().getString("device_id");
        }
        findViewById(R.id.btn_goto_appoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Route path resolved by ARouter; only the two ids are passed on, not the rest of
                // the extras.
                ARouter.getInstance().build("/RobotModule/activity/AppointmentActivity")
                .withString("device_id", deviceId)
                .withString("product_id", productId)
                .navigation(RobotDetailActivity.this);
            }
        });
        findViewById(R.id.btn_goto_map_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the whole extras bundle, which MapManagerActivity in turn copies to the
                // screens it launches.
                Intent intent = new Intent(RobotDetailActivity.this, MapManagerActivity.class);
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_goto_fixed_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started with no extras, unlike the other three buttons.
                startActivity(new Intent(RobotDetailActivity.this, FixedPointActivity.class));
            }
        });
        findViewById(R.id.btn_goto_set_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/DHDeviceModule/activity/DeviceWifiListActivity")
                .withString("device_id", deviceId)
                .withString("product_id", productId)
                .navigation(RobotDetailActivity.this);
            }
        });
    }
}
