/*
 * Ties one play source to a node of the event dispatch tree. Every tree operation (send, dispatch,
 * parent and children) is handed to a CompositeEventDispatcher that the constructor creates with
 * this node as its owner.
 */
package com.lorreno.videoview;

/**
 * Dispatcher node of one play source; events go on to its children in order.
 */
public class BaseDispatcher implements EventDispatcher {
    /**
     * Fixed at construction; the channel it plays is reached through getPlaySource().getChannel().
     */
    private final LCPlaySource playSource;
    private final CompositeEventDispatcher dispatcher;

    public BaseDispatcher(LCPlaySource playSource) {
        this.playSource = playSource;
        // The composite is created once, together with this node, and never replaced.
        this.dispatcher = new CompositeEventDispatcher(this);
    }

    public LCPlaySource getPlaySource() {
        return playSource;
    }

    @Override
    public void sendEvent(PlayerEvent2 event) {
        dispatcher.sendEvent(event);
    }

    @Override
    public void removeChildDispatcher(EventDispatcher childDispatcher) {
        dispatcher.removeChildDispatcher(childDispatcher);
    }

    /**
     * The result is whatever the composite reports, because this class adds no handling of its
     * own.
     */
    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        return dispatcher.dispatchEvent(event);
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        return dispatcher.getParentDispatcher();
    }

    @Override
    public void addChildDispatcher(EventDispatcher childDispatcher) {
        dispatcher.addChildDispatcher(childDispatcher);
    }

    @Override
    public void setParentDispatcher(EventDispatcher parent) {
        dispatcher.setParentDispatcher(parent);
    }
}
