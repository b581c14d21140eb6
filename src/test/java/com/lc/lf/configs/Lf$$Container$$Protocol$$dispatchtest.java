/*
 * Supplies a test action table that maps module test with methods echo and refuse to
 * ActionHelperTest's two handler classes, building a new list on each call.
 */
package com.lc.lf.configs;

import com.lc.lib.dispatch.ActionHelperTest;

import core.framework.protocol.entity.ActionProtocol;
import core.framework.protocol.provider.ProtocolProvider;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The action table of ActionHelperTest, found by ProtocolLoader like a module's table.
 */
public final class Lf$$Container$$Protocol$$dispatchtest implements ProtocolProvider {
    @Override
    public Collection<ActionProtocol> provideProtocols() {
        Collection<ActionProtocol> protocols = new ArrayList<>();
        // The arguments are handler class, module, then method, matching the test/echo and
        // test/refuse URL paths used in ActionHelperTest.
        protocols.add(ActionProtocol.create(ActionHelperTest.EchoHandler.class, "test", "echo"));
        protocols.add(ActionProtocol.create(ActionHelperTest.RefuseHandler.class, "test", "refuse"));
        return protocols;
    }
}
