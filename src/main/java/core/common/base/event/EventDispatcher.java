package core.common.base.event;

/**
 * An event bus: subscribers register, posted events reach them.
 */
public interface EventDispatcher {
    void register(Object subscriber);

    void post(Object event);

    void unregister(Object subscriber);
}
