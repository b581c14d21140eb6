/*
 * Shows the fixed-point layout as a plain AppCompat screen, setting only its content view on
 * creation.
 */
package com.mm.android.robot.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.android.robot.R;

public class FixedPointActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_point);
    }

}
