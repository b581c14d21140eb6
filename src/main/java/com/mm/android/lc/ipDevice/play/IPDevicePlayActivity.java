/*
 * Hosts a MediaIPLivePreviewFragment that plays a device stream, built from the
 * "IPPlayActivityParams" intent extra. The fragment is added to the back stack on a fresh start
 * and again on new intents. The activity keeps the newest fragment in previewFragment so it can
 * pass it back presses and some activity results, and stop its playback on finish. On destroy it
 * may release all video views, and it removes download tasks of the device-local record type.
 */
package com.mm.android.lc.ipDevice.play;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.WindowUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.download.worker.ProcessDownloadManager;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;

public class IPDevicePlayActivity extends BaseFragmentActivity {
    private MediaPlayBaseFragment previewFragment;

    private MediaPlayBaseFragment createPreviewFragment() {
        Bundle data = new Bundle();
        // Without the extra, the fragment gets an empty argument bundle.
        if(getIntent().hasExtra("IPPlayActivityParams")){
            data.putSerializable("IPPlayActivityParams", getIntent().getSerializableExtra("IPPlayActivityParams"));
        }
        MediaPlayBaseFragment previewFragment = new MediaIPLivePreviewFragment();
        previewFragment.setArguments(data);
        return previewFragment;
    }

    private void showPreviewFragment() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        previewFragment = createPreviewFragment();
        if (previewFragment == null) {
            return;
        }
        // Adds rather than replaces, so each call stacks another preview fragment in the
        // R.id.comment container, and previewFragment keeps only the newest one.
        getSupportFragmentManager().beginTransaction().add(R.id.comment, previewFragment)
                                   .addToBackStack(null)
                                   .commit();
    }

    @Override
    public void finish() {
        if (previewFragment != null) {
            // Playback is stopped before the superclass finishes, whichever path called finish.
            previewFragment.stopPlayback();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 513 and 514 are forwarded, and only to a MediaIPLivePreviewFragment.
        if (513 != requestCode && 514 != requestCode) {
            return;
        }
        if (previewFragment != null && previewFragment instanceof MediaIPLivePreviewFragment) {
            previewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_activity_media_play);
        // After a recreation the fragment manager restores the earlier fragment, so adding one
        // here would stack a duplicate; previewFragment then stays null.
        if (savedInstanceState == null) {
            showPreviewFragment();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All video views are released only when WindowUtils returns a list and that list is
        // empty.
        if (WindowUtils.getWindows() != null && WindowUtils.getWindows().size() == 0) {
            LCVideoView.releaseAll();
        }
        getSupportFragmentManager().getFragments().clear();
        previewFragment = null;
        ProcessDownloadManager.getInstance(this).removeTasksByType(RecordInfo.RecordType.DeviceLocal);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The fragment gets the back key first; when there is no fragment or it returns false,
            // the activity finishes, and the key is consumed either way.
            if ((previewFragment == null || !previewFragment.onBackPressed())) {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first, because createPreviewFragment reads its extras from
        // getIntent.
        setIntent(intent);
        showPreviewFragment();
        super.onNewIntent(intent);

    }
}
