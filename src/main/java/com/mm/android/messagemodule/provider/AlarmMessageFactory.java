/*
 * Keeps alarm messages in memory by id, in insertion order, each wrapped in an AlarmMessageHolder,
 * and every method here does its map access while holding one private lock. The list forms of add,
 * mark and del call the single form once per element. getAlarmMessageList copies the current
 * values into one reused list, and del(List) calls it after removing so that list matches the map
 * again.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class AlarmMessageFactory extends LinkedHashMap<Long, AlarmMessageHolder> {
    private static final long serialVersionUID = 1L;
    private final Object lock = new Object();

    /**
     * Reused snapshot: getAlarmMessageList clears and refills this same instance on each call and
     * returns it, so every caller holds the one list.
     */
    private volatile ArrayList<UniAlarmMessageInfo> mList = new ArrayList<>();

    public AlarmMessageFactory() {
    }

    private void del(long id) {
        synchronized (lock) {
            remove(id);
        }
    }

    /**
     * put replaces the holder of an id that is already present, and the map keeps that id in its
     * first insertion position. Always returns true.
     */
    public boolean add(UniAlarmMessageInfo msg) {
        AlarmMessageHolder holder = new AlarmMessageHolder();
        holder.message = msg;

        synchronized (lock) {
            put(msg.getId(), holder);
        }

        return true;
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.clear();
            mList.clear();
        }

    }

    /**
     * An absent id gives BusinessException with code 4003 rather than null.
     */
    public UniAlarmMessageInfo getAlarmMessageInfo(long id) throws BusinessException {
        synchronized (lock) {
            if (containsKey(id)) {
                AlarmMessageHolder holder = get(id);
                return holder.message;
            } else {
                throw new BusinessException(4003);
            }
        }
    }

    public ArrayList<UniAlarmMessageInfo> getAlarmMessageList() {
        synchronized (lock) {
            mList.clear();
            UniMessageInfo message;
            for (AlarmMessageHolder holder : this.values()) {
                message = holder.message;
                mList.add((UniAlarmMessageInfo) message);
            }
        }

        return mList;
    }

    /**
     * Takes the last key in insertion order. On an empty map the index is -1 and toArray()[-1]
     * throws. The nested call takes the same lock again, which synchronized allows because it is
     * reentrant.
     */
    public UniAlarmMessageInfo getLastAlarmMessageInfo() throws BusinessException {
        synchronized (lock) {
            Set<Long> keys = super.keySet();
            return getAlarmMessageInfo((Long) keys.toArray()[keys.size() - 1]);
        }
    }

    /**
     * Changes the read state on the stored message object itself and returns false only when the
     * id is absent.
     */
    public boolean mark(long id) {
        synchronized (lock) {
            AlarmMessageHolder holder = get(id);
            if (holder == null) {
                return false;
            }

            UniAlarmMessageInfo msg = holder.message;
            msg.setReadType(UniMessageInfo.ReadType.Readed);

            return true;
        }
    }

    public boolean markAll() {
        synchronized (lock) {
            for (AlarmMessageHolder holder : super.values()) {
                UniAlarmMessageInfo msg = holder.message;
                msg.setReadType(UniMessageInfo.ReadType.Readed);
            }
            return true;
        }
    }

    /**
     * Each id takes and releases the lock on its own; the closing getAlarmMessageList call
     * refreshes mList so it no longer holds removed messages.
     */
    public boolean del(List<Long> list) {
        for (long id : list) {
            del(id);
        }

        getAlarmMessageList();

        return true;
    }

    public boolean add(List<UniAlarmMessageInfo> list) {
        for (UniAlarmMessageInfo msg : list) {
            add(msg);
        }
        return true;
    }

    public boolean mark(List<Long> list) {
        for (long id : list) {
            mark(id);
        }
        return true;
    }

}
