/*
 * Sends detection-setting requests and reports each result back as a Handler message. Each
 * interface method wraps one service or SaaS provider call in a BaseCallbackTask built around the
 * handler. fetchRegionInfo, loadCrossLines and setCrossLines instead submit a ResponseObserver to
 * a lazily created RequestDispatcher. Results go out as message what 1 carrying the result object,
 * or a Boolean for setters; loadCrossLines uses what 2 when nothing came back. release disposes
 * the dispatcher, and a later submit creates a fresh one.
 */
package com.mm.android.playmodule.previewsetting.model;

import android.graphics.PointF;
import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseService;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.RequestSubmitter;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CrossLine.CrossLineView;
import com.mm.android.playmodule.entity.AiDetectionInfo;
import com.mm.android.playmodule.entity.AiDetectionReqParams;
import com.mm.android.playmodule.entity.DevCrossLineInfo;
import com.mm.android.playmodule.entity.Region;
import com.mm.android.playmodule.entity.RegionInfo;
import com.mm.android.playmodule.entity.SaasCrossLineData;
import com.mm.android.playmodule.helper.DeviceSdkService;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class AiDetectionModelImpl implements AiDetectionModel {
    /**
     * A single service instance shared by every request this model makes.
     */
    private DeviceSdkService client = new DeviceSdkService();
    /**
     * Created on first use by getExecutor and cleared by release. It is volatile so the
     * double-checked read in getExecutor sees a fully set value across threads.
     */
    private volatile RequestDispatcher executor;

    @Override // com.mm.android.playmodule.previewsetting.model.AiDetectionModel
    public void setRegions(final String deviceId, final String channelId, final List<Region> list, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override // com.mm.android.mobilecommon.task.BaseCallbackTask
            public void doRequest() throws BusinessException {
                // Only the Boolean outcome is sent back. getHandler may return null, which every
                // method checks; in that case the result is dropped without notice.
                boolean result = AiDetectionModelImpl.this.client.setRegions(deviceId, channelId, list, 15000);
                Handler callbackHandler = getHandler();
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
                }
            }
        };
    }

    @Override // com.mm.android.playmodule.previewsetting.model.AiDetectionModel
    public void getMotionRegion(final String deviceId, final String channelId, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override // com.mm.android.mobilecommon.task.BaseCallbackTask
            public void doRequest() throws BusinessException {
                // This read goes to the SaaS provider instead of the device service client that
                // the other calls use.
                MotionRegionInfo motionRegionInfo = ProviderLocator.getSaasProvider().getMotionRegionInfo(deviceId, channelId, 15000);
                Handler callbackHandler = getHandler();
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, motionRegionInfo).sendToTarget();
                }
            }
        };
    }

    public void fetchRegionInfo(final String deviceId, final String channelId, Handler handler) {
        // Goes through the shared dispatcher that release disposes; the region info, which may be
        // null, is sent as what 1.
        getExecutor().submit(new ResponseObserver(handler) {
            @Override // com.mm.android.mobilecommon.task.ResponseObserver
            public void doRequest() throws BusinessException {
                RegionInfo regionInfo = AiDetectionModelImpl.this.client.getRegionInfo(deviceId, channelId, 15000);
                Handler callbackHandler = getHandler();
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, regionInfo).sendToTarget();
                }
            }
        });
    }

    protected RequestSubmitter getExecutor() {
        if (this.executor == null) {
            // Locks on the BaseService class object. The second null check stops two threads that
            // both saw null from creating two dispatchers.
            synchronized (BaseService.class) {
                if (this.executor == null) {
                    this.executor = new RequestDispatcher();
                }
            }
        }
        return this.executor;
    }

    /** The channel's tripwire lines (a SaasCrossLineData) as what 1; what 2 when none came. */
    public void loadCrossLines(final String deviceId, final String channelId, Handler handler) {
        getExecutor().submit(new ResponseObserver(handler) {
            @Override // com.mm.android.mobilecommon.task.ResponseObserver
            public void doRequest() throws BusinessException {
                SaasCrossLineData lines = AiDetectionModelImpl.this.client.getDevCrossLine(deviceId, channelId, 15000);
                Handler callbackHandler = getHandler();
                if (callbackHandler != null) {
                    // A null result still goes out, as what 2 with a null obj, so receivers must
                    // check what before casting obj.
                    callbackHandler.obtainMessage(lines != null ? 1 : 2, lines).sendToTarget();
                }
            }
        });
    }

    public void setCrossLines(final String deviceId, final String channelId, final ArrayList<CrossLineView> crossLineViews, Handler handler) {
        // The size is read on the calling thread, so a null list fails here before anything is
        // submitted. The list itself is read later on the worker thread and is not copied.
        LogUtils.log("setDevCrossLineAsync - crossLineViewList: " + crossLineViews.size());
        getExecutor().submit(new ResponseObserver(handler) {
            @Override // com.mm.android.mobilecommon.task.ResponseObserver
            public void doRequest() throws BusinessException {
                ArrayList<DevCrossLineInfo> crossLineInfos = new ArrayList<>();
                Iterator it = crossLineViews.iterator();
                while (it.hasNext()) {
                    CrossLineView crossLineView = (CrossLineView) it.next();
                    DevCrossLineInfo devCrossLineInfo = new DevCrossLineInfo();
                    devCrossLineInfo.name = crossLineView.getLineName();
                    // ruleInt is the CrossType ordinal. Any value past CrossBoth is logged and
                    // clamped to CrossBoth, and rule carries the same number as text.
                    devCrossLineInfo.ruleInt = crossLineView.getCrossType().ordinal();
                    if (devCrossLineInfo.ruleInt > CrossLineView.CrossType.CrossBoth.ordinal()) {
                        LogUtils.log("setDevCrossLineAsync - 设置越线方向时存在异常，超出(0、1、2)范围 - ruleInt: " + devCrossLineInfo.ruleInt + " lineName: " + devCrossLineInfo.name);
                        devCrossLineInfo.ruleInt = CrossLineView.CrossType.CrossBoth.ordinal();
                    }
                    devCrossLineInfo.rule = String.valueOf(devCrossLineInfo.ruleInt);
                    try {
                        JSONArray points = new JSONArray();
                        // The point with the larger y is sent as the line's start point
                        PointF lineStartP = crossLineView.getLineStartP().y >= crossLineView.getLineEndP().y ? crossLineView.getLineStartP() : crossLineView.getLineEndP();
                        PointF lineEndP = crossLineView.getLineStartP().y >= crossLineView.getLineEndP().y ? crossLineView.getLineEndP() : crossLineView.getLineStartP();
                        // Logs only when the two points were swapped. Equal y values keep the
                        // original order; for example, start (100,50) and end (300,200) are sent
                        // as (300,200) then (100,50).
                        if (crossLineView.getLineStartP().y < crossLineView.getLineEndP().y) {
                            LogUtils.log("setDevCrossLineAsync - change getLineEndP to startP when lineAngle < 0 ; item.getLineName() : " + crossLineView.getLineName() + " item.getLineAngle(): " + crossLineView.getLineAngle());
                        }
                        JSONArray startPoint = new JSONArray();
                        // Each coordinate is divided by the view size and multiplied by 8191. For
                        // example, x=400 in an 800-wide view gives 4095.5, and y=300 in a 600-high
                        // view also gives 4095.5. The pair becomes position text such as
                        // [[x1,y1],[x2,y2]].
                        startPoint.put((lineStartP.x / crossLineView.getViewWidth()) * 8191.0f);
                        startPoint.put((lineStartP.y / crossLineView.getViewHeight()) * 8191.0f);
                        points.put(startPoint);
                        JSONArray endPoint = new JSONArray();
                        endPoint.put((lineEndP.x / crossLineView.getViewWidth()) * 8191.0f);
                        endPoint.put((lineEndP.y / crossLineView.getViewHeight()) * 8191.0f);
                        points.put(endPoint);
                        devCrossLineInfo.position = points.toString();
                        crossLineInfos.add(devCrossLineInfo);
                        LogUtils.log("setDevCrossLineAsync - startP: " + lineStartP.toString() + " endP: " + lineEndP.toString() + " item.getViewWidth(): " + crossLineView.getViewWidth() + " item.getViewHeight(): " + crossLineView.getViewHeight() + " crossLineInfo.position: " + devCrossLineInfo.position);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log("setDevCrossLineAsync - Exception: " + e.toString());
                    }
                    LogUtils.log("setDevCrossLineAsync - crossLineInfo.name: " + devCrossLineInfo.name + " crossLineInfo.rule: " + devCrossLineInfo.rule + " crossLineInfo.position: " + devCrossLineInfo.position);
                }
                // The request is sent even when the list is empty, for example when there were no
                // views or every line failed conversion.
                boolean result = AiDetectionModelImpl.this.client.setDevCrossLine(deviceId, channelId, crossLineInfos, 15000);
                Handler callbackHandler = getHandler();
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
                }
            }
        });
    }

    @Override // com.mm.android.playmodule.previewsetting.model.AiDetectionModel
    public void setRuleEnabled(final String deviceId, final String channelId, final String enable, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override // com.mm.android.mobilecommon.task.BaseCallbackTask
            public void doRequest() throws BusinessException {
                // enable is passed to the client as the same string the caller gave.
                boolean result = AiDetectionModelImpl.this.client.setRuleEnabled(deviceId, channelId, enable, 15000);
                Handler callbackHandler = getHandler();
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
                }
            }
        };
    }

    @Override // com.mm.android.mobilecommon.base.mvp.MvpPresenter
    public void release() {
        // Only the dispatcher-based calls depend on this; clearing the field lets the next
        // getExecutor call build a new dispatcher.
        if (this.executor != null) {
            this.executor.dispose();
            this.executor = null;
        }
    }

    @Override // com.mm.android.playmodule.previewsetting.model.AiDetectionModel
    public void getRegions(final String deviceId, final String channelId, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override // com.mm.android.mobilecommon.task.BaseCallbackTask
            public void doRequest() throws BusinessException {
                // The returned region list, which may be null or empty, is sent as what 1 without
                // any checks.
                List<Region> regions = AiDetectionModelImpl.this.client.getRegions(deviceId, channelId, 15000);
                Handler callbackHandler = getHandler();
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, regions).sendToTarget();
                }
            }
        };
    }

    @Override // com.mm.android.playmodule.previewsetting.model.AiDetectionModel
    public void setAiDetection(final String deviceId, final String channelId, final AiDetectionInfo aiDetectionInfo, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override // com.mm.android.mobilecommon.task.BaseCallbackTask
            public void doRequest() throws BusinessException {
                boolean result = AiDetectionModelImpl.this.client.setAiDetection(deviceId, channelId, aiDetectionInfo, 15000);
                Handler callbackHandler = getHandler();
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
                }
            }
        };
    }

    @Override // com.mm.android.playmodule.previewsetting.model.AiDetectionModel
    public void getAiDetection(final String deviceId, final String channelId, final AiDetectionReqParams aiDetectionReqParams, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override // com.mm.android.mobilecommon.task.BaseCallbackTask
            public void doRequest() throws BusinessException {
                // The request parameters go to the client unchanged, and the returned info is sent
                // as what 1.
                AiDetectionInfo aiDetectionInfo = AiDetectionModelImpl.this.client.getAiDetection(deviceId, channelId, aiDetectionReqParams, 15000);
                Handler callbackHandler = getHandler();
                if (callbackHandler != null) {
                    callbackHandler.obtainMessage(1, aiDetectionInfo).sendToTarget();
                }
            }
        };
    }
}
