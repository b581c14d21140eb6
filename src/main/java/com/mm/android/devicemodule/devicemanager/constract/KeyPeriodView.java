package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.devicemodule.devicemanager.views.PeriodView;
import android.content.Context;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;

import java.util.List;

public interface KeyPeriodView extends MvpView {

    Context getContext();

    /** The key's daily use time, as shown. */
    void setKeyPeriod(String timeText);

    String getKeyName();

    String getPhone();

    String getLocation();

    /**
     * Periods use PeriodView.Period, which ties this interface to that view class.
     */
    List<PeriodView.Period> getPeriods();

    boolean isKeyValid();

    void setEditable(boolean editable);

    void setSelectedPeriods(List<PeriodView.Period> periods);

    void addEditWatchers();

    /** The key page shows the name with the whole key (showSecretKey). */
    default void showKeyName(String name) {
    }

    void hideSwitch();

    /**
     * Delete flag and key arrive in one call, so both are set together.
     */
    void finishWithKey(boolean deleted, DevKeyInfo keyInfo);

    void showSecretKey(SecretKeyInfo secretKeyInfo);
}
