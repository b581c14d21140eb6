/*
 * Shows the robot settings layout and adds no behavior of its own.
 */
package com.mm.android.robot.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.android.robot.R;

public class RobotSettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot_setting);
    }
}
