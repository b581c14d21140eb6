package com.mm.android.messagemodule.ui.mvp.view;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

import org.robolectric.Robolectric;

/** The main screen's message tab as the user reaches it: a tap on one of its push-centre entries. */
final class MessageTab {
    private MessageTab() {
    }

    /** Taps the entry (message_personal, message_system, message_video); the page it opens is the next started one. */
    static void tapEntry(int entryId) {
        BaseFragmentActivity main = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageCenterFragment()).commitNow();
        main.findViewById(entryId).performClick();
    }
}
