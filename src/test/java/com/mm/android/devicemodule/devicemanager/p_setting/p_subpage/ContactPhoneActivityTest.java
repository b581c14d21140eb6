package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DEV-62: the contact numbers of a cellular device are read from the cloud stand-in, an edited
 * number enables save, and after saving the page shows it again when it opens anew.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPhoneActivityTest {
    private final StandInDevice standIn = new StandInDevice();

    @Before
    public void start() throws Exception {
        standIn.start("SIMCD");
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void anEditedNumberIsSavedAndShownAgain() throws Exception {
        ContactPhoneActivity activity = open();
        CommonTitle title = activity.findViewById(R.id.title);
        // Nothing has been edited yet, so the save button in the title is expected to be off.
        assertTrue(!title.isButtonEnabled(CommonTitle.ID_RIGHT));

        slot(activity, 1).setText("5550111");
        assertTrue(title.isButtonEnabled(CommonTitle.ID_RIGHT));
        title.getTitleView(CommonTitle.ID_RIGHT).performClick();
        // The save button turning off again is the sign that the save has finished; waitFor must
        // report true or the test fails here.
        assertTrue(StandInDevice.waitFor(() -> !title.isButtonEnabled(CommonTitle.ID_RIGHT)));

        ContactPhoneActivity again = open();
        assertTrue(StandInDevice.waitFor(() -> "5550111".equals(slot(again, 1).getText().toString())));
    }

    private static ContactPhoneActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactPhoneActivity.class);
        intent.putExtra("DHDEVICE_INFO", ProviderLocator.getDeviceCacheManager().getDevice(StandInDevice.DEVICE_ID));
        ContactPhoneActivity activity = Robolectric.buildActivity(ContactPhoneActivity.class, intent).setup().get();
        assertTrue(StandInDevice.waitFor(() -> "5550100".equals(slot(activity, 0).getText().toString())));
        // The hint is the contact label plus the 1-based slot number, so slot index 0 must show
        // the label followed by "1".
        assertEquals(activity.getString(R.string.device_manager_contact) + "1", slot(activity, 0).getHint().toString());
        return activity;
    }

    private static EditText slot(ContactPhoneActivity activity, int index) {
        ListView list = activity.findViewById(R.id.listview);
        // The list is measured and laid out on demand so that its adapter rows exist as children
        // before getChildAt reads them, and it is done again on each call to pick up fresh rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Each row is cast straight to EditText, so the row view itself must be the text field.
        return (EditText) list.getChildAt(index);
    }
}
