/*
 * Each test runs against a CloudSession that is started and logged in beforehand, then logged out
 * and stopped afterwards. The first test resolves the user-info route through ARouter from a bare
 * host activity and builds the screen from the captured intent. It then follows the nickname row
 * to the editor and checks the trimmed name in the result intent and in user info fetched fresh
 * from the cloud. The second test opens the region picker with a starting country, picks the
 * second row, saves, and checks the new country the same two ways.
 */
package com.mm.android.usermodule.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.usermodule.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.provider.UserManager;
import com.mm.android.usermodule.register.ModifyCountryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * USER-8: the Me tab's user-info route opens the personal info page with the account's nickname and email;
 * USER-9: its nickname row edits the nickname on the cloud; USER-10: the region page changes the account's country.
 */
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
    public void theUserInfoRouteShowsTheAccountAndEditsTheNickname() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric, navigation only records the start on the host's shadow, so the
        // activity is built by hand from that intent below.
        ARouter.getInstance().build("/UserModule/activity/UserInfoActivity").navigation(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), next.getComponent().getClassName());

        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, next).setup().get();
        // Idles so work posted during setup has reached the views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Demo", ((TextView) info.findViewById(R.id.nickname_tv)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_bind_email).getVisibility());

        info.findViewById(R.id.nickname_layout).performClick();
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(AccountNickNameActivity.class.getName(), edit.getComponent().getClassName());

        // USER-9: the new nickname is saved on the cloud and handed back
        AccountNickNameActivity nickname = Robolectric.buildActivity(AccountNickNameActivity.class, edit).setup().get();
        ((EditText) nickname.findViewById(R.id.acc_modify_nickname_confirm)).setText("  Porch owner ");
        // Title position 2 is the one the test uses as save. The text set above has spaces around
        // it, and the expected result is the trimmed name.
        nickname.onCommonTitleClick(2);
        // Up to 750 rounds of 20 ms, about 15 seconds, until the screen sets its result intent.
        for (int i = 0; i < 750 && shadowOf(nickname).getResultIntent() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Porch owner", shadowOf(nickname).getResultIntent().getStringExtra("USER_MODULE_NICK_NAME"));
        // Reads the nickname back from the cloud rather than relying on the result intent alone.
        assertEquals("Porch owner", UserManager.getInstance().fetchUserInfo(10000).getNickName());
    }

    /** USER-10: the region page lists the cloud's countries; the one picked and saved is the account's country. */
    @Test
    public void aPickedRegionIsSavedForTheAccount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyCountryActivity.class).putExtra("ACCOUNT_COUNTRY_CODE", "US");
        ModifyCountryActivity page = Robolectric.buildActivity(ModifyCountryActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.country_list);
        // Waits until there are at least two countries, because position 1 is clicked below.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Position 1 with id 1 selects the second row, which the test expects to be DE.
        list.performItemClick(null, 1, 1);
        ((CommonTitle) page.findViewById(R.id.common_title)).getTitleView(2).performClick();
        for (int i = 0; i < 750 && shadowOf(page).getResultIntent() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("DE", shadowOf(page).getResultIntent().getStringExtra("ACCOUNT_COUNTRY_CODE"));
        // The saved country is confirmed again from freshly fetched user info.
        assertEquals("DE", UserManager.getInstance().fetchUserInfo(10000).getCountry());
    }
}
