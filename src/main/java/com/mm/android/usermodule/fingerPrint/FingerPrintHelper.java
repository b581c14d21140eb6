/*
 * Static helpers build the fingerprint dialogs. ReadingDialog registers itself on the default
 * EventBus when shown and passes each FingerprintEvent code to onEvent on the main thread. Its
 * close method unregisters, dismisses and may post a reply code. Each reading dialog maps result
 * codes to closing with a reply, closing silently or changing its text. The plain AlertDialog
 * helpers post one event from their confirm button, and checkFingerprint shows a guide at most
 * once per tag, tracked in preferences.
 */
package com.mm.android.usermodule.fingerPrint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.eventbus.event.user.FingerprintEvent;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.security.GesturePwdUtils;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fingerprint dialogs. While a reading runs, its dialog follows the FingerprintEvents the
 * reader's callbacks post, and answers with the events the screens wait for.
 */
public final class FingerPrintHelper {
    private FingerPrintHelper() {
    }

    /** Login by fingerprint: success logs in, a miss asks again, too many misses end it. */
    public static void showVerifyDialog(Activity activity) {
        // Cancel posts CANCEL_AUTH. AUTH_SUCCEED closes and posts LOGIN_RESULT, and AUTH_FAILED
        // closes and posts WRONG_TIMES_EXCEEDED. AUTH_ERROR keeps the dialog open with the
        // not-match text, and any other code is ignored while the dialog stays.
        new ReadingDialog(activity, R.string.user_fingerprint_login_verify, FingerprintEvent.CANCEL_AUTH) {
            @Override
            void onEvent(String code) {
                if (FingerprintEvent.AUTH_SUCCEED.equals(code)) {
                    close(FingerprintEvent.LOGIN_RESULT);
                } else if (FingerprintEvent.AUTH_FAILED.equals(code)) {
                    close(FingerprintEvent.WRONG_TIMES_EXCEEDED);
                } else if (FingerprintEvent.AUTH_ERROR.equals(code)) {
                    setMessage(R.string.user_fingerprint_not_match);
                }
            }
        }.show();
    }

    /** Turning fingerprint login off: confirmed, it posts CLOSE_SUCCESS. */
    public static void showVerifyDialog(Activity activity, String tag) {
        showFingerprintForbidden(activity, tag);
    }

    public static void showFingerprintForbidden(Activity activity, String tag) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.user_fingerprint_close_confirm)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posted only on confirm; cancel has a null listener, so it just dismisses
                        // and posts nothing.
                        EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.CLOSE_SUCCESS));
                    }
                })
                .show();
    }

    /** Turning fingerprint login on: the reading must succeed; a failure posts VERIFY_FAILED. */
    public static void showIdentifyDialog(Activity activity) {
        // Cancel posts CANCEL_IDENTIFY. Success, lock and try-later all close without posting, and
        // only IDENTIFY_FAILED posts VERIFY_FAILED. IDENTIFY_NOT_MATCH leaves the dialog open with
        // new text, and other codes are ignored.
        new ReadingDialog(activity, R.string.user_fingerprint_identify, FingerprintEvent.CANCEL_IDENTIFY) {
            @Override
            void onEvent(String code) {
                if (FingerprintEvent.IDENTIFY_SUCCEED.equals(code)) {
                    close(null);
                } else if (FingerprintEvent.IDENTIFY_FAILED.equals(code)) {
                    close(FingerprintEvent.VERIFY_FAILED);
                } else if (FingerprintEvent.IDENTIFY_LOCKED.equals(code) || FingerprintEvent.IDENTIFY_TRY_LATER.equals(code)) {
                    close(null);
                } else if (FingerprintEvent.IDENTIFY_NOT_MATCH.equals(code)) {
                    setMessage(R.string.user_fingerprint_not_match);
                }
            }
        }.show();
    }

    public static void showFingerprintDialog(Activity activity) {
        // Opens the same dialog as showIdentifyDialog.
        showIdentifyDialog(activity);
    }

    /** Too many misses: the user logs in with the password (LOGIN_FINISH). */
    public static void showErrorTip(Activity activity, String tag) {
        // Not cancelable, so the only way out is confirm, which posts LOGIN_FINISH.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(R.string.user_fingerprint_too_many_tries)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.LOGIN_FINISH));
                    }
                })
                .show();
    }

    /**
     * Offers fingerprint login once per offer (tag) when the phone has an enrolled reader and
     * neither fingerprint nor gesture login is on; yes opens the account security screen.
     */
    public static void checkFingerprint(final Activity activity, String tag) {
        PreferenceHelper preferences = PreferenceHelper.getInstance(activity);
        // The key includes tag, so each tag gets its own once-only flag; with tag "login" the key
        // is "fingerprint_guide_login".
        String key = "fingerprint_guide_" + tag;
        FingerprintIdentify identify = new FingerprintIdentify(activity.getApplicationContext());
        identify.init();
        // The checks short-circuit, so the stored flag is read first. When any check stops the
        // offer, the key is not marked, so an offer skipped because no finger is enrolled can
        // still appear later once one is.
        if (preferences.getBoolean(key, false) || !identify.isFingerprintEnable()
                || GesturePwdUtils.isFingerprintEnabled(activity) || GesturePwdUtils.hasGesturePwd()) {
            return;
        }
        // Marked before showing, so the offer counts as made whether the user confirms, cancels or
        // leaves.
        preferences.putBoolean(key, true);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.user_fingerprint_guide)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the account security screen by its ARouter path, with activity as
                        // the context.
                        ARouter.getInstance().build("/UserModule/activity/AccountSecurityActivity").navigation(activity);
                    }
                })
                .show();
    }

    /** A dialog shown while the reader runs; cancel posts cancelCode. */
    public abstract static class ReadingDialog {
        private final AlertDialog dialog;

        ReadingDialog(Activity activity, int messageId, final String cancelCode) {
            // Not cancelable, so back and outside taps do nothing. The cancel button is the only
            // user exit, and it goes through close so the dialog also unregisters.
            dialog = new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage(messageId)
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            close(cancelCode);
                        }
                    })
                    .create();
        }

        abstract void onEvent(String code);

        /**
         * MAIN mode delivers on the main thread, so onEvent can change the dialog even when the
         * reader posts from another thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onFingerprintEvent(FingerprintEvent event) {
            onEvent(event.getCode());
        }

        void show() {
            // Registered before the dialog appears so no event posted while it is visible is
            // missed. It stays registered until close.
            EventBus.getDefault().register(this);
            dialog.show();
        }

        void setMessage(int messageId) {
            // AlertDialog.setMessage takes text, so the resource id is resolved through the
            // dialog's context first.
            dialog.setMessage(dialog.getContext().getString(messageId));
        }

        /** Closes the dialog and posts code, if any. */
        void close(String code) {
            // Guarded so a second close, or a close on a dialog never shown, does not try to
            // unregister an object that is not registered.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            dialog.dismiss();
            // Unregistering comes before posting, so this dialog does not receive its own reply. A
            // null code, as identify success uses, closes without posting.
            if (code != null) {
                EventBus.getDefault().post(new FingerprintEvent(code));
            }
        }
    }
}
