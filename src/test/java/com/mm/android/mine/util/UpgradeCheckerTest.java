/*
 * Checks whether UpgradeChecker shows an upgrade prompt, based on a version record built by Gson
 * with only its upgrade status set and on counters stored in PreferenceHelper. Each test stores
 * its preference values first, then builds a checker and calls shouldPromptUpgrade. With a common
 * upgrade, passing true limits the prompt to the fifth login, and passing false prompts at any
 * count. A forced upgrade prompts even when the never-remind flag is set.
 */
package com.mm.android.mine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckerTest {
    /**
     * Robolectric application context shared by the checker and PreferenceHelper, so the checker
     * reads exactly the values the test stores.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gson fills only upgradeStatus and leaves every other field at its default; for example
     * "forceUpgrade" becomes {"upgradeStatus":"forceUpgrade"}.
     */
    private UpgradeChecker checker(String status) {
        return new UpgradeChecker(context, new Gson().fromJson("{\"upgradeStatus\":\"" + status + "\"}", AppVersionInfo.class));
    }

    @Test
    public void forcedUpgradePromptsEvenWhenTheUserAskedNeverToBeReminded() {
        // Both reasons to stay quiet are set together (never remind, and a count below five), so
        // the prompt can only come from the forced status.
        PreferenceHelper.getInstance(context).putBoolean("APP_UPDATE_NEVER_REMIND", true);
        PreferenceHelper.getInstance(context).putInt("USER_LOGIN_SUCCESS_COUNT", 3);

        UpgradeChecker checker = checker("forceUpgrade");

        assertTrue(checker.isForceUpgrade());
        assertTrue(checker.shouldPromptUpgrade(true));
    }

    @Test
    public void commonUpgradeOnAnAutomaticCheckPromptsOnlyEveryFifthLogin() {
        PreferenceHelper.getInstance(context).putInt("USER_LOGIN_SUCCESS_COUNT", 3);
        // At a count of 3, passing true keeps the prompt hidden, while passing false on the next
        // line shows it anyway.
        assertFalse(checker("commonUpgrade").shouldPromptUpgrade(true));
        assertTrue(checker("commonUpgrade").shouldPromptUpgrade(false));

        // Reaching 5 shows the prompt and sets the counter back to 0, so counting starts over for
        // the next cycle.
        PreferenceHelper.getInstance(context).putInt("USER_LOGIN_SUCCESS_COUNT", 5);
        assertTrue(checker("commonUpgrade").shouldPromptUpgrade(true));
        assertEquals(0, PreferenceHelper.getInstance(context).getInt("USER_LOGIN_SUCCESS_COUNT"));
    }

    @Test
    public void noUpgradeNeverPromptsAndResetsTheLoginCount() {
        PreferenceHelper.getInstance(context).putInt("USER_LOGIN_SUCCESS_COUNT", 4);

        // No upgrade never prompts, and it also clears a count that is still short of five.
        assertFalse(checker("noUpgrade").shouldPromptUpgrade(false));
        assertEquals(0, PreferenceHelper.getInstance(context).getInt("USER_LOGIN_SUCCESS_COUNT"));
    }
}
