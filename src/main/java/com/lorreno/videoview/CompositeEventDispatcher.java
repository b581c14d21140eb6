/*
 * Keeps an ordered list of child dispatchers and offers each event to them until one handles it,
 * while sendEvent climbs parent links from the root given at construction and hands the event to
 * the topmost dispatcher. Children added here get that root as their parent. LCPlayer passes
 * itself as the root, so the player sits above every child it adds.
 */
package com.lorreno.videoview;

import java.util.ArrayList;
import java.util.List;

public class CompositeEventDispatcher implements EventDispatcher{
    private EventDispatcher parentDispatcher;
    private EventDispatcher rootDispatcher;
    private List<EventDispatcher> childDispatchers;
    private final String tag = CompositeEventDispatcher.class.getSimpleName();

    public CompositeEventDispatcher(EventDispatcher rootDispatcher) {
        this.rootDispatcher = rootDispatcher;
        this.childDispatchers = new ArrayList<EventDispatcher>();
    }

    /**
     * Returns the live list itself, so a caller that changes it changes which children dispatch
     * sees.
     */
    public List<EventDispatcher> getChildDispatchers() {
        return childDispatchers;
    }

    @Override
    public void sendEvent(PlayerEvent2 event) {
        findRootDispatcher(rootDispatcher).dispatchEvent(event);
    }

    @Override
    public void removeChildDispatcher(EventDispatcher dispatcher) {
        childDispatchers.remove(dispatcher);
    }

    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        if (PlayWindowUtils.isEmpty(childDispatchers)) {
            VideoLogger.error(tag, "dispatchEvent returned: mChildDispatchers == null");
            return false;
        }
        if (PlayWindowUtils.isEmpty(event)) {
            VideoLogger.error(tag, "dispatchEvent returned: event == null");
            return false;
        }
        // Children are asked in the order they were added, and the first that returns true ends
        // the loop, so later children never see that event.
        for (EventDispatcher child : childDispatchers) {
            if (child.dispatchEvent(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        return parentDispatcher;
    }

    @Override
    public void addChildDispatcher(EventDispatcher dispatcher) {
        // contains compares with equals, so adding the same child twice leaves one entry and does
        // not set its parent again.
        if (!childDispatchers.contains(dispatcher)) {
            childDispatchers.add(dispatcher);
            dispatcher.setParentDispatcher(rootDispatcher);
        }
    }

    @Override
    public void setParentDispatcher(EventDispatcher dispatcher) {
        parentDispatcher = dispatcher;
    }

    /**
     * Follows getParentDispatcher until it returns null, so parent links that loop back on
     * themselves would recurse until the stack overflows.
     */
    EventDispatcher findRootDispatcher(EventDispatcher dispatcher) {
        if (dispatcher.getParentDispatcher() == null) {
            return dispatcher;
        } else {
            return findRootDispatcher(dispatcher.getParentDispatcher());
        }
    }

}
