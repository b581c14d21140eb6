/*
 * Stacks a status line, a capacity line and a horizontal bar scaled 0 to 100. setStorageStatus
 * turns a status name into a string resource and clears the capacity for any status other than
 * normal. So setCapacity must come after a normal status, or the capacity is wiped again.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.FormatUtils;

/**
 * The memory card row of the local storage page: the card's state (a DHDevice.SdcardStatus name,
 * or a text such as a failure) and, once known, its capacity as used / total with a bar.
 */
public class StorageStatusView extends LinearLayout {
    private final TextView statusText;
    private final TextView capacityText;
    private final ProgressBar capacityBar;

    public StorageStatusView(Context context) {
        this(context, null);
    }

    public StorageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        statusText = new TextView(context);
        statusText.setId(R.id.storage_status_text);
        capacityText = new TextView(context);
        capacityText.setId(R.id.storage_capacity_text);
        capacityBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        capacityBar.setMax(100);
        addView(statusText);
        addView(capacityText);
        addView(capacityBar);
        // With null no name matches, so the view starts with empty status text and a cleared
        // capacity.
        setStorageStatus(null);
    }

    public void setStorageStatus(String status) {
        int text = 0;
        // Names match case-insensitively, so "NORMAL" and "normal" both show the normal text.
        if (DHDevice.SdcardStatus.normal.name().equalsIgnoreCase(status)) {
            text = R.string.common_normal;
        } else if (DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(status)) {
            text = R.string.common_abnormal;
        } else if (DHDevice.SdcardStatus.recovering.name().equalsIgnoreCase(status)) {
            text = R.string.formatting;
        } else if (DHDevice.SdcardStatus.storageCheck.name().equalsIgnoreCase(status)) {
            text = R.string.storage_checking;
        } else if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(status)) {
            text = R.string.device_manager_no_storage;
        }
        if (text != 0) {
            statusText.setText(text);
        } else {
            // An unknown status, such as an error text, is shown as given.
            statusText.setText(status);
        }
        if (!DHDevice.SdcardStatus.normal.name().equalsIgnoreCase(status)) {
            capacityText.setText(null);
            capacityBar.setProgress(0);
        }
    }

    /** Shows the used part of the card's total (both in bytes). */
    public void setCapacity(long total, long used) {
        // The G suffix is appended to whatever FormatUtils.formatSize returns for each byte count.
        capacityText.setText(FormatUtils.formatSize(used) + "G / " + FormatUtils.formatSize(total) + "G");
        // Percent comes from integer division: 30 used of 64 total gives 46. A zero or negative
        // total shows an empty bar instead of dividing by zero.
        capacityBar.setProgress(total > 0 ? (int) (used * 100 / total) : 0);
    }
}
