package com.mm.android.playmodule;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.playmodule.fragment.MediaLivePreviewFragment;
import com.mm.android.playmodule.fragment.MediaLocalFilePlaybackFragment;

/**
 * The play screen (route /playModule/activity/MediaPlayActivity). The extras choose what plays:
 * a clip on the phone with IS_LOCAL_FILE_PLAY_BACK, else the live view of CHANNEL_UUID or
 * CHANNEL_UUID_ARRAY.
 */
public class MediaPlayActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_fragment_container);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, createFragment(extras)).commit();
        }
    }

    private Fragment createFragment(Bundle extras) {
        if (extras.getBoolean("IS_LOCAL_FILE_PLAY_BACK")) {
            return MediaLocalFilePlaybackFragment.newInstance(extras);
        }
        return MediaLivePreviewFragment.newInstance(extras);
    }
}
