/*
 * Holds system messages in an ArrayList whose addAll, clear and getLastMessage each run under one
 * private lock; other inherited methods do not take it.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;

import java.util.ArrayList;
import java.util.Collection;

public class SystemMessageFactory extends ArrayList<UniSystemMessageInfo> {
    private static final long serialVersionUID = 1L;
    private final byte[] lock = new byte[0];

    @Override
    public boolean addAll(Collection<? extends UniSystemMessageInfo> collection) {
        synchronized (lock) {
            return super.addAll(collection);
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.clear();
        }
    }

    /**
     * On an empty list the index is -1, so get throws IndexOutOfBoundsException rather than
     * returning null.
     */
    public UniSystemMessageInfo getLastMessage() {
        synchronized (lock) {
            return super.get(super.size() - 1);
        }
    }
}
