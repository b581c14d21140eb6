package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The shared report of an alarm's record: which device, channel and record it is about. */
public class ShareReportLayout extends TextView {

    public ShareReportLayout(Context context) {
        this(context, null);
    }

    public ShareReportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindRecord(String deviceId, String channelId, long recordId) {
        setText(deviceId + " / " + channelId + " / " + recordId);
    }
}
