/*
 * Edits one door-lock key. dispatchIntentData supplies the channel and key, and loadSecretKey
 * fetches the key's detail and fills the view. The view's callbacks then update the shared fields
 * (modified, hijackAlarm, effectTime, start, end), and saveSecretKey or deleteKey sends the result
 * to the cloud. Both end in finish, which hands keyInfo back with a deleted flag. The daily window
 * is kept in start and end, of which only hour and minute are used. Both stay null until a loaded
 * period or setRange fills them, and saving falls back to the whole day when they are null.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.CalendarView;
import com.mm.android.devicemodule.devicemanager.constract.KeyPeriodView;
import com.mm.android.devicemodule.devicemanager.views.PeriodView;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.EffectPeriod;
import com.mm.android.mobilecommon.entity.things.Period;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One door-lock key ("DHCHANNEL_INFO", "DEV_KEYS_KEY_INFO" extras): its detail from
 * things.control.GetSecretKeyDetail (name, days valid, week days and daily time, hijack alarm),
 * saved with SetDevKeys or deleted with DeleteDevKeys; either hands the key back to the list.
 */
public class KeyEditPresenter<V extends KeyPeriodView> implements CalendarView {
    private static final int TIMEOUT = 20000;
    /**
     * This is the shortest daily window, in minutes, that isPeriodLongEnough accepts.
     */
    private static final int MIN_MINUTES = 10;

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private DHChannel channel;
    private DevKeyInfo keyInfo;
    /**
     * This holds the loaded detail. It stays null until loadSecretKey succeeds, and isEmpty and
     * isValid test it.
     */
    private SecretKeyInfo secretKey;
    /**
     * This is set by the view through setModified and cleared after a load or a successful save.
     */
    private boolean modified;
    private boolean hijackAlarm;
    /**
     * The value is -1 until a key is loaded or the view sets a number of days.
     */
    private int effectTime = -1;
    private Calendar start;
    private Calendar end;

    public KeyEditPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        channel = (DHChannel) intent.getSerializableExtra("DHCHANNEL_INFO");
        keyInfo = (DevKeyInfo) intent.getSerializableExtra("DEV_KEYS_KEY_INFO");
    }

    @Override
    public void loadSecretKey() {
        V v = view.get();
        // Without the view, the channel or the key, nothing is loaded and no dialog shows.
        if (v == null || channel == null || keyInfo == null) {
            return;
        }
        // Only a shared channel makes the page read-only.
        v.setEditable(hasEditRight());
        v.showProgressDialog();
        calls.run(new CloudCalls.Call<SecretKeyInfo>() {
            @Override
            public SecretKeyInfo run() throws BusinessException {
                return ProviderLocator.getSaasProvider().querySecretKey(channel.getDeviceId(), keyInfo.getType().name(), keyInfo.getKeyId(), TIMEOUT);
            }
        }, new CloudCalls.Done<SecretKeyInfo>() {
            @Override
            public void done(SecretKeyInfo info) {
                V v = view.get();
                // If the view is gone or inactive, the answer is dropped, so secretKey stays null
                // and the dialog is not dismissed here.
                if (v == null || !v.isViewActive()) {
                    return;
                }
                v.dismissProgressDialog();
                secretKey = info;
                hijackAlarm = info.isbHijackAlarm();
                effectTime = info.getEffectTime();
                List<PeriodView.Period> days = new ArrayList<>();
                // Each period adds its day, but start and end are overwritten on each pass, so the
                // window shown is the last period's. For example, MONDAY 08:00:00-18:00:00
                // followed by TUESDAY 09:30:00-17:00:00 shows 09:30-17:00.
                for (EffectPeriod period : info.getPeriods()) {
                    // Days are mapped by enum name, so a Period name missing from
                    // PeriodView.Period makes valueOf throw IllegalArgumentException.
                    days.add(PeriodView.Period.valueOf(period.getPeriod().name()));
                    start = time(period.getBeginTime());
                    end = time(period.getEndTime());
                }
                v.showSecretKey(info);
                v.setSelectedPeriods(days);
                // With no periods, or with times that do not parse, the period text is left as the
                // view had it.
                if (start != null && end != null) {
                    v.setKeyPeriod(text(start) + "-" + text(end));
                }
                // the watchers go on once the key shows, so that only the user's edits count
                v.addEditWatchers();
                // The flag is reset last so that a freshly loaded key starts out unchanged.
                modified = false;
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.showToastInfo(R.string.device_manager_key_load_failed);
                }
            }
        });
    }

    /** Saves the key as the page shows it. */
    @Override
    public void saveSecretKey() {
        V v = view.get();
        if (v == null || channel == null || keyInfo == null) {
            return;
        }
        // The info is built fresh from the view and the presenter's fields, not from secretKey, so
        // anything not set here keeps SecretKeyInfo's defaults.
        final SecretKeyInfo info = new SecretKeyInfo();
        // The key type is converted by name between the two enums, so a name missing from
        // SecretKeyInfo.KeyType makes valueOf throw.
        info.setType(SecretKeyInfo.KeyType.valueOf(keyInfo.getType().name()));
        info.setKeyId(keyInfo.getKeyId());
        // KeyPeriodView names the name field getKeyId, the phone getUserName and the address getDeviceType.
        info.setName(v.getKeyName());
        info.setEffectTime(effectTime);
        info.setbHijackAlarm(v.isKeyValid());
        info.setPhone(v.getPhone());
        info.setLocation(v.getLocation());
        List<EffectPeriod> periods = new ArrayList<>();
        // Every selected day gets the same window. With no window it is 00:00:00-23:59:59;
        // otherwise, for example, start 08:05 and end 18:30 give 08:05:00-18:30:00. The seconds
        // are always 00.
        for (PeriodView.Period day : v.getPeriods()) {
            EffectPeriod period = new EffectPeriod();
            period.setPeriod(Period.valueOf(day.name()));
            period.setBeginTime(start == null ? "00:00:00" : text(start) + ":00");
            period.setEndTime(end == null ? "23:59:59" : text(end) + ":00");
            periods.add(period);
        }
        info.setPeriods(periods);
        v.showProgressDialog();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().saveSecretKey(channel.getDeviceId(), info, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                // Only the name and the hijack-alarm flag are copied back into keyInfo, the flag
                // as the string "true" or "false", for whoever receives keyInfo from finish.
                keyInfo.setName(info.getName());
                keyInfo.setHijackAlarm(String.valueOf(info.isbHijackAlarm()));
                modified = false;
                // Passing false hands the key back as edited, not deleted.
                finish(false);
            }

            @Override
            public void failed(BusinessException e) {
                failedToast(R.string.device_manager_save_failed);
            }
        });
    }

    /** Deletes the key. */
    @Override
    public void deleteKey() {
        V v = view.get();
        if (v == null || channel == null || keyInfo == null) {
            return;
        }
        v.showProgressDialog();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().deleteDeviceKeys(channel.getDeviceId(), keyInfo.getType().name(), keyInfo.getKeyId(), TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                // Passing true marks the key as deleted for the receiver.
                finish(true);
            }

            @Override
            public void failed(BusinessException e) {
                failedToast(R.string.device_manager_key_delete_failed);
            }
        });
    }

    /**
     * This is the shared end of save and delete. It closes the dialog and returns keyInfo with the
     * deleted flag; if the view is gone, nothing happens.
     */
    private void finish(boolean deleted) {
        V v = view.get();
        if (v != null) {
            v.dismissProgressDialog();
            v.finishWithKey(deleted, keyInfo);
        }
    }

    private void failedToast(int resId) {
        V v = view.get();
        if (v != null) {
            v.dismissProgressDialog();
            v.showToastInfo(resId);
        }
    }

    @Override
    public boolean hasEditRight() {
        // With no channel the page stays editable.
        return channel == null || !channel.isShared();
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public void setModified(boolean changed) {
        modified = changed;
    }

    @Override
    public void setHijackAlarm(boolean enabled) {
        hijackAlarm = enabled;
    }

    @Override
    public int getEffectTime() {
        return effectTime;
    }

    @Override
    public void setEffectTime(int days) {
        effectTime = days;
    }

    @Override
    public Calendar getStartCalendar() {
        return start;
    }

    @Override
    public Calendar getEndCalendar() {
        return end;
    }

    @Override
    public boolean isEmpty() {
        return secretKey == null;
    }

    /** A loaded key whose hijack alarm, when on, has its phone. */
    @Override
    public boolean isValid() {
        // The phone checked is the loaded key's, not the view's. With the alarm off, any loaded
        // key passes; with it on, a null phone fails and an empty string passes.
        return secretKey != null && (!hijackAlarm || secretKey.getPhone() != null);
    }

    /** A daily use time lasts at least ten minutes. */
    @Override
    public boolean isPeriodLongEnough(int startHour, int startMinute, int endHour, int endMinute) {
        // The check compares minutes since midnight. For example, 08:00 to 08:10 gives 490 - 480 =
        // 10 and passes, while 08:00 to 08:09 gives 9 and fails. An end before the start gives a
        // negative value and fails, so a window cannot cross midnight.
        return (endHour * 60 + endMinute) - (startHour * 60 + startMinute) >= MIN_MINUTES;
    }

    @Override
    public void setRange(int startHour, int startMinute, int endHour, int endMinute) {
        // The picked times go through the same text form as loaded times, so both paths build
        // their Calendars alike.
        start = time(String.format(Locale.US, "%02d:%02d", startHour, startMinute));
        end = time(String.format(Locale.US, "%02d:%02d", endHour, endMinute));
        V v = view.get();
        if (v != null) {
            v.setKeyPeriod(text(start) + "-" + text(end));
        }
    }

    private static Calendar time(String text) {
        // This accepts "H:mm" or "HH:mm" followed by anything, such as seconds. Null or any other
        // form gives null, which callers treat as no window.
        if (text == null || !text.matches("\\d{1,2}:\\d{2}.*")) {
            return null;
        }
        String[] parts = text.split(":");
        // The Calendar carries the current date; only its hour and minute are read back, through
        // text.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        return c;
    }

    private static String text(Calendar c) {
        // Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
