/*
 * Keeps video messages by id in insertion order, with changes made while synchronized on the map
 * itself. getList copies the values into one reused list that is returned to every caller.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.unifiedapimodule.entity.message.VideoMessageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class VideoMessageFactory extends LinkedHashMap<Long, VideoMessageInfo> {
    private static final long serialVersionUID = 1L;
    private volatile List<VideoMessageInfo> list = new ArrayList<VideoMessageInfo>();

    public void add(List<VideoMessageInfo> msgList) {
        synchronized (this) {
            for (VideoMessageInfo msg : msgList) {
                super.put(msg.getId(), msg);
            }
        }
    }

    @Override
    public void clear() {
        synchronized (this) {
            super.clear();
            list.clear();
        }
    }

    /**
     * isEmpty is checked without the lock, so size is checked again inside it; a map emptied in
     * between gives null instead of an index of -1.
     */
    public VideoMessageInfo getLastMsg() {
        if (this.isEmpty()) {
            return null;
        } else {
            synchronized (this) {
                int m = size();
                return m == 0 ? null : (VideoMessageInfo) values().toArray()[m - 1];
            }
        }

    }

    /**
     * Clears and refills the same list instance each call, so earlier callers' lists change too.
     */
    public List<VideoMessageInfo> getList() {
        synchronized (this) {
            list.clear();
            list.addAll(values());
        }
        return list;
    }

    /**
     * Overloads remove with a long that is boxed to the Long key; an absent id leaves the map
     * unchanged.
     */
    public void remove(long id) {
        synchronized (this) {
            if (this.containsKey(id)) {
                super.remove(id);
            }
        }
    }

}
