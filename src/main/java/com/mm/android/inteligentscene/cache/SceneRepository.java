/*
 * Wraps each smart-scene server request in a task that reports its result through an Android
 * Handler. Every method creates an anonymous BaseCallbackTask bound to the given handler and keeps
 * no reference to it, so BaseCallbackTask decides when handleBusiness runs. handleBusiness makes
 * one call on the smart-scene provider from ProviderLocator, passing a timeout argument of 15000.
 * It then posts a message with what 1 and the provider's return value as obj. Failures leave
 * handleBusiness as BusinessException, so BaseCallbackTask decides how they reach the handler. The
 * class holds no state.
 */
package com.mm.android.inteligentscene.cache;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.AddAutomationRequestInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.AddSmartSceneInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceTriggerInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetMixtureSenceInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.HomeSortInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ModeAndAbilityInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SmartSceneGroupInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.UpdateSmartSceneInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.HashMap;
import java.util.List;

public class SceneRepository implements MvpPresenter {

    public void getModeAndAbilityInfo(final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // The message obj is the ModeAndAbilityInfo exactly as the provider returned it.
                ModeAndAbilityInfo result = ProviderLocator.getSmartSceneProvider().getModeAndAbility(15000);
                // The result is sent only while the task still holds a handler. Otherwise it is
                // dropped without notice.
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    // what is 1 for every outcome, so the receiving handler tells results apart by
                    // the type and value of obj.
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    public void setSceneEnabled(final long sceneId, final boolean isOpen, final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // The boolean is boxed into obj, so a false result still arrives as what 1, and
                // the receiver must read obj to see whether it was applied.
                boolean result = ProviderLocator.getSmartSceneProvider().setSmartSceneEnabled(sceneId, isOpen, 15000);
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    public void addAutomation(final AddAutomationRequestInfo request, final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // The returned long is boxed into a Long for the message obj.
                long result = ProviderLocator.getSmartSceneProvider().addAutomation(request, 15000);
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    public void addSmartScene(final AddSmartSceneInfo info, final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // Same pattern as addAutomation: the provider's long result is boxed and sent as
                // obj.
                long result = ProviderLocator.getSmartSceneProvider().addSmartScene(info, 15000);
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    public void deleteScene(final long sceneId, final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // The receiver reads the Boolean in obj to learn the provider's answer.
                boolean result = ProviderLocator.getSmartSceneProvider().deleteSmartScene(sceneId, 15000);
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    public void renameScene(final long sceneId, final String sceneName, final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // Passes the id and new name through unchanged. No check is made here on the name.
                boolean result = ProviderLocator.getSmartSceneProvider().renameSmartScene(sceneId, sceneName, 15000);
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    public void deleteAutomation(final long sceneId, final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // Uses the provider's automation delete, separate from deleteSmartScene, so the
                // caller must pick the method that matches the entry's type.
                boolean result = ProviderLocator.getSmartSceneProvider().deleteAutomation(sceneId, 15000);
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    public void saveSceneAction(final String sceneId, final String deviceId, final long icon, final String[] keys, final HashMap values, final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // The provider takes deviceId before sceneId, the reverse of this method's
                // parameter order, plus the literal "1" as its third argument.
                boolean result = ProviderLocator.getSmartSceneProvider().saveSceneAction(deviceId, sceneId, "1", keys, values, 15000);
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    public void getDeviceActions(final String productId, final String SN, final String channel, final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // productId, SN and channel are passed through as given. The GetDeviceActionInfo
                // result goes out as obj.
                GetDeviceActionInfo result = ProviderLocator.getSmartSceneProvider().getDeviceActions(productId, SN, channel, 15000);
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    public void getDeviceTriggers(final String productId, final String SN, final String channel, final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // Mirrors getDeviceActions with the same three device arguments, but asks for
                // triggers.
                GetDeviceTriggerInfo result = ProviderLocator.getSmartSceneProvider().getDeviceTriggers(productId, SN, channel, 15000);
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    public void getMixtureScenes(final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // Takes no parameters besides the timeout. The GetMixtureSenceInfo result goes out
                // as obj.
                GetMixtureSenceInfo result = ProviderLocator.getSmartSceneProvider().getMixtureScenes(15000);
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    public void getSceneGroup(final Long sceneGroupId, final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // sceneGroupId is a boxed Long and is passed to the provider as it is.
                SmartSceneGroupInfo result = ProviderLocator.getSmartSceneProvider().getSceneGroup(sceneGroupId, 15000);
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    public void saveHomeSort(final List<HomeSortInfo> homeSortList, final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // The caller's list is passed by reference, so changing it before the task runs
                // changes what is sent.
                boolean result = ProviderLocator.getSmartSceneProvider().saveHomeSort(homeSortList, 15000);
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    public void saveSceneRule(final long sceneId, final String sceneName, final String sceneDesc, final List<ConditionInfo> conditionList,
                              final List<ActionInfo> actionList, final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // Sends the id, name, description, condition list and action list in one call. The
                // lists are passed by reference.
                boolean result = ProviderLocator.getSmartSceneProvider().saveSceneRule(sceneId, sceneName, sceneDesc, conditionList, actionList, 15000);
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    public void updateSmartScene(final UpdateSmartSceneInfo info, final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void handleBusiness() throws BusinessException {

                // Ends the set of requests. The update object is passed as given, and the Boolean
                // result goes out as obj.
                boolean result = ProviderLocator.getSmartSceneProvider().updateSmartScene(info, 15000);
                Handler suHandler = getHandler();
                if (suHandler != null) {
                    suHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }
}
