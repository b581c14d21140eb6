// Stand-in for the media engine's snapshot request (where the picture of a window goes); see GUIDE.md.
package com.lorreno.videoview;

public class SnapshotParam {
    private final String path;

    public SnapshotParam(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
