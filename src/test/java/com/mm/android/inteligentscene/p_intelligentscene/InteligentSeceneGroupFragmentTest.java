package com.mm.android.inteligentscene.p_intelligentscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.ScenePages;
import com.mm.android.inteligentscene.p_senceedit.GroupControlSettingsActivity;
import com.mm.android.mobilecommon.entity.GroupControlInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

/** SCENE-9: the scene page's group control tab lists the account's group controls from the cloud stand-in and opens one. */
@RunWith(RobolectricTestRunner.class)
public class InteligentSeceneGroupFragmentTest {
    @Rule
    public final ExternalResource cloud = ScenePages.signedIn();

    @Test
    public void listsGroupsAndOpensTheSettings() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/inteligentscene/activity/IntelligentSceneActivity").navigation(opener);
        IntelligentSceneActivity host = Robolectric.buildActivity(IntelligentSceneActivity.class,
                Shadows.shadowOf(opener).getNextStartedActivity()).setup().get();
        // the user swipes to the group control tab
        ((ViewPager) host.findViewById(R.id.comment)).setCurrentItem(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = host.findViewById(R.id.scene_group_data_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("only the account's own groups", 1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("Porch lamps", ((TextView) list.getChildAt(0).findViewById(R.id.sence_group_name)).getText().toString());

        list.getChildAt(0).performClick();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(GroupControlSettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7001L, (long) ((GroupControlInfo) next.getSerializableExtra("group_control_info")).getGroupControlId());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the cloud stand-in", done.getAsBoolean());
    }
}
