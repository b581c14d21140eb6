package com.mm.android.iotdeviceadd.device_add_new.helper

import androidx.fragment.app.FragmentActivity
import com.mm.android.iotdeviceadd.device_add_new.moudle.WebViewDialogFragment

/**
 * The url, possibly null, is handed to the dialog unchanged.
 */
fun FragmentActivity.showWebViewDialog(url: String?) {
    WebViewDialogFragment.ui(url)
        .show(this.supportFragmentManager, "")
}
