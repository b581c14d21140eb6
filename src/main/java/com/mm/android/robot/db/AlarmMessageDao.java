package com.mm.android.robot.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.android.mobilecommon.entity.device.DHIotAlarmMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The robot's exception messages the user has read, kept on the phone (one JSON list in the app's
 * preferences); a message saved again replaces the one with its alarm id.
 */
public class AlarmMessageDao {
    private static final String KEY = "robot_read_alarm_messages";
    private final SharedPreferences preferences;

    public AlarmMessageDao(Context context) {
        preferences = context.getSharedPreferences("robot_alarm_messages", Context.MODE_PRIVATE);
    }

    public synchronized List<DHIotAlarmMessage> getAll() {
        List<DHIotAlarmMessage> list = new Gson().fromJson(preferences.getString(KEY, "[]"), new TypeToken<List<DHIotAlarmMessage>>() {
        }.getType());
        return list == null ? new ArrayList<DHIotAlarmMessage>() : list;
    }

    public synchronized void save(DHIotAlarmMessage message) {
        List<DHIotAlarmMessage> list = getAll();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAlarmId() != null && list.get(i).getAlarmId().equals(message.getAlarmId())) {
                list.remove(i);
            }
        }
        list.add(message);
        preferences.edit().putString(KEY, new Gson().toJson(list)).apply();
    }
}
