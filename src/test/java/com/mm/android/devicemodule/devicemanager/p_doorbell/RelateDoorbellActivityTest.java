package com.mm.android.devicemodule.devicemanager.p_doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * DEV-41: a chime's page lists the doorbells the cloud stand-in links to it; a chime without links
 * shows the empty note.
 */
@RunWith(RobolectricTestRunner.class)
public class RelateDoorbellActivityTest {
    private final StandInDevice device = new StandInDevice();

    @Before
    public void start() throws Exception {
        device.start();
    }

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void listsTheLinkedDoorbells() throws Exception {
        RelateDoorbellActivity<?> page = open("CHM0000HHH0008");
        ListView list = page.findViewById(R.id.data_list_lv);
        assertTrue(StandInDevice.waitFor(() -> list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Front door", ((TextView) row.findViewById(R.id.single_text)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.no_data_rl).getVisibility());

        RelateDoorbellActivity<?> none = open(StandInDevice.DEVICE_ID);
        assertTrue(StandInDevice.waitFor(() -> none.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE));
    }

    private static RelateDoorbellActivity<?> open(String chimeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelateDoorbellActivity.class);
        intent.putExtra("device_id", chimeId);
        RelateDoorbellActivity<?> page = Robolectric.buildActivity(RelateDoorbellActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return page;
    }
}
