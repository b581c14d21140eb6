package core.framework.protocol.provider;

import core.framework.protocol.entity.ActionProtocol;

import java.util.Collection;

/**
 * A generated table of actions; ProtocolLoader finds these by class name and publishes their protocols.
 */
public interface ProtocolProvider {
    Collection<ActionProtocol> provideProtocols();
}
