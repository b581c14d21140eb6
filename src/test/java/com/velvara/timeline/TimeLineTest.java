/*
 * Checks two things about the time line provider under Robolectric: that ProviderLocator hands
 * back a TimeLineRepository, and that a record id marked in RecordIdCache stays marked only until
 * refreshTimeLine runs for its device. Each test starts from an emptied cache.
 */
package com.velvara.timeline;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.velvara.timeline.model.RecordIdCache;
import com.velvara.timeline.model.TimeLineRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TimeLineTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        core.global.context.env.AppContextProvider.init(app);
        ARouter.init(app);
        // The cache is reached through getInstance, so without this step ids added by one test
        // would still be present in the next.
        RecordIdCache.getInstance().idsByDevice.clear();
    }

    /**
     * Only the serial and the id are set, since the cache checks are made against these two; the
     * id is stored as the decimal text of the long.
     */
    private static RecordInfo record(String sn, long id) {
        RecordInfo info = new RecordInfo();
        info.setDeviceSnCode(sn);
        info.setId(String.valueOf(id));
        return info;
    }

    @Test
    public void timeLineServiceIsTheRepository() {
        assertTrue(ProviderLocator.getTimeLineProvider() instanceof TimeLineRepository);
    }

    @Test
    public void watchedRecordsStayMarkedUntilTheDeviceIsRefreshed() {
        DHChannel channel = new DHChannel();
        channel.setDeviceId("SN1");
        RecordIdCache cache = RecordIdCache.getInstance();
        cache.addRecordId(record("SN1", 7));
        cache.saveCache(Collections.singletonList(channel));
        cache.setChannels(Collections.singletonList(channel));

        // Worked case: only SN1/7 was added, so the same id on SN2 and another id on SN1 both
        // miss, because a match needs the device and the id together.
        assertTrue(cache.containsRecordId(record("SN1", 7)));
        assertFalse(cache.containsRecordId(record("SN1", 8)));
        assertFalse(cache.containsRecordId(record("SN2", 7)));

        DHDevice device = new DHDevice();
        device.setDeviceId("SN1");
        // Refreshing SN1 with true drops its marks, so SN1/7 no longer counts as marked.
        ProviderLocator.getTimeLineProvider().refreshTimeLine(device, true);
        assertFalse(cache.containsRecordId(record("SN1", 7)));
    }
}
