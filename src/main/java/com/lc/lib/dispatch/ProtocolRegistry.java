/*
 * Holds the list of action protocols the dispatcher knows, which ProtocolLoader fills at startup.
 */
package com.lc.lib.dispatch;

import core.framework.protocol.entity.ActionProtocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProtocolRegistry {
    private static ProtocolRegistry instance = new ProtocolRegistry();

    public static ProtocolRegistry getInstance() {
        return instance;
    }

    private List<ActionProtocol> protocols = new ArrayList<>();

    public List<ActionProtocol> getProtocols() {
        return protocols;
    }

    public void setProtocols(Collection<ActionProtocol> collection) {
        if (collection == null) {
            collection = new ArrayList<>();
        }
        // Copying first keeps this working when the registry's own list is passed in: clear would
        // otherwise empty the source before addAll.
        collection = new ArrayList<>(collection);
        protocols.clear();
        protocols.addAll(collection);
    }

}
