package com.lc.device.detail.event;

/**
 * A property that changed (or is compared): its identifier and new value.
 */
public class ChangeElement implements EventValue {
    private final String identifier;
    private final String value;

    public ChangeElement(String identifier, String value) {
        this.identifier = identifier;
        this.value = value;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getValue() {
        return value;
    }
}
