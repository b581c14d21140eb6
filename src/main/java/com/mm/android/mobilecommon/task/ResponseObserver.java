/*
 * Base for requests whose results travel as Android Handler messages. Subclasses implement
 * doRequest, and subscribe runs it when a stream built from this object is subscribed. Failures
 * become what=2 messages to a weakly held handler. A non-empty error reminder also opens an error
 * dialog through ActionHelper.
 */
package com.mm.android.mobilecommon.task;

import android.os.Handler;
import android.text.TextUtils;

import com.lc.base.util.ActivityStack;
import com.lc.lib.dispatch.util.ActionHelper;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public abstract class ResponseObserver implements ObservableOnSubscribe<Object> {
    /**
     * Weak so that a pending request does not keep the handler, and what it references, reachable;
     * getHandler returns null once it has been collected.
     */
    private WeakReference<Handler> handlerRef;

    public ResponseObserver(Handler handler) {
        this.handlerRef = new WeakReference(handler);
    }

    public abstract void doRequest() throws BusinessException;

    public Handler getHandler() {
        return (Handler)this.handlerRef.get();
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        try {
            // Nothing is emitted on the emitter, so a successful result has to be delivered by
            // doRequest itself.
            this.doRequest();
        } catch (BusinessException e) {
            // Failures are delivered to the handler with what = 2
            Handler handler = this.getHandler();
            if (handler != null) {
                handler.obtainMessage(2, e.errorCode, e.expandCode, e).sendToTarget();
            }

            if (!TextUtils.isEmpty(e.errorReminder)) {
                // The reminder is URL-encoded so that spaces, & or = in it stay inside the
                // errorReminder query value.
                ActionHelper.doAction(ActivityStack.getTopActivity(), "lc://common/alertErrorDialog?errorReminder=" + URLEncoder.encode(e.errorReminder));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("TelberenResponse Exception saas", e.getMessage());
            Handler handler = this.getHandler();
            if (handler != null) {
                // Any other exception is reported with both codes set to 1 and a new
                // BusinessException as the message object.
                handler.obtainMessage(2, 1, 1, new BusinessException(1, "")).sendToTarget();
            }
        }

    }
}
