/*
 * Host callbacks for a loaded avatar bitmap and the intelligent-scene menu entry.
 */
package com.mm.android.mine.controller;

import android.graphics.Bitmap;

public interface AvatarCallback {
    void onAvatarUpdated(Bitmap bitmap);
    void openIntelligentScene();
}
