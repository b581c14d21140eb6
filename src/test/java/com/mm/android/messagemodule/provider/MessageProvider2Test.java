/*
 * Tests the message service that the locator returns, using only local storage and no network.
 * setUp resolves the service through the router and clears both its latest-message store and its
 * alarm store, so each test sees only what it saves itself. The latest and alarm helpers build
 * entries of the channel child type, and names turns a returned list into its names in order, so
 * the assertions check ordering as well as content. Entries are keyed by device, child id and
 * child type, and that key drives replacement, unread counts and removal.
 */
package com.mm.android.messagemodule.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.message.MessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * MSG-12: the message data service other modules reach at /MessageModule/provider/MessageProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageProvider2Test {
    /**
     * Looked up again in every setUp and emptied there before each test.
     */
    private MessageService provider;

    @Before
    public void setUp() {
        // Both routers must be initialised with the Robolectric application before the locator
        // resolves the service on the next lines.
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        provider = ProviderLocator.getMessageProvider();
        // Both stores are cleared, because the first test asserts exact lists and would see
        // another test's entries otherwise.
        provider.clearLatestMessages();
        provider.clearAlarmMessages();
    }

    @Test
    public void theRouteGivesTheMessageProviderAndItKeepsTheLatestMessageOfEachChannel() {
        // The route must resolve to the MessageProvider2 implementation, not just any
        // MessageService.
        assertTrue(provider instanceof MessageProvider2);
        // Two channels are saved: DEV1 child 0 at time 100 and DEV2 child 0 at time 300.
        provider.saveChannelLatestList(Arrays.asList(latest("DEV1", "0", 100, "Front door"), latest("DEV2", "0", 300, "Garage")));
        // a newer alarm of the same channel replaces the older one
        provider.saveChannelLatestList(Collections.singletonList(latest("DEV1", "0", 200, "Front door again")));

        // After the replacement only DEV1/0 at 200 and DEV2/0 at 300 remain; newest first gives
        // Garage (300), then Front door again (200).
        List<String> names = names(provider.getChannelLatestList(true, false));
        assertEquals(Arrays.asList("Garage", "Front door again"), names);
    }

    @Test
    public void unreadCountsAndRemovalGoByTheChannelKey() {
        provider.saveChannelLatestList(Arrays.asList(latest("DEV1", "0", 100, "Front door"), latest("DEV1", "1", 200, "Back door")));
        // The channel key is device, child id and child-type ordinal joined by "$", here DEV1,
        // child 1, Channel; only Back door gets the count 3.
        provider.markChannelRead("DEV1$1$" + UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), 3);

        List<UniChannelLatestMessageInfo> list = provider.getChannelLatestList(true, false);
        // Newest first puts Back door (time 200) at index 0, so the 3 lands there and Front door
        // (100) at index 1 keeps 0.
        assertEquals(3, list.get(0).getUnReadCount());
        assertEquals(0, list.get(1).getUnReadCount());

        // Removes only DEV1 child 0, which leaves Back door on child 1.
        provider.clearLatestMessage(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), "DEV1", "0");
        assertEquals(Collections.singletonList("Back door"), names(provider.getChannelLatestList(true, false)));
        // a whole device goes at once
        provider.clearLatestMessages(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), "DEV1");
        // Both DEV1 entries are gone, and nothing else was saved.
        assertTrue(provider.getChannelLatestList(true, false).isEmpty());
    }

    @Test
    public void storedAlarmsAreReadPerChannelAndMarkedRead() {
        // The Channel ordinal doubles as the message kind for the alarm store and for the read and
        // delete calls.
        int channel = UniChannelLatestMessageInfo.ChildType.Channel.ordinal();
        provider.saveAlarmMessages(channel, Arrays.asList(alarm(5001, "DEV1", "0"), alarm(5002, "DEV1", "1")));

        // Only alarm 5001 is on child 0; 5002 is on child 1.
        assertEquals(1, provider.getChannelAlarmMessages("DEV1", "0").size());
        // The checked flag starts at 0 and markLatestMessageRead sets it to 1.
        assertEquals(0, provider.getChannelAlarmMessage(5001).getChecked());
        provider.markLatestMessageRead(channel, 5001);
        assertEquals(1, provider.getChannelAlarmMessage(5001).getChecked());
        assertEquals(5001, provider.getLocalMessage("", 5001).getId());

        // After 5001 is deleted, the lookup by id gives null, and with a null child the device's
        // remaining alarm 5002 on child 1 is still found.
        provider.deleteMessagesByIds(channel, Collections.singletonList(5001L));
        assertEquals(null, provider.getChannelAlarmMessage(5001));
        assertEquals(1, provider.getChannelAlarmMessages("DEV1", null).size());
    }

    /**
     * Builds a latest-message entry of the Channel child type; time decides ordering and
     * replacement, and name is what the assertions read.
     */
    static UniChannelLatestMessageInfo latest(String deviceId, String childId, long time, String name) {
        UniChannelLatestMessageInfo info = new UniChannelLatestMessageInfo();
        info.setDeviceId(deviceId);
        info.setChildId(childId);
        info.setChildType(UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
        info.setTime(time);
        info.setName(name);
        return info;
    }

    /**
     * Gives each alarm a time string whose seconds end in the id's last digit: 5001 ends in "01",
     * 5002 in "02".
     */
    private static UniAlarmMessageInfo alarm(long id, String deviceId, String childId) {
        UniAlarmMessageInfo info = new UniAlarmMessageInfo();
        info.setId(id);
        info.setDeviceId(deviceId);
        info.setChildId(childId);
        info.setTimeStr("2026-12-14 08:00:0" + (id % 10));
        return info;
    }

    /**
     * Keeps list order so the assertions can compare orderings.
     */
    private static List<String> names(List<UniChannelLatestMessageInfo> list) {
        List<String> names = new ArrayList<>();
        for (UniChannelLatestMessageInfo info : list) {
            names.add(info.getName());
        }
        return names;
    }
}
