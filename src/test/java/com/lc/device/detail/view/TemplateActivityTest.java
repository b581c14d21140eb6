/*
 * Exercises the device-detail template screens and their data models under Robolectric. setUp
 * initialises the app context and runs TemplateStartup before any activity is built. showList
 * waits for an activity's list adapter to fill, then lays the RecyclerView out at a fixed size so
 * view holders exist for the rows the tests read. The main test checks the rows of
 * TemplateActivity, opens a sub-page by a click and builds SubTemplateActivity from the captured
 * intent.
 */
package com.lc.device.detail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.device.detail.R;
import com.lc.device.detail.model.manager.DataHelper;
import com.lc.device.detail.startup.TemplateStartup;
import com.lc.device.detail.template.model.BooleanData;
import com.lc.device.detail.template.model.EnumData;
import com.lc.device.detail.template.model.SelectData;

import core.global.context.env.AppContextProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.init(app);
        // Runs in every test, before either activity is created or DataHelper.mock is called.
        new TemplateStartup().startup(app);
    }

    private RecyclerView showList(ActivityController<?> controller) throws InterruptedException {
        RecyclerView list = controller.get().findViewById(R.id.rv_templates);
        // Up to 300 rounds of idling plus a 10 ms sleep, about three seconds, waiting for an
        // adapter with at least one item. If that never happens, the list is used as it is.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An exact 1080 by 4000 measure followed by a layout pass makes the RecyclerView bind its
        // rows; without a layout, findViewHolderForAdapterPosition finds no holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private String row(RecyclerView list, int position, int viewId) {
        // Expects a bound holder at the position with a TextView under the given id; otherwise it
        // throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    @Test
    public void detailScreenShowsTheTemplateComponentsWithTheirValues() throws Exception {
        ActivityController<TemplateActivity> controller = Robolectric.buildActivity(TemplateActivity.class).setup();
        RecyclerView list = showList(controller);

        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Device name", row(list, 1, R.id.tv_template_title));
        assertEquals("Tp7-ECAA", row(list, 1, R.id.tv_template_value));
        // Row 2 is only checked for a visible switch, not for its state.
        CompoundButton light = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.sw_template_value);
        assertEquals(View.VISIBLE, light.getVisibility());
        assertEquals("Night vision", row(list, 3, R.id.tv_template_title));
        assertEquals("自动", row(list, 3, R.id.tv_template_value));

        // a component with a sub-page opens it
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.item_content).performClick();
        // Robolectric records the started intent instead of launching it, and that intent is
        // passed unchanged to build the sub-page, so its extras reach SubTemplateActivity.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SubTemplateActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<SubTemplateActivity> sub = Robolectric.buildActivity(SubTemplateActivity.class, next).setup();
        RecyclerView subList = showList(sub);
        assertEquals(3, subList.getAdapter().getItemCount());
        assertEquals("Serial number", row(subList, 0, R.id.tv_template_title));
        assertEquals("6D02ACDPAJECAA", row(subList, 0, R.id.tv_template_value));
        // The title only has to contain the text.
        assertTrue(sub.get().getTitle().toString().contains("Device information"));
    }

    @Test
    public void aSwitchPropertyReadsOnOnceSetOnAndOffOnceSetOff() {
        // The cast must match the model type DataHelper returns for this name; a new switch reads
        // off, then follows each setData.
        BooleanData light = (BooleanData) DataHelper.mock("DeviceLight");
        assertFalse(light.getBooleanData());
        light.setData(true);
        assertTrue(light.getBooleanData());
        light.setData(false);
        assertFalse(light.getBooleanData());
    }

    @Test
    public void aSelectPropertyShowsTheOptionSetOnIt() {
        SelectData redLight = (SelectData) DataHelper.mock("RedLightState");
        // getShowText must give the EnumData's display text, not its key "1".
        redLight.setData(new EnumData("1", "On"));
        assertEquals("On", redLight.getShowText());
    }
}
