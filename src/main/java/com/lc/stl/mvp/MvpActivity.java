/*
 * Activity base that forwards its lifecycle callbacks to a lazily created MvpConnector, which
 * relays them to registered lifecycle listeners. Each callback informs the connector before
 * calling the framework super method. onCreate runs initViews first, then hands the intent extras
 * to the connector, so listeners see onPrepare before onInitialize.
 */
package com.lc.stl.mvp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity封装基类
 */
public class MvpActivity extends AppCompatActivity implements MvpConnectorProvider {

    private MvpConnector connector;

    @Override
    public final MvpConnector getMvpConnector() {
        // Double-checked lazy creation guarded by this activity's monitor; every callback goes
        // through here, so the connector exists before its first use.
        if (this.connector == null) {
            synchronized (this) {
                if (this.connector == null) {
                    this.connector = MvpConnector.create();
                }
            }
        }
        return this.connector;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getMvpConnector().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews(savedInstanceState);
        Bundle extras = this.getIntent().getExtras();
        // An intent with no extras yields an empty Bundle, so listeners never receive null extras
        // from this activity.
        if (extras == null) {
            extras = new Bundle();
        }
        getMvpConnector().onLoadExtras(savedInstanceState, extras);
        getMvpConnector().onInitialize(savedInstanceState, extras);
    }

    protected void initViews(Bundle savedInstanceState) {

    }

    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // onDestroy on the connector also drops all registrations, so nothing registered before is
        // notified afterward.
        getMvpConnector().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        getMvpConnector().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        getMvpConnector().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        getMvpConnector().onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getMvpConnector().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        getMvpConnector().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        getMvpConnector().onStop();
        super.onStop();
    }
}
