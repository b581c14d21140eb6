/*
 * Callbacks a view implements to receive the lifecycle events an MvpConnector relays from its host
 * Activity or Fragment; onPrepare receives the extras or arguments bundle passed to onLoadExtras.
 */
package com.lc.stl.mvp;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

public interface MvpLifecycleListener {

    void onInitialize(@Nullable Bundle savedInstanceState, @Nullable Bundle extras);

    void onPrepare(@Nullable Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();
}
