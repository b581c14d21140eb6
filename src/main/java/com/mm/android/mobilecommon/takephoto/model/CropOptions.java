/*
 * Holds a crop request's aspect ratio and output size, filled in through the nested Builder; any
 * field left unset reads as 0.
 */
package com.mm.android.mobilecommon.takephoto.model;

import java.io.Serializable;

/** How a taken or picked photo is cropped: aspect ratio and output size in px. */
public class CropOptions implements Serializable {
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;

    public int getAspectX() { return aspectX; }
    public int getAspectY() { return aspectY; }
    public int getOutputX() { return outputX; }
    public int getOutputY() { return outputY; }

    public static class Builder {
        /**
         * Each Builder owns a single CropOptions that every setter writes into.
         */
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int x) { options.aspectX = x; return this; }
        public Builder setAspectY(int y) { options.aspectY = y; return this; }
        public Builder setOutputX(int x) { options.outputX = x; return this; }
        public Builder setOutputY(int y) { options.outputY = y; return this; }

        /**
         * Returns that same instance, so setters called on the builder afterwards still change the
         * options already handed out.
         */
        public CropOptions create() {
            return options;
        }
    }
}
