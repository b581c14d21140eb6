package com.mm.android.messagemodule.data;

import android.text.TextUtils;

import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

/**
 * The latest message of each channel, one entry per channel key "deviceId$childId$childType".
 * A name given to remove or clear matches an entry by that key, its uuid or its device id.
 */
abstract class ChannelList {
    private final List<UniChannelLatestMessageInfo> messages = new ArrayList<>();

    static String key(UniChannelLatestMessageInfo info) {
        return info.getDeviceId() + "$" + info.getChildId() + "$" + info.getChildType();
    }

    static boolean matches(UniChannelLatestMessageInfo info, String name) {
        return !TextUtils.isEmpty(name) && (name.equals(key(info)) || name.equals(info.getUuid()) || name.equals(info.getDeviceId()));
    }

    public synchronized void addMessage(UniChannelLatestMessageInfo info) {
        if (info == null) {
            return;
        }
        String key = key(info);
        // The entry is named by its channel key, which the device filter and the unread counts go by.
        if (TextUtils.isEmpty(info.getUuid())) {
            info.setUuid(key);
        }
        Iterator<UniChannelLatestMessageInfo> it = messages.iterator();
        while (it.hasNext()) {
            if (key.equals(key(it.next()))) {
                it.remove();
            }
        }
        messages.add(info);
    }

    public synchronized void addMessages(List<UniChannelLatestMessageInfo> list) {
        if (list != null) {
            for (UniChannelLatestMessageInfo info : list) {
                addMessage(info);
            }
        }
    }

    public synchronized void remove(String name) {
        Iterator<UniChannelLatestMessageInfo> it = messages.iterator();
        while (it.hasNext()) {
            if (matches(it.next(), name)) {
                it.remove();
            }
        }
    }

    public void clearMessages(String name) {
        remove(name);
    }

    public synchronized void clearAll() {
        messages.clear();
    }

    public synchronized void setUnreadCount(String name, int count) {
        for (UniChannelLatestMessageInfo info : messages) {
            if (matches(info, name)) {
                info.setUnReadCount(count);
            }
        }
    }

    public synchronized int getUnreadTotal() {
        int total = 0;
        for (UniChannelLatestMessageInfo info : messages) {
            total += info.getUnReadCount();
        }
        return total;
    }

    public synchronized List<UniChannelLatestMessageInfo> getAll() {
        return new ArrayList<>(messages);
    }

    /** Emits the entries, or completes without a value when there are none. */
    public synchronized Observable<List<UniChannelLatestMessageInfo>> get() {
        return messages.isEmpty() ? Observable.<List<UniChannelLatestMessageInfo>>empty() : Observable.just(getAll());
    }
}
