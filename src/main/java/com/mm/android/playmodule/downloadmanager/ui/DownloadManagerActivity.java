/*
 * Opens the download list by placing a DownloadFragment in its fragment container.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.playmodule.R;

public class DownloadManagerActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_fragment_container);

        // A restored state already holds the fragment, so adding it only on first creation avoids
        // a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new DownloadFragment())
                    .commit();
        }
    }
}
