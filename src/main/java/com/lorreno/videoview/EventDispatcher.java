/*
 * Contract for event tree nodes, as CompositeEventDispatcher implements it: sendEvent climbs to
 * the top, dispatchEvent offers downward and returns true once handled.
 */
package com.lorreno.videoview;

/**
 * 该接口由需要传递事件的节点使用
 */
public interface EventDispatcher {
    void sendEvent(PlayerEvent2 event);

    void removeChildDispatcher(EventDispatcher childDispatcher);

    boolean dispatchEvent(PlayerEvent2 event);

    EventDispatcher getParentDispatcher();

    void addChildDispatcher(EventDispatcher childDispatcher);

    void setParentDispatcher(EventDispatcher dispatcher);
}
