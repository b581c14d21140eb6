/*
 * Collects an event name and string properties through chained put calls. The LinkedHashMap keeps
 * properties in insertion order, and a repeated key replaces the earlier value but keeps its first
 * position.
 */
package com.lc.lib.rn.report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named analytics event and its properties.
 */
public class EventBuilder {
    private final String name;
    private final Map<String, String> props = new LinkedHashMap<>();

    private EventBuilder(String name) {
        this.name = name;
    }

    public static EventBuilder create(String name) {
        return new EventBuilder(name);
    }

    public EventBuilder put(String key, String value) {
        props.put(key, value);
        return this;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getProps() {
        return props;
    }
}
