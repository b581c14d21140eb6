package com.mm.android.playmodule.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.mm.android.mobilecommon.adddevice.DismissAwarePopupWindow;
import com.mm.android.mobilecommon.file.utils.FileCopyUtils;
import com.mm.android.mobilecommon.file.utils.FileUriUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.utils.FileUtils;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * The popup under a record's or an alarm's picture: the device's name, the alarm message it shows
 * (a tap picks it again), and Save, which copies the loaded picture into the download folder, and
 * Share. Its host hears when it opens and closes (PopupListener), how a save went
 * (ActionCallback) and which message was picked (PopupCallback).
 */
public class SaveSharePopup extends DismissAwarePopupWindow {
    private final PopupListener popupListener;
    private final TextView nameView;
    private final LinearLayout messageList;
    private Activity activity;
    private String imageUrl;
    private String deviceSn;
    private boolean shared;
    private PopupCallback<UniAlarmMessageInfo> popupCallback;
    private ActionCallback actionCallback;
    private String devicePassword;

    public SaveSharePopup(Activity activity, int width, int height, PopupListener listener) {
        super(activity, width, height);
        this.activity = activity;
        this.popupListener = listener;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        nameView = new TextView(activity);
        content.addView(nameView);
        messageList = new LinearLayout(activity);
        messageList.setOrientation(LinearLayout.VERTICAL);
        content.addView(messageList);
        LinearLayout buttons = new LinearLayout(activity);
        content.addView(buttons);
        TextView save = new TextView(activity);
        save.setId(R.id.tv_save);
        save.setText(R.string.play_module_save);
        buttons.addView(save);
        TextView share = new TextView(activity);
        share.setId(R.id.tv_download);
        share.setText(R.string.common_share);
        buttons.addView(share);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = copyPicture();
                if (actionCallback != null) {
                    if (file == null) {
                        actionCallback.onTimeout();
                    } else {
                        actionCallback.onSaved();
                    }
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = copyPicture();
                if (file == null) {
                    if (actionCallback != null) {
                        actionCallback.onTimeout();
                    }
                    return;
                }
                shared = true;
                Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
                Uri uri = FileUriUtils.getShareUri(SaveSharePopup.this.activity, file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                SaveSharePopup.this.activity.startActivity(Intent.createChooser(intent, SaveSharePopup.this.activity.getString(R.string.common_share)));
                dismiss();
            }
        });
        setContentView(content);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** The host the popup opens over; its listener hears that the popup opens. */
    public void show(FragmentManager fragmentManager, Activity activity) {
        this.activity = activity;
        if (popupListener != null) {
            popupListener.onShow();
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (popupListener != null) {
            popupListener.onDismiss(shared);
        }
    }

    public void setDeviceName(String name) {
        nameView.setText(name);
    }

    /** The one picture the popup saves, of the device whose key opens it. */
    public void setImageUrl(String url, String deviceSn) {
        this.imageUrl = url;
        this.deviceSn = deviceSn;
    }

    /** The alarm message shown: its first picture (else its thumbnail) is the one saved. */
    public void setMessage(final UniAlarmMessageInfo message) {
        List<String> pictures = message.getPicurlArray();
        setImageUrl(pictures != null && !pictures.isEmpty() ? pictures.get(0) : message.getThumbUrl(), message.getDeviceId());
        messageList.removeAllViews();
        addMessageRow(message);
    }

    /** A row of the message list: tapping it picks the message. */
    private void addMessageRow(final UniAlarmMessageInfo message) {
        TextView row = new TextView(messageList.getContext());
        row.setText(TextUtils.isEmpty(message.getTitle()) ? message.getName() : message.getTitle());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupCallback != null) {
                    popupCallback.onMessageSelected(message, false, TextUtils.isEmpty(devicePassword) ? deviceSn : devicePassword);
                }
                dismiss();
            }
        });
        messageList.addView(row);
    }

    /** The alarms to switch between: the current one's picture is the one saved, each alarm a row to pick. */
    public void setMessageList(List<UniAlarmMessageInfo> messages, UniAlarmMessageInfo current) {
        setMessage(current);
        messageList.removeAllViews();
        for (UniAlarmMessageInfo message : messages) {
            addMessageRow(message);
        }
    }

    public void setPopupCallback(PopupCallback<UniAlarmMessageInfo> callback) {
        this.popupCallback = callback;
    }

    /** Whether the share button shows beside save. */
    public void setShareEnabled(boolean enabled) {
        getContentView().findViewById(R.id.tv_download).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** The key the device's pictures are encrypted with. */
    public void setDevicePassword(String password) {
        this.devicePassword = password;
    }

    public void setActionCallback(ActionCallback callback) {
        this.actionCallback = callback;
    }

    /** The loaded picture copied from the image loader's disk cache into the download folder, or null. */
    private File copyPicture() {
        if (TextUtils.isEmpty(imageUrl) || !ImageLoader.getInstance().isInited() || ImageLoader.getInstance().getDiskCache() == null) {
            return null;
        }
        File cached = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        if (cached == null || !cached.exists()) {
            return null;
        }
        File target = new File(FileUtils.getDownloadPath(deviceSn + "_" + System.currentTimeMillis() + ".jpg"));
        target.getParentFile().mkdirs();
        if (!FileCopyUtils.copy(cached, target)) {
            return null;
        }
        FileUtils.scanFile(activity, target.getAbsolutePath());
        return target;
    }

    /** Told when the popup opens and closes (shared: the picture went out through Share). */
    public interface PopupListener {
        void onShow();

        void onDismiss(boolean shared);
    }

    /** How a save of the picture went. */
    public interface ActionCallback {
        void onSaved();

        void onTimeout();
    }

    /** A screen that shows in the popup's place while it is loaded. */
    public interface LoadCallback {
        void onLoad();

        void onUnload(boolean finished);
    }

    /** The message picked, whether its picture failed to open, and the key it opens with. */
    public interface PopupCallback<T> {
        void onMessageSelected(T message, boolean badProfile, String cloudPassword);
    }
}
