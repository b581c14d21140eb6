// Stand-in for the media engine's local-record request (the clip file, its thumbnail, the format);
// see GUIDE.md.
package com.lorreno.videoview.command;

public class RecordCommand {
    private final String recordPath;
    private final String thumbPath;

    public RecordCommand(String recordPath, String thumbPath, int type) {
        this.recordPath = recordPath;
        this.thumbPath = thumbPath;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }
}
