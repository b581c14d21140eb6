/*
 * Loads and saves a doorbell's third-party chime settings through the cloud provider, for the
 * device id taken from the intent. loadChimeInfo queries the chime. On success it records whether
 * the response carried a two-entry length range, then pushes the range, the type and the current
 * length to the view, and shows the length row only for an electronic chime with such a range.
 * saveChimeConfig writes the chosen type and length and, in its saved callback, toasts and closes
 * the page. Both calls go through one CloudCalls instance, which onDestroy disposes, and the view
 * is held weakly so each callback looks it up again.
 */
package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.AlarmSettingsView;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceView;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.telberen.client.api.transfer.doorbell.ThirdRingTypeQuery;

import java.lang.ref.WeakReference;

/**
 * The third-party chime of a doorbell ("device_id" extra): its type, 1 mechanical or 2 electronic,
 * and an electronic chime's ringtone length (transfer.doorbell.ThirdRingTypeQuery), set with
 * ThirldRingTypeNotify.
 */
public class ThirdPartChimePresenter<V extends TimeSliceView> implements AlarmSettingsView {
    /**
     * Passed as the timeout of both cloud calls here.
     */
    private static final int TIMEOUT = 20000;
    /**
     * The chime type for which the ringtone-length row may be shown.
     */
    private static final int ELECTRONIC = 2;

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    /**
     * Set only in loadChimeInfo's success callback, so isRingtoneLengthSupported answers false
     * until a load has succeeded.
     */
    private boolean lengthSupported;

    public ThirdPartChimePresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
    }

    /** An electronic chime's ringtone length can be set when the device names the lengths it takes. */
    @Override
    public boolean isRingtoneLengthSupported() {
        return lengthSupported;
    }

    @Override
    public void loadChimeInfo() {
        calls.run(new CloudCalls.Call<ThirdRingTypeQuery.ResponseData>() {
            @Override
            public ThirdRingTypeQuery.ResponseData run() throws BusinessException {
                return ProviderLocator.getSaasProvider().queryThirdRingType(deviceId, "0", TIMEOUT);
            }
        }, new CloudCalls.Done<ThirdRingTypeQuery.ResponseData>() {
            @Override
            public void done(ThirdRingTypeQuery.ResponseData chime) {
                V v = view.get();
                // A result that arrives after the view is gone or inactive is dropped whole, and
                // lengthSupported keeps its earlier value.
                if (v == null || !v.isViewActive()) {
                    return;
                }
                // A range such as [a, b] gives true; a null range or one with one or three entries
                // gives false.
                lengthSupported = chime.ringtimeRange != null && chime.ringtimeRange.size() == 2;
                // The range goes to the view as received, even when it is null or does not have
                // two entries.
                v.setDurationOptions(chime.ringtimeRange);
                v.setChimeType(chime.type);
                // With no length in the response, the text the view already shows is left as it
                // is.
                if (chime.ringtime != null) {
                    v.setRingtoneLengthText(chime.ringtime);
                }
                // Type 1 with a two-entry range hides the row; type 2 with the same range shows
                // it; type 2 without a range hides it.
                v.setRingtoneLengthItemVisible(chime.type == ELECTRONIC && lengthSupported);
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    // Only a null check here, unlike done, so the load-failed toast is still shown
                    // on an inactive view.
                    v.showToastInfo(R.string.device_manager_load_failed);
                }
            }
        });
    }

    @Override
    public void saveChimeConfig(final int type, final String ringtoneLength) {
        calls.save(view, new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                // deviceId is read when the call runs, so it is whatever dispatchIntentData last
                // set.
                return ProviderLocator.getSaasProvider().notifyThirdRingType(deviceId, type, ringtoneLength, TIMEOUT);
            }
        }, new CloudCalls.Saved<V>() {
            @Override
            public void saved(V v) {
                v.showToastInfo(R.string.device_manager_save_success);
                v.closePage();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposing here ends the CloudCalls instance shared by the load and the save.
        calls.dispose();
    }
}
