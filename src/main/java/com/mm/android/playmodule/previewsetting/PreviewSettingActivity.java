/*
 * Hosts one preview-setting screen, chosen from the launching intent's extras: linkage video,
 * single motion area, cross line, or multi motion area with a play type. showSettingFragment
 * builds that fragment, keeps it in the fragment field and puts it into the
 * preview_setting_fragment container. After recreation, the field is refilled from that container
 * instead. Back handling, result forwarding and finish all work through this field.
 */
package com.mm.android.playmodule.previewsetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.utils.WindowUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.playmodule.previewsetting.crossLine.CrossLineEditorFragment;
import com.mm.android.playmodule.previewsetting.p_linkagevideo.LinkageVideoFragment;
import com.mm.android.playmodule.previewsetting.p_motionarea.MotionAreaSettingFragment;
import com.mm.android.playmodule.previewsetting.p_motionarea.MultiMotionAreaSettingFragment;

public class PreviewSettingActivity extends BaseFragmentActivity {
    /**
     * The hosted setting fragment. It stays null until one is built or restored, and every use of
     * it checks for null.
     */
    private BaseFragment fragment;

    private MediaPlayBaseFragment createMotionAreaFragment() {
        return MotionAreaSettingFragment.newInstance(getIntent().getStringExtra("device_id"), getIntent().getStringExtra("channel_id"));
    }

    private BaseFragment createCrossLineFragment() {
        return CrossLineEditorFragment.newInstance(getIntent().getStringExtra("device_id"), getIntent().getStringExtra("channel_id"));
    }

    private MediaPlayBaseFragment createLinkageVideoFragment() {
        // Only whether product_id is present, not its value, picks newInstanceWithProduct;
        // otherwise ap_id goes in that argument slot. Missing string extras arrive as null, and
        // IS_ADD_LINKAGE defaults to false.
        if (getIntent().hasExtra("product_id")) {
            return LinkageVideoFragment.newInstanceWithProduct(getIntent().getStringExtra("device_id"), getIntent().getStringExtra("channel_id"), (LinkageInfo) getIntent().getSerializableExtra("linkage_info"), getIntent().getStringExtra("product_id"), getIntent().getStringExtra("be_linkage_device_id"), getIntent().getBooleanExtra("IS_ADD_LINKAGE", false));
        }
        return LinkageVideoFragment.newInstance(getIntent().getStringExtra("device_id"), getIntent().getStringExtra("channel_id"), (LinkageInfo) getIntent().getSerializableExtra("linkage_info"), getIntent().getStringExtra("ap_id"), getIntent().getStringExtra("be_linkage_device_id"), getIntent().getBooleanExtra("IS_ADD_LINKAGE", false));
    }

    private MediaPlayBaseFragment createMultiMotionAreaFragment(String playType) {
        return MultiMotionAreaSettingFragment.newInstance(getIntent().getStringExtra("device_id"), getIntent().getStringExtra("channel_id"), playType);
    }

    @Override // android.app.Activity
    public void finish() {
        BaseFragment baseFragment = this.fragment;
        // Only media-play fragments get stopPlay before the activity finishes; other fragment
        // types finish directly.
        if (baseFragment != null && (baseFragment instanceof MediaPlayBaseFragment)) {
            ((MediaPlayBaseFragment) baseFragment).stopPlay();
        }
        super.finish();
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The base call runs for every result, but only this request code is forwarded to the
        // hosted fragment.
        if (requestCode == 10086) {
            Fragment fragment = this.fragment;
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_preview_setting);
        // On a fresh start the fragment is built from the intent. After recreation the fragment
        // manager has already restored it, so it is looked up rather than added again, which keeps
        // the field from staying null.
        if (bundle == null) {
            showSettingFragment();
        } else {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.preview_setting_fragment);
            if (restored instanceof BaseFragment) {
                this.fragment = (BaseFragment) restored;
            }
        }
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // releaseAll runs only when the window list exists and is empty, so it is skipped while
        // any window is still listed.
        if (WindowUtils.getWindowList() != null && WindowUtils.getWindowList().size() == 0) {
            LCVideoView.releaseAll();
        }
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        BaseFragment baseFragment = this.fragment;
        // Back goes to the fragment first; with no fragment, or when the fragment does not consume
        // it, the activity finishes. The key counts as handled either way.
        if (baseFragment == null || !baseFragment.onBackPressed()) {
            finish();
            return true;
        }
        return true;
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        // setIntent must come before showSettingFragment, because that method reads getIntent() to
        // choose the fragment.
        setIntent(intent);
        showSettingFragment();
        super.onNewIntent(intent);
    }

    private void showSettingFragment() {
        if (getIntent() == null) {
            return;
        }
        // The flags are tested in this order and the first match wins. For example, an intent with
        // both IS_REMIND_REGION and crossLineDetect true gets the motion area fragment. The
        // multi-area case needs a non-empty remindRegionPlayType.
        if (getIntent().getBooleanExtra("IS_LINKAGE_VIDEO_SETTINT", false)) {
            this.fragment = createLinkageVideoFragment();
        } else if (getIntent().getBooleanExtra("IS_REMIND_REGION", false)) {
            this.fragment = createMotionAreaFragment();
        } else if (getIntent().getBooleanExtra("crossLineDetect", false)) {
            this.fragment = createCrossLineFragment();
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("remindRegionPlayType"))) {
            this.fragment = createMultiMotionAreaFragment(getIntent().getStringExtra("remindRegionPlayType"));
        }
        // If nothing matched on a first launch, the field is null and nothing is shown; otherwise
        // replace swaps out whatever the container held.
        if (this.fragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.preview_setting_fragment, this.fragment).commit();
    }
}
