/*
 * Hosts CrossLineDetectionFragment in a plain frame layout, hands it the launching intent's extras
 * as arguments, and forwards activity results to it.
 */
package com.mm.android.devicemodule.devicemanager.p_crossLineDetection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class CrossLineDetectionActivity extends BaseFragmentActivity
{
  /**
   * Assigned only when onCreate adds the fragment on first creation. After a restore, or when the
   * checks fail, it stays null and results are not forwarded.
   */
  CrossLineDetectionFragment fragment;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (fragment != null) {
      fragment.onActivityResult(requestCode, resultCode, data);
    }

    // Any result for request 215 closes this screen, after the fragment has seen it.
    if (215 == requestCode) {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base_frame_layout);

    // On a restore the fragment manager brings back the earlier fragment, so a new one is added
    // only on first creation.
    if (savedInstanceState == null) {
      if (getIntent() == null)
        return; if (getIntent().getExtras() == null)
        return;

      String device_id = getIntent().getStringExtra("device_id");
      String channel_id = getIntent().getStringExtra("channel_id");
      // Without both a device_id and a channel_id the frame stays empty.
      if ((TextUtils.isEmpty(device_id)) || (TextUtils.isEmpty(channel_id))) {
        return;
      }
      DHDevice deviceEntity = ProviderLocator.getDeviceCacheManager().getDevice(device_id);
      // The fragment is added when the device isn't in the cache, or when it is and
      // isNonPaasDevice returns false. A cached device for which it returns true gets no fragment.
      if (deviceEntity == null)
      {
        fragment = new CrossLineDetectionFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.comment, fragment).commit();
      } else if (!deviceEntity.isNonPaasDevice())
      {
        fragment = new CrossLineDetectionFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.comment, fragment).commit();
      }
    }
  }
}
