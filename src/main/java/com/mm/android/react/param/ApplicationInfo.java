/*
 * Holds the app's language and screen size, each a private field behind its own getter and setter.
 * A key missing from the JSON leaves language null and the screen sizes at 0.
 */
package com.mm.android.react.param;

import java.io.Serializable;

/**
 * Parameters of an RN protocol call, filled from its JSON by field name.
 */
public class ApplicationInfo implements Serializable {
    private String language;
    /**
     * The underscore names carry into the accessors; renaming a field changes which JSON key fills
     * it.
     */
    private int screen_height;
    private int screen_width;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getScreen_height() {
        return screen_height;
    }

    public void setScreen_height(int screen_height) {
        this.screen_height = screen_height;
    }

    public int getScreen_width() {
        return screen_width;
    }

    public void setScreen_width(int screen_width) {
        this.screen_width = screen_width;
    }
}
