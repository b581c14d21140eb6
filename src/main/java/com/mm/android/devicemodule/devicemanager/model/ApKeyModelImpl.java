/*
 * Implements ApKeyModel by wrapping every call in a fresh ResponseObserver bound to the caller's
 * Handler and submitting it to one RequestDispatcher. Inside doRequest the answer comes either
 * from the SaaS provider reached through ProviderLocator or from the ApKeyDataManager instance. It
 * is then posted to the handler as a message with what 1 and the result as obj. Three methods
 * (updateApKey, deleteApKeys, resetApKeys) send no request and post a fixed value. The dispatcher
 * is the one piece of state all requests share; cancelAll disposes it, so it must be the last
 * call.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.os.Handler;

import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

public class ApKeyModelImpl implements ApKeyModel {

    /**
     * Set in the constructor and cleared by cancelAll; every request method submits to it without
     * a null check, so a request made after cancelAll throws NullPointerException.
     */
    private RequestDispatcher taskRunner;
    /**
     * Fetched once in the constructor; the unlock-record and snap-key lists, paged or not, come
     * from it instead of from the SaaS provider.
     */
    private ApKeyDataManager keyDataManager;

    public ApKeyModelImpl() {
        taskRunner = new RequestDispatcher();
        keyDataManager = ApKeyDataManager.getInstance();
    }

    @Override
    public void updateApKey(String userId, String keyId, ApKeyInfo apKeyInfo, Handler handler) {
        // The observer is created with the caller's handler; getHandler inside doRequest is how
        // the result finds its way back to it.
        ResponseObserver observer = new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                // No request is sent; the result is always false.
                Handler target = getHandler();
                if (target != null) {
                    // The fixed false goes out with what 1, the same what code every method here
                    // uses, so the handler receives it as an ordinary reply.
                    target.obtainMessage(1, false).sendToTarget();
                }
            }
        };
        // The public method returns nothing itself; the only way the caller sees a result is the
        // message doRequest posts.
        taskRunner.submit(observer);
    }

    @Override
    public void deleteApKeys(String userId, String deviceId, String keyIds, Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                // No request is sent; the result is always false.
                Handler target = getHandler();
                if (target != null) {
                    target.obtainMessage(1, false).sendToTarget();
                }
            }
        };
        taskRunner.submit(observer);
    }

    @Override
    public void getApKeyList(String userId, String deviceId, Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {

            @Override
            public void doRequest() throws BusinessException {
                // The provider call gets userId, deviceId and the 15000 value that every provider
                // call in this class passes; the list goes to the handler unchanged, whatever its
                // size.
                List<ApKeyInfo> keyInfos = ProviderLocator.getSaasProvider().queryApKeyList(userId, deviceId, 15000);

                // The handler is fetched after the request finishes, and when getHandler returns
                // null the result is dropped without any error.
                Handler target = getHandler();

                if(target != null)
                    target.obtainMessage(1, keyInfos).sendToTarget();
            }
        };
        taskRunner.submit(observer);
    }

    @Override
    public void getApUnlockRecords(String userId, String deviceId, Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {

            @Override
            public void doRequest() throws BusinessException {
                // Delegates to the data manager; the plain and paged variants call different
                // manager methods but post the same kind of list.
                List<ApUnlockRecordInfo> infos = keyDataManager.getApUnlockRecords(userId, deviceId);
                Handler target = getHandler();

                if(target != null)
                    target.obtainMessage(1, infos).sendToTarget();
            }
        };
        taskRunner.submit(observer);
    }

    @Override
    public void getApUnlockRecordsPaged(String userId, String deviceId, Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {

            @Override
            public void doRequest() throws BusinessException {
                List<ApUnlockRecordInfo> infos = keyDataManager.getApUnlockRecordsPaged(userId, deviceId);

                Handler target = getHandler();
                if(target != null)
                    target.obtainMessage(1, infos).sendToTarget();
            }
        };
        taskRunner.submit(observer);
    }

    @Override
    public void getApSnapKeys(String userId, String deviceId, Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {

            @Override
            public void doRequest() throws BusinessException {
                // getApSnapKeys and getApSnapKeysPaged mirror the unlock-record pair: both read
                // from the data manager and post a List of ApSnapKeyInfo.
                List<ApSnapKeyInfo> infos = keyDataManager.getApSnapKeys(userId, deviceId);

                Handler target = getHandler();

                if(target != null)
                    target.obtainMessage(1, infos).sendToTarget();
            }
        };
        taskRunner.submit(observer);
    }

    @Override
    public void getUnlockRecords(String userId, long recordId, Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {

            @Override
            public void doRequest() throws BusinessException {
                // Despite its name, count holds the DateUtils time-zone offset, read again on
                // every call, so a zone change between two requests shows up in the second.
                int count = DateUtils.getTimeZoneOffset();
                // The provider gets userId, recordId, then the fixed 20, the offset and 15000;
                // getCallRecords passes the same values to queryCallRecords.
                List<UnlockRecordInfo> infos = ProviderLocator.getSaasProvider().queryUnlockRecords(userId, recordId, 20, count, 15000);
                Handler target = getHandler();
                if (target != null)
                    target.obtainMessage(1, infos).sendToTarget();
            }
        };
        taskRunner.submit(observer);
    }

    @Override
    public void cancelAll() {
        if(taskRunner != null) {
            taskRunner.dispose();
            taskRunner = null;
        }
    }

    @Override
    public void verifyApKey(String userId, String apKeyId, String password, Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {

            @Override
            public void doRequest() throws BusinessException {
                // The boolean is autoboxed to a Boolean in obj, so the handler has to cast obj
                // rather than read arg1.
                boolean result = ProviderLocator.getSaasProvider().verifyApKeyPassword(userId, apKeyId, password, 15000);
                Handler target = getHandler();
                if(target != null)
                    target.obtainMessage(1, result).sendToTarget();
            }
        };
        taskRunner.submit(observer);
    }

    @Override
    public void getCallRecords(String userId, long recordId, Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {

            @Override
            public void doRequest() throws BusinessException {
                int count = DateUtils.getTimeZoneOffset();
                // Same shape as getUnlockRecords; only the provider method and the element type
                // differ.
                List<CallRecordInfo> infos = ProviderLocator.getSaasProvider().queryCallRecords(userId, recordId, 20, count, 15000);
                Handler target = getHandler();
                if (target != null)
                    target.obtainMessage(1, infos).sendToTarget();
            }
        };
        taskRunner.submit(observer);
    }

    @Override
    public void resetApKeys(String userId, String deviceId, String newKey, String token, Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {

            @Override
            public void doRequest() throws BusinessException {
                // No request is sent; the result is always null.
                Object result = null;

                // Even the fixed null is posted, so a handler waiting for what 1 still hears back.
                Handler target = getHandler();
                if(target != null)
                    target.obtainMessage(1, result).sendToTarget();
            }
        };
        taskRunner.submit(observer);
    }

    @Override
    public void getApSnapKeysPaged(String userId, String deviceId, Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {

            @Override
            public void doRequest() throws BusinessException {
                List<ApSnapKeyInfo> infos = keyDataManager.getApSnapKeysPaged(userId, deviceId);

                Handler target = getHandler();

                if(target != null)
                    target.obtainMessage(1, infos).sendToTarget();
            }
        };
        taskRunner.submit(observer);
    }

    @Override
    public void getSecretKey(String userId, String deviceId, String secretType, Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {

            @Override
            public void doRequest() throws BusinessException {
                // secretType is handed to the provider unchanged, and the SecretKeyInfo it returns
                // is posted as is.
                SecretKeyInfo secretKeyInfo = ProviderLocator.getSaasProvider().querySecretKey(userId, deviceId, secretType, 15000);
                Handler target = getHandler();
                if(target != null)
                    target.obtainMessage(1, secretKeyInfo).sendToTarget();
            }
        };
        taskRunner.submit(observer);
    }

    @Override
    public void saveSecretKey(String userId, SecretKeyInfo secretKeyInfo, Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {

            @Override
            public void doRequest() throws BusinessException {
                // As in verifyApKey, the boolean status arrives in obj as a Boolean.
                boolean status = ProviderLocator.getSaasProvider().saveSecretKey(userId, secretKeyInfo, 15000);
                Handler target = getHandler();
                if(target != null)
                    target.obtainMessage(1, status).sendToTarget();
            }
        };
        taskRunner.submit(observer);
    }

    @Override
    public void getDevKeys(String userId, Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {

            @Override
            public void doRequest() throws BusinessException {
                // Only userId and the 15000 value go to the provider; no deviceId is involved.
                List<DevKeyInfo> infoList = ProviderLocator.getSaasProvider().queryDevKeys(userId, 15000);
                Handler target = getHandler();
                if(target != null)
                    target.obtainMessage(1, infoList).sendToTarget();
            }
        };
        taskRunner.submit(observer);
    }
}
