/*
 * Shows the given URL, which may be null, in a WebViewDialogFragment on this activity's support
 * fragment manager, using an empty tag.
 */
package com.mm.android.iotdeviceadd.device_add_new.helper

import androidx.fragment.app.FragmentActivity
import com.mm.android.mobilecommon.webview.WebViewDialogFragment

fun FragmentActivity.showWebViewDialog(url: String?) {
    WebViewDialogFragment.newInstance(url)
        .show(this.supportFragmentManager, "")
}
