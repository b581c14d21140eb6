package com.mm.android.usermodule.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.provider.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** USER-8: the Me tab's user-info route opens the personal info page with the account's nickname and email. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {
    private CloudSession session;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        UserManager.getInstance().logout();
        session.stop();
    }

    @Test
    public void theUserInfoRouteShowsTheAccountAndEditsTheNickname() {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/UserModule/activity/UserInfoActivity").navigation(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), next.getComponent().getClassName());

        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Demo", ((TextView) info.findViewById(R.id.nickname_tv)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_bind_email).getVisibility());

        info.findViewById(R.id.nickname_layout).performClick();
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(AccountNickNameActivity.class.getName(), edit.getComponent().getClassName());
    }
}
