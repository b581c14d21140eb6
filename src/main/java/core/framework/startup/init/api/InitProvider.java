package core.framework.startup.init.api;

import java.util.Collection;

/**
 * A generated list of a module's start-up steps.
 */
public interface InitProvider {
    Collection<Init> provideInits();
}
