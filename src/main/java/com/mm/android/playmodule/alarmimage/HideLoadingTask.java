/*
 * Runnable posted to the UI thread after a typed password decrypts an image: it hides the
 * fragment's lock icon and closes the password dialog.
 */
package com.mm.android.playmodule.alarmimage;

import android.view.View;

import com.mm.android.playmodule.utils.PlayUtils;

class HideLoadingTask implements Runnable {
    final ImageLoadListener listener;

    HideLoadingTask(ImageLoadListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.fragment.lockedIcon.setVisibility(View.GONE);
        PlayUtils.closePasswordDialog(this.listener.fragment.getActivity());
    }
}
