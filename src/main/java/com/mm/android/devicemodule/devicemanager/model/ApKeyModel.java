/*
 * Declares the AP key requests as calls that return nothing: each takes a Handler target to which
 * its answer is delivered, and most are scoped by a userId and a deviceId. cancelAll ends the
 * model, so it belongs after the last request.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;

public interface ApKeyModel extends MvpPresenter {

    void updateApKey(String userId, String deviceId, ApKeyInfo apKeyInfo, Handler target);

    void deleteApKeys(String userId, String deviceId, String keyIds, Handler target);

    void getApKeyList(String userId, String deviceId, Handler target);

    void getApUnlockRecords(String userId, String deviceId, Handler target);

    void getApUnlockRecordsPaged(String userId, String deviceId, Handler target);

    void getApSnapKeys(String userId, String deviceId, Handler target);

    /**
     * getUnlockRecords and getCallRecords take a numeric recordId and a userId but no deviceId.
     */
    void getUnlockRecords(String userId, long recordId, Handler target);

    void verifyApKey(String userId, String apKeyId, String password, Handler target);

    void getCallRecords(String userId, long recordId, Handler target);

    void resetApKeys(String userId, String deviceId, String newKey, String confirmKey, Handler target);

    void getApSnapKeysPaged(String userId, String deviceId, Handler target);

    void getSecretKey(String userId, String deviceId, String secretType, Handler target);

    /**
     * saveSecretKey takes no deviceId; only the userId and the SecretKeyInfo are passed.
     */
    void saveSecretKey(String userId, SecretKeyInfo secretKeyInfo, Handler target);

    void getDevKeys(String userId, Handler target);

    /** Drops the requests still in flight; the model takes no more after this. */
    void cancelAll();
}
