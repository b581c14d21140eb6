/*
 * Builds its two text views in code: the detection text, and a share button that starts hidden.
 * showFaceDetect and showDetect compose the text from the alarm's title and pass it to show. show
 * sets the text, shows the share button only when smartDetectOnly is true, and makes the whole
 * layout visible. A click on share goes to the AlarmDetectInterface when one is set.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

/** Under an alarm's playback: what the alarm detected, and (for smart detections alone) the button that shares the report. */
public class AlarmDetectReportLayout extends LinearLayout {
    private final TextView detectText;
    private final TextView shareButton;
    private AlarmDetectInterface alarmDetectInterface;

    public AlarmDetectReportLayout(Context context) {
        this(context, null);
    }

    public AlarmDetectReportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        detectText = new TextView(context);
        addView(detectText);
        shareButton = new TextView(context);
        shareButton.setText(R.string.common_share);
        shareButton.setVisibility(GONE);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are dropped.
                if (alarmDetectInterface != null) {
                    alarmDetectInterface.onShareReportClicked();
                }
            }
        });
        addView(shareButton);
    }

    public void setAlarmDetectInterface(AlarmDetectInterface alarmDetectInterface) {
        this.alarmDetectInterface = alarmDetectInterface;
    }

    /** A face (or other smart target) alarm: the face text under the alarm's title. */
    public void showFaceDetect(UniAlarmMessageInfo message, String faceText, boolean smartDetectOnly) {
        show(titleOf(message) + "\n" + faceText, smartDetectOnly);
    }

    public void showDetect(UniAlarmMessageInfo message, boolean smartDetectOnly) {
        show(titleOf(message), smartDetectOnly);
    }

    private void show(String text, boolean smartDetectOnly) {
        detectText.setText(text);
        shareButton.setVisibility(smartDetectOnly ? VISIBLE : GONE);
        // The layout itself is made visible here, so it can start hidden and appear on the first
        // show call.
        setVisibility(VISIBLE);
    }

    private static String titleOf(UniAlarmMessageInfo message) {
        // Falls back to the name when the title is null or empty. The message itself must not be
        // null.
        return TextUtils.isEmpty(message.getTitle()) ? String.valueOf(message.getName()) : message.getTitle();
    }

    /** The screen the report is shown on. */
    public interface AlarmDetectInterface {
        void onShareReportClicked();
    }
}
