/*
 * Tests three groups of static AlarmMessageUtils helpers with a Robolectric application context.
 * The first group is read marks per message type, which only move forward. The second is the
 * predicates that sort alarm type strings. The third is the two segment marks stored together in a
 * message's query flag. Each test calls the helpers directly and asserts on what they return.
 */
package com.mm.android.messagemodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the message screens rest on: read marks per message type, the kinds of alarm types, and
 * the segment marks of cached alarm pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageUtilsTest {

    @Test
    public void aMessageIsUnreadUntilItOrANewerOneOfItsTypeIsRead() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing has been marked read for this type yet in this test's fresh application, so id
        // 10 counts as unread.
        assertTrue(AlarmMessageUtils.isUnread("SystemMessage", 10, context));
        AlarmMessageUtils.markMessageRead("SystemMessage", 12, context);
        assertFalse(AlarmMessageUtils.isUnread("SystemMessage", 10, context));
        // The mark at 12 covers lower ids such as 10, but 13 lies above it and stays unread.
        assertTrue(AlarmMessageUtils.isUnread("SystemMessage", 13, context));
        // an older read mark does not take back a newer one; other types are apart
        AlarmMessageUtils.markMessageRead("SystemMessage", 5, context);
        assertFalse(AlarmMessageUtils.isUnread("SystemMessage", 12, context));
        // The read mark for SystemMessage does not reach VideoMessage, so id 10 of that type is
        // still unread.
        assertTrue(AlarmMessageUtils.isUnread("VideoMessage", 10, context));
    }

    @Test
    public void alarmTypesFallIntoPlaybackGeneralDetailAndDeviceNotices() {
        assertTrue(AlarmMessageUtils.isPlayableAlarmType("human"));
        assertTrue(AlarmMessageUtils.isChannelAlarm("human"));
        assertTrue(AlarmMessageUtils.isGeneralDetailType("lowPower"));
        assertFalse(AlarmMessageUtils.isChannelAlarm("lowPower"));
        assertTrue(AlarmMessageUtils.isDeviceLevelAlarm("offline"));
        assertFalse(AlarmMessageUtils.isSupportedType("noSuchType"));
    }

    @Test
    public void segmentMarksAreSetAndClearedApart() {
        UniAlarmMessageInfo info = new UniAlarmMessageInfo();
        AlarmMessageUtils.markSegmentStart(info);
        AlarmMessageUtils.markSegmentEnd(info);
        // With both marks set the flag reads 3. Clearing the start mark leaves 2, and clearing the
        // end mark then leaves 0, so each helper changes only its own part of the value.
        assertEquals(3, info.getQueryFlag());
        AlarmMessageUtils.markCachedStart(info);
        assertEquals(2, info.getQueryFlag());
        AlarmMessageUtils.markCachedEnd(info);
        assertEquals(0, info.getQueryFlag());
    }
}
