package com.mm.android.messagemodule.ui.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;
import com.mm.android.mobilecommon.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MSG-8, the pop-up: a system message the cloud pops up shows its title and text, is not popped up again, and
 * its button opens the message's detail. MessageProvider2.syncMessages opens it, which nothing calls, so the
 * test starts it as syncMessages does (the system message list is tested from the message tab in
 * MessageDetailScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SystemPushDialogActivityTest {

    @Test
    public void thePoppedUpMessageShowsAndOpensItsDetail() {
        UniSystemMessageInfo message = new UniSystemMessageInfo();
        message.setId(77);
        message.setTitle("Maintenance");
        message.setContent("The cloud is down tonight");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemPushDialogActivity.class);
        intent.putExtra(SystemPushDialogActivity.KEY_SYSTEM_MESSAGE, message);

        SystemPushDialogActivity activity = Robolectric.buildActivity(SystemPushDialogActivity.class, intent).setup().get();

        assertEquals("Maintenance", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("The cloud is down tonight", ((TextView) activity.findViewById(R.id.message_tv)).getText().toString());
        // MessageProvider2.syncMessages skips the message whose id is stored here
        assertEquals(77, PreferenceHelper.getInstance(activity).getLong("message_module_last_show_system_dialog_message_id"));

        activity.findViewById(R.id.dialog_open_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PushDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("system_message_push", false));
        assertTrue(activity.isFinishing());
    }
}
