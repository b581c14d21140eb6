// Stand-in for the media engine's local-file source (a clip saved on the phone); see GUIDE.md.
package com.lorreno.videoview.command;

import com.lorreno.videoview.ChannelBase;

public class LocalFileCamera extends ChannelBase {
    private final String filePath;

    public LocalFileCamera(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public boolean isRecord() {
        return true;
    }
}
