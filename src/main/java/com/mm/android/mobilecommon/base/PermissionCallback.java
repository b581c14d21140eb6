package com.mm.android.mobilecommon.base;

import com.mm.android.mobilecommon.common.PermissionHelper;

/**
 * Result of a runtime permission request. A caller overrides the hooks it needs: onGranted (or
 * onPermissionGranted), and for a refusal onPermissionDenied / onDenied / interceptDenied returning
 * true when it handles the refusal itself (no go-to-settings dialog), onRefused / onCancel.
 */
public interface PermissionCallback extends PermissionHelper.PermissionCallback {
    @Override
    default void onGranted() {
        onPermissionGranted();
    }

    default void onPermissionGranted() {
        onPermissionResult();
    }

    default void onPermissionResult() {
    }

    default boolean onPermissionDenied() {
        return onDenied();
    }

    default boolean onDenied() {
        onRefused();
        return false;
    }

    default void onRefused() {
    }

    @Override
    default void onCancel() {
    }

    @Override
    default boolean interceptDenied() {
        return onPermissionDenied();
    }
}
