/*
 * Loads a robot's appointment property from the device-property service and splits the entries:
 * active ones go to the displayed list, and inactive ones are kept as do-not-disturb periods. It
 * writes the full set back whenever an appointment is toggled or deleted. Loading starts in
 * onViewReady and runs again when an EventMessage tagged "tag_appointment_save" arrives on the
 * main thread. Toggle and delete change the local list first, then send both lists with the stored
 * timeZone and timeZoneSec, and undo the local change if the request fails. Every request uses the
 * deviceId and productId taken from the arguments by readArguments.
 */
package com.mm.android.robot.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lc.base.BasePresenter;
import com.lc.btl.http.LfResult;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.robot.R;
import com.mm.android.robot.base.ResponseSubscriber;
import com.mm.android.robot.contract.AppointmentListView;
import com.mm.android.robot.contract.CleanModeView;
import com.mm.android.robot.event.common.EventMessage;
import com.mm.android.robot.devicestate.RobotStatusCache;
import com.mm.android.robot.helper.AppointmentTimeUtils;
import com.mm.android.robot.model.AppointmentBean;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.lc.stl.http.HttpResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppointmentPresenter2 extends BasePresenter<AppointmentListView> implements CleanModeView {
    /**
     * Timeout in milliseconds (20000), passed to both the read and the write request.
     */
    private final int requestTimeout = 20 * 1000;
    final RobotStatusCache statusCache = RobotStatusCache.getInstance();
    private String deviceId = "";
    private String productId = "";
    /**
     * Read from the last load (0 when absent). It is used to format display times, written back
     * unchanged on each save, and passed to the editor.
     */
    private int timeZone;
    private int timeZoneSec;
    /**
     * Active entries only; every position received from the view indexes this list.
     */
    private ArrayList<AppointmentBean> appointments = new ArrayList<>();
    /**
     * Inactive entries are never displayed here, but they are appended to every save so that the
     * write does not drop them.
     */
    private ArrayList<AppointmentBean> noDisturbList = new ArrayList<>();

    public AppointmentPresenter2(AppointmentListView view) {
        super(view);
    }

    @Override
    public void onViewReady(Bundle savedInstanceState, Bundle readIntentData) {
        super.onViewReady(savedInstanceState, readIntentData);
        loadAppointments();
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if (arguments != null) {
            // Bundle.getString returns null for a missing key, which replaces the "" default.
            productId = arguments.getString("product_id");
            deviceId = arguments.getString("device_id");
        }
    }

    /**
     * Mutates the beans in place. Each one gets a display time derived from its start time and
     * timeZone, and area mode is switched on when it has at least one segment tag id.
     */
    private void formatAppointments(List<AppointmentBean> appointments) {
        if (appointments == null || appointments.size() == 0) {
            return;
        }
        for (AppointmentBean appointment : appointments) {
            appointment.setTime(AppointmentTimeUtils.formatTime(timeZone, appointment.getStartTime()));
            if (appointment.getSegmentTagIds() != null && appointment.getSegmentTagIds().size() > 0) {
                appointment.setAreaMode(true);
            }
        }
        LogUtils.debug("303828", JsonUtils.toJson(appointments));
    }

    private void loadAppointments() {
        request("获取预约、勿扰列表", new ResponseSubscriber(getLoadingView()) {
            @Override
            public HttpResult call() throws Exception {
                return createRequest();
            }

            @Override
            public HttpResult<Map<String, Object>> createRequest() throws Exception {
                Map<String, Object> query = new HashMap<String, Object>();
                // The property name comes from the shared status cache; the query map is sent
                // empty.
                return LfResult.success(ProviderLocator.getSaasProvider().getDeviceProperties(deviceId, productId, statusCache.appointmentGetProperty, query, requestTimeout));
            }

            @Override
            public void onAfterCall() {
                super.onAfterCall();
                cancelLoading();
            }

            @Override
            public boolean onFailure(HttpResult result) {
                // On failure the current list is shown again unchanged.
                getBoundView().showAppointmentList(appointments);
                return true;
            }

            @Override
            public void onSuccess(HttpResult result) {
                super.onSuccess(result);
                Map data = (Map) result.getData();
                if (data == null) {
                    getBoundView().showAppointmentList(appointments);
                    return;
                }

                LogUtils.debug("303828", "预约、勿扰数据: " + JsonUtils.toJson(data));
                Object appointmentResult = data.containsKey(statusCache.appointmentResultKey) ? data.get(statusCache.appointmentResultKey) : null;
                Map map = appointmentResult != null ? (Map) appointmentResult : null;

                if (map == null) {
                    getBoundView().showAppointmentList(appointments);
                    return;
                }
                // Cast through Number so that any numeric type in the parsed map works; for
                // example, 8.0 yields 8.
                timeZone = map.containsKey("timeZone") ? ((Number) map.get("timeZone")).intValue() : 0;
                timeZoneSec = map.containsKey("timeZoneSec") ? ((Number) map.get("timeZoneSec")).intValue() : 0;
                ArrayList<AppointmentBean> newAppointmentList = null;
                if (map.containsKey("value")) {
                    // This unchecked cast does not convert the elements, so below they are
                    // round-tripped through JSON to obtain real AppointmentBean objects.
                    newAppointmentList = (ArrayList<AppointmentBean>) map.get("value");
                }
                // A missing or empty value clears the displayed appointments and noDisturbList.
                if (newAppointmentList == null || newAppointmentList.size() == 0) {
                    appointments.clear();
                    noDisturbList.clear();
                    getBoundView().showAppointmentList(appointments);
                    return;
                }
                Type resultType = new TypeToken<List<AppointmentBean>>() {
                }.getType();
                List<AppointmentBean> resultList = (List<AppointmentBean>) JsonUtils.fromJson(JsonUtils.toJson(newAppointmentList), resultType);
                // If parsing yields null, both lists keep their previous contents but are still
                // formatted and shown.
                if (resultList != null) {
                    appointments.clear();
                    noDisturbList.clear();
                    // inactive entries are kept apart as do-not-disturb periods
                    for (AppointmentBean bean : resultList) {
                        if (bean.isActive()) {
                            appointments.add(bean);
                        } else {
                            noDisturbList.add(bean);
                        }
                    }
                }
                // Only the active list is formatted, because only it is displayed.
                formatAppointments(appointments);
                getBoundView().showAppointmentList(appointments);

            }
        });
    }

    @Override
    public void toggleAppointment(int position) {
        // An out-of-range position throws from ArrayList.get; the null check only covers a null
        // element.
        AppointmentBean appointmentBean = appointments.get(position);
        if (appointmentBean != null) {
            updateAppointment(true, appointmentBean, position);
        }
    }

    @Override
    public void deleteAppointment(int position) {
        AppointmentBean appointmentBean = appointments.get(position);
        if (appointmentBean != null) {
            updateAppointment(false, appointmentBean, position);
        }
    }

    /**
     * unlock true flips the bean's unlock flag, and false removes the bean. The change is made
     * locally before the request, so the request body already reflects it.
     */
    private void updateAppointment(boolean unlock, final AppointmentBean appointment, final int position) {
        if (unlock) {
            appointment.setUnlock(!appointment.isUnlock());
        } else {
            // Removes the first element equal to the bean.
            appointments.remove(appointment);
        }
        request("saveAppointment", new ResponseSubscriber(getLoadingView()) {
            @Override
            public HttpResult call() throws Exception {
                return createRequest();
            }

            @Override
            public HttpResult<Boolean> createRequest() throws Exception {
                final Map<String, Object> query = new HashMap<String, Object>();
                Map<String, Object> timeZoneData = new HashMap<String, Object>();
                timeZoneData.put("timeZone", timeZone);
                timeZoneData.put("timeZoneSec", timeZoneSec);
                List<AppointmentBean> appointmentBeans = new ArrayList<AppointmentBean>();
                // Active entries go first, then the do-not-disturb entries, so the device receives
                // the complete set.
                appointmentBeans.addAll(appointments);
                appointmentBeans.addAll(noDisturbList);
                timeZoneData.put("value", appointmentBeans);
                // The body is one JSON string under appointmentValueKey, shaped as an object with
                // timeZone, timeZoneSec and value.
                query.put(statusCache.appointmentValueKey, JsonUtils.toJson(timeZoneData));
                return LfResult.success(ProviderLocator.getSaasProvider().setDeviceProperties(deviceId, productId, statusCache.appointmentSetProperty, query, requestTimeout));
            }

            @Override
            public boolean onFailure(HttpResult result) {
                if (unlock) {
                    getBoundView().showMessage(BasePresenter.getString(R.string.user_account_info_update_failed));
                    // Flipping the flag a second time restores the state it had before the toggle.
                    appointment.setUnlock(!appointment.isUnlock());
                } else {
                    getBoundView().showMessage(BasePresenter.getString(R.string.device_setting_delete_failed));
                    // Reinserts the bean at its old index. For example, deleting position 2 of 5
                    // and then failing puts the bean back at index 2 and restores the original
                    // order.
                    appointments.add(position, appointment);
                }
                return true;
            }

            @Override
            public void onSuccess(HttpResult result) {
                super.onSuccess(result);
                if (unlock) {
                    getBoundView().showMessage(BasePresenter.getString(R.string.user_account_info_update_success));
                } else {
                    getBoundView().showMessage(BasePresenter.getString(R.string.common_delete_success));
                    // After a delete the list is shown again because an item vanished; a toggle
                    // only needs the refresh below.
                    getBoundView().showAppointmentList(appointments);
                }
                getBoundView().refreshAppointmentList();
            }
        });
    }

    @Override
    public void editAppointment(int position) {
        // Position -1 means adding a new appointment. With 9 or more active appointments the add
        // is refused, while editing an existing position is still allowed.
        if (position == -1 && appointments.size() >= 9) {
            getBoundView().showMessage(BasePresenter.getString(R.string.sweeper_clean_appoint_add_limit));
            return;
        }
        // The extras of the launching intent are reused as the editor's arguments. When there are
        // no extras, the editor is not opened.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.putInt("timeZone", timeZone);
            bundle.putInt("timeZoneSec", timeZoneSec);
            bundle.putParcelableArrayList("appointmentList", appointments);
            bundle.putParcelableArrayList("noDisturbList", noDisturbList);
            bundle.putInt("position", position);
            getBoundView().openAppointmentEditor(bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRobotEvent(EventMessage eventMessage) {
        // Reloads so that a save made in the editor shows up in this list.
        if (TextUtils.equals(eventMessage.getTag(), "tag_appointment_save")) {
            loadAppointments();
        }
    }
}
