/*
 * A picture's original path, fixed at construction or by the setter, plus an optional compressed
 * path whose presence sets the compressed flag.
 */
package com.mm.android.mobilecommon.takephoto.model;

import java.io.Serializable;

/** A taken or picked picture: its original path and, once compressed, the compressed one. */
public class TImage implements Serializable {
    private String originalPath;
    private String compressPath;
    private boolean compressed;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() { return originalPath; }
    public void setOriginalPath(String originalPath) { this.originalPath = originalPath; }
    public String getCompressPath() { return compressPath; }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        // Keeps the flag in step with the path: a non-null path sets it true, null sets it back to
        // false.
        this.compressed = compressPath != null;
    }

    public boolean isCompressed() { return compressed; }
}
