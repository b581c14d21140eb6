/*
 * Edits one lock key in the cloud, addressed by the lock's serial taken from the opening intent.
 * The view supplies the key being edited. Add, update and delete each show a progress dialog and
 * report success through a LockCallHandler; update first deletes the key's user number and then
 * adds the key. The presenter also formats and checks the key's daily use window, written as
 * "HH:mm-HH:mm", whose defaults cover the whole day.
 */
package com.mm.android.blelockmodule.impl;

import android.content.Intent;
import android.os.Message;

import com.mm.android.blelockmodule.contract.BleKeyEditView;
import com.mm.android.blelockmodule.utils.BleCryptoUtils;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.Calendar;

/**
 * Adds, updates and deletes a key of the lock in the cloud. A key's day time is "HH:mm"-"HH:mm";
 * a range must last at least ten minutes.
 */
public class BleKeyEditPresenter implements BasePresenter {
    static final String DEFAULT_START = "00:00";
    static final String DEFAULT_END = "23:59";

    private final BleKeyEditView view;
    private LockBean lockBean;

    public BleKeyEditPresenter(BleKeyEditView view) {
        this.view = view;
    }

    /**
     * Must run before any cloud call; until then sn() yields null.
     */
    public void initIntent(Intent intent) {
        lockBean = (LockBean) intent.getSerializableExtra("intent_lock_bean");
    }

    public String getDefaultStartTime() {
        return DEFAULT_START;
    }

    public String getDefaultEndTime() {
        return DEFAULT_END;
    }

    public String getDefaultUseTime() {
        return DEFAULT_START + "-" + DEFAULT_END;
    }

    /** The days the key stays valid, -1 for permanent. */
    public int getValidDays() {
        // No key yet counts as 0 days, which, like a zero span from DateUtils, comes back as -1,
        // meaning permanent.
        BleKeyInfo key = view.getKeyInfo();
        long days = key == null ? 0 : DateUtils.getValidDays(key.getStartTimeValid(), key.getEndTimeValid());
        return days == 0 ? -1 : (int) days;
    }

    public Calendar parseStartTime(String time) {
        return parse(time);
    }

    public Calendar parseEndTime(String time) {
        return parse(time);
    }

    private static Calendar parse(String time) {
        // Accepts one or two hour digits and exactly two minute digits, e.g. "7:05" but not
        // "07:5"; anything else returns null.
        if (time == null || !time.matches("\\d{1,2}:\\d{2}")) {
            return null;
        }
        String[] parts = time.split(":");
        // The date, seconds and milliseconds stay those of the current moment; only the hour and
        // minute are set.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        return calendar;
    }

    public boolean isValidTimeRange(int beginHour, int beginMinute, int endHour, int endMinute) {
        // Compares minutes since midnight: 08:00-08:10 gives 490-480 = 10 and passes, while
        // 23:55-00:05 is negative and fails, so a range cannot wrap past midnight.
        return (endHour * 60 + endMinute) - (beginHour * 60 + beginMinute) >= 10;
    }

    public void saveTimeRange(int beginHour, int beginMinute, int endHour, int endMinute) {
        // Each end goes through BleCryptoUtils.formatTime and the two are joined with a dash, the
        // same shape as getDefaultUseTime.
        view.onUseTimeChanged(BleCryptoUtils.formatTime(beginHour, beginMinute) + "-" + BleCryptoUtils.formatTime(endHour, endMinute));
    }

    public void addKey() {
        add(view.getKeyInfo());
    }

    /** The cloud keeps a key by its user number: the old entry goes, the edited one comes in. */
    public void updateKey() {
        final BleKeyInfo key = view.getKeyInfo();
        view.showProgressDialog();
        // The add runs only from this delete's onDone, so the new entry is written after the old
        // one is gone.
        ProviderLocator.getBleLockProvider().deleteLockKey(sn(), key.getUserNumber(), new LockCallHandler(view) {
            @Override
            void onDone(Message msg) {
                add(key);
            }
        });
    }

    private void add(BleKeyInfo key) {
        view.showProgressDialog();
        ProviderLocator.getBleLockProvider().addLockKey(sn(), key, new LockCallHandler(view) {
            @Override
            void onDone(Message msg) {
                view.onSubmitSuccess();
            }
        });
    }

    /** Deletes the key; from tells the page that asked (2 the delete button). */
    public void deleteKey(int from) {
        view.showProgressDialog();
        ProviderLocator.getBleLockProvider().deleteLockKey(sn(), view.getKeyInfo().getUserNumber(), new LockCallHandler(view) {
            @Override
            void onDone(Message msg) {
                view.onDeleteSuccess();
            }
        });
    }

    /** Leaving without saving drops the key that was being added. */
    public void saveOnExit(int keySettingType) {
        view.finish();
    }

    private String sn() {
        return lockBean == null ? null : lockBean.getDeviceSN();
    }
}
