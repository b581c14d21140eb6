/*
 * Holds the alarm messages of the list on screen in memory, in the order they were added, with at
 * most one entry per id. Each update method walks the list and changes every entry with a matching
 * id. Readers get copies, so they never see later changes to the list itself.
 */
package com.mm.android.messagemodule.data;

import com.mm.android.mobilecommon.cache.ListMessageStore;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

/** The alarm messages of the list on screen, in memory. */
public class AlarmMessageCache implements ListMessageStore<UniAlarmMessageInfo> {
    /**
     * Ids are unique because addMessages removes any earlier copy before it appends.
     */
    private final List<UniAlarmMessageInfo> messages = new ArrayList<>();

    @Override
    public void addMessages(List<UniAlarmMessageInfo> list) {
        if (list == null) {
            return;
        }
        for (UniAlarmMessageInfo info : list) {
            // An entry already here with the same id is dropped and the new one goes to the end.
            // Adding 5, then 7, then 5 again leaves [7, 5].
            removeId(info.getId());
            messages.add(info);
        }
    }

    public void deleteByIds(List<Long> ids) {
        if (ids != null) {
            for (Long id : ids) {
                removeId(id);
            }
        }
    }

    public void updateStatus(long id, int status) {
        for (UniAlarmMessageInfo info : messages) {
            if (info.getId() == id) {
                info.setQueryFlag(status);
            }
        }
    }

    /**
     * Only the id is matched. deviceId and channelId play no part here.
     */
    public void updateState(long id, String deviceId, String channelId) {
        for (UniAlarmMessageInfo info : messages) {
            if (info.getId() == id) {
                info.setReadType(UniMessageInfo.ReadType.Readed);
            }
        }
    }

    public void markRead(List<UniAlarmMessageInfo> list) {
        if (list == null) {
            return;
        }
        // The loop is nested, so it costs the size of the list times the size of the cache.
        for (UniAlarmMessageInfo read : list) {
            for (UniAlarmMessageInfo info : messages) {
                if (info.getId() == read.getId()) {
                    info.setReadType(UniMessageInfo.ReadType.Readed);
                }
            }
        }
    }

    private void removeId(long id) {
        // Removal goes through the iterator, because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<UniAlarmMessageInfo> it = messages.iterator();
        while (it.hasNext()) {
            if (it.next().getId() == id) {
                it.remove();
            }
        }
    }

    @Override
    public void clearAll() {
        messages.clear();
    }

    @Override
    public List<UniAlarmMessageInfo> getAll() {
        // The result is a new list, so callers that change it do not change the cache.
        return new ArrayList<>(messages);
    }

    @Override
    public Observable<List<UniAlarmMessageInfo>> get() {
        // An empty cache completes without emitting, so subscribers never receive an empty list.
        return messages.isEmpty() ? Observable.<List<UniAlarmMessageInfo>>empty() : Observable.just(getAll());
    }
}
