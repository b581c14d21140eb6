/*
 * Shows the download state of a record as a bar: a centre state icon over a progress bar, a size
 * line in MB, a waiting or downloading label, a cancel icon and an optional right-hand type image.
 * The show* methods set the shared state field. That field picks the centre icon's level and
 * decides which DownloadListener callback a centre tap fires. Progress updates are skipped while
 * the centre icon is shown, so updateProgressWithState first switches to state 4, which hides the
 * centre layout. Centre taps can first pass through a runtime permission request when a
 * PermissionHelper has been set.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.utils.ImagePathCacheKey;

import java.text.DecimalFormat;

public class DownloadProgressBar extends RelativeLayout implements View.OnClickListener {

    private ConstraintLayout centerStateLayout;
    private ImageView centerStateIcon;
    private ImageView rightTypeIcon;
    private ImageView cancelIcon;
    private TextView waitingText;
    private ProgressBar progressBar;
    private TextView sizeText;
    private DownloadListener listener;
    /**
     * Shared by the show* methods, the centre icon level and onClick: 0 idle, 1 starting, 2 paused
     * or resumed, 3 recording, 4 centre hidden. Centre taps act only in 0, 2 and 3.
     */
    private int state = 0;
    /**
     * Always prints two decimals, so 1.5 MB shows as 1.50.
     */
    private final DecimalFormat sizeFormat = new DecimalFormat("0.00");
    /**
     * Held in bytes; updateSizeText divides by 1024 twice to print MB.
     */
    private long totalSize = 0;
    private Context context;
    /**
     * Optional; when null, centre taps go straight to the listener with no permission check.
     */
    private PermissionHelper permissionHelper;

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation must come first: initViews looks up children of the inflated layout, and
        // bindClickListeners needs them non-null.
        LayoutInflater.from(context).inflate(R.layout.play_module_download_progress_bar, this);
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        centerStateLayout.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
    }

    private void initViews() {
        centerStateLayout = findViewById(R.id.rl_center_state);
        centerStateIcon = findViewById(R.id.iv_center_state);
        rightTypeIcon = findViewById(R.id.right_type);
        cancelIcon = findViewById(R.id.iv_cancel);
        waitingText = findViewById(R.id.tv_waiting);
        progressBar = findViewById(R.id.download_progressbar);
        sizeText = findViewById(R.id.tv_size);
        state = 0;
        setCenterStateByStateId(state);
        // Progress is kept as a percentage, so updateProgress scales its 0 to 1 fraction by 100.
        progressBar.setMax(100);
    }

    private void prepareDownload(long totalSize) {
        // isShown is true only while the icon and every ancestor are visible, so the reset runs
        // only when the centre is hidden (state 4) or the bar itself is off screen.
        if (centerStateIcon.isShown()) {
            return;
        }
        progressBar.setProgress(0);
        this.totalSize = totalSize;
        updateSizeText(0, totalSize);
        waitingText.setText(R.string.common_waiting);
    }

    private void resetProgress(long totalSize) {
        progressBar.setProgress(0);
        this.totalSize = totalSize;
        updateSizeText(0, totalSize);
    }

    private void updateSizeText(long downloadSize, long totalSize) {
        // Example: 1572864 bytes downloaded of 10485760 gives 1.50MB/10.00MB.
        String downloadedSizeStr = sizeFormat.format((double) downloadSize / 1024 / 1024);
        String totalSizeStr = sizeFormat.format((double) totalSize / 1024 / 1024);
        String sizeString = downloadedSizeStr + "MB" + "/" + totalSizeStr + "MB";
        sizeText.setText(sizeString);
    }

    // states 0 to 3 keep the center state view visible, state 4 hides it
    private void setCenterStateByStateId(int stateId) {
        // The level is read from the state field, which every caller sets just before passing it
        // as stateId, so the icon's drawable level follows the state number.
        centerStateIcon.setImageLevel(state);
        if (stateId == 0) {
            centerStateLayout.setVisibility(VISIBLE);
        } else if (stateId == 1) {
            centerStateLayout.setVisibility(VISIBLE);
        } else if (stateId == 2) {
            centerStateLayout.setVisibility(VISIBLE);
        } else if (stateId == 3) {
            centerStateLayout.setVisibility(VISIBLE);
        } else if (stateId == 4) {
            centerStateLayout.setVisibility(GONE);
        }
    }

    public void showPaused() {
        state = 2;
        setCenterStateByStateId(state);
        prepareDownload(totalSize);
    }

    public void showStarting() {
        state = 1;
        setCenterStateByStateId(state);
        prepareDownload(totalSize);
    }

    public void showResumed() {
        state = 2;
        setCenterStateByStateId(state);
        prepareDownload(totalSize);
    }

    public void showRecording() {
        state = 3;
        setCenterStateByStateId(state);
        prepareDownload(totalSize);
    }

    /** The record's password was refused: a tap on the centre asks for it again (onStopClick). */
    public void showPasswordError() {
        showRecording();
    }

    /** The download failed: a tap on the centre tries again (onPauseClick). */
    public void showDownloadFailed() {
        showPaused();
    }

    public void showDownloadingText() {
        waitingText.setText(R.string.play_module_downloading_record);
    }

    public void hideRightType() {
        if(context == null) {
            return;
        }
        rightTypeIcon.setVisibility(GONE);
    }

    public void showIdle() {
        state = 0;
        setCenterStateByStateId(state);
        prepareDownload(totalSize);
    }

    public void loadRightTypeImage(String imagePath) {
        // A null or empty path returns here and leaves the icon as it was, visible or not.
        if (context == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        rightTypeIcon.setVisibility(VISIBLE);
        // Glide loads from the path wrapped in ImagePathCacheKey rather than from the bare string.
        Glide.with(context).load(new ImagePathCacheKey(imagePath)).into(rightTypeIcon);
    }

    public void showFinished(long totalSize) {
        // State 4 hides the centre layout; the bar then drops to 0 with the new total, e.g.
        // 0.00MB/10.00MB for 10485760 bytes.
        state = 4;
        setCenterStateByStateId(state);
        showWaitingText();
        resetProgress(totalSize);
    }

    @Override
    public void onClick(View v) {
        // With no listener every click is ignored, and no permission request is made.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_center_state) {
            // When permissions are missing, the listener call waits for onGranted. state is read
            // at grant time, so a state change during the request changes which callback fires.
            if (permissionHelper != null && !PermissionManager.hasPermissions(context)) {
                permissionHelper.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (state == 0) {
                            listener.onStartClick();
                        } else if (state == 2) {
                            listener.onPauseClick();
                        } else if (state == 3) {
                            listener.onStopClick();
                        }
                    }
                });
                return;
            }
            // A centre tap in state 1 or 4 fires nothing.
            if (state == 0) {
                listener.onStartClick();
            } else if (state == 2) {
                listener.onPauseClick();
            } else if (state == 3) {
                listener.onStopClick();
            }

        } else if (id == R.id.iv_cancel) {
            listener.onCancelClick();
        }
    }

    public void updateProgress(long downloadSize, float progress, long totalSize) {
        if (centerStateIcon.isShown()) {
            return;
        }
        // progress is a 0 to 1 fraction; 0.375 becomes 37 after truncation on the 0 to 100 bar.
        progressBar.setProgress((int) (progress * 100));
        this.totalSize = totalSize;
        updateSizeText(downloadSize, totalSize);
        // Any progress above 0.0001 counts as started and shows the downloading label; 0 keeps the
        // waiting label.
        if (progress - 0 > 1E-4) {
            showDownloadingText();
        } else {
            showWaitingText();
        }
    }

    public void updateProgressWithState(long downloadSize, float progress, long totalSize) {
        // Switching to state 4 first hides the centre layout, so the isShown guard in
        // updateProgress lets the new values through.
        state = 4;
        setCenterStateByStateId(state);
        if (progress - 0 > 1E-4) {
            showDownloadingText();
        } else {
            showWaitingText();
        }
        this.totalSize = totalSize;
        updateProgress(downloadSize, progress, totalSize);
    }

    /** The size of the record the bar will download. */
    public void setTotalSize(long totalSize) {
        // Unlike prepareDownload, this runs in any state and leaves the progress bar where it is.
        this.totalSize = totalSize;
        updateSizeText(0, totalSize);
    }

    public void showWaitingText() {
        waitingText.setText(R.string.common_waiting);
    }

    public void setDownloadProgressBarListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling a parent does not disable its children, so the two clickable children are set
        // as well.
        super.setEnabled(enabled);
        centerStateLayout.setEnabled(enabled);
        cancelIcon.setEnabled(enabled);
    }

    public void setPermissionHelper(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    /**
     * Receives centre taps in states 0, 2 and 3 (start, pause, stop) and taps on the cancel icon.
     */
    public interface DownloadListener {
        void onStartClick();

        void onPauseClick();

        void onStopClick();

        void onCancelClick();
    }
}
