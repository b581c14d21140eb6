/*
 * Holds one property of a device as five text values: key, area, content, icon and value. Only the
 * value has a setter, so the other four can only be read through this class.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHIotPropertyInfo implements Serializable {
    private String property;
    private String propertyArea;
    private String propertyContent;
    private String propertyIcon;
    private String propertyValue;

    public String getProperty() {
        return property;
    }

    public String getPropertyArea() {
        return propertyArea;
    }

    public String getPropertyContent() {
        return propertyContent;
    }

    public String getPropertyIcon() {
        return propertyIcon;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    /**
     * Overwrites only the value text, leaving key, area, content and icon as they were.
     */
    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

}
