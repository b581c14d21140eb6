/*
 * Builds a bottom-sheet dialog with a device-share entry, a shortcut entry and a cancel button,
 * inflating everything once in the constructor. show() attaches the inflated view and displays the
 * sheet. Both entries route through onClick, which closes the sheet and then hands the tapped view
 * to the optional ItemClickListener, while cancel only closes it. The shortcut entry appears
 * according to OemConfigManager at construction, and setDeviceShareVisible can hide the share
 * entry afterwards.
 */
package com.mm.android.playmodule.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.R;

public class ShareDialog implements View.OnClickListener {

    private BottomSheetDialog dialog;

    private View contentView;

    private Context dialogContext;

    private TextView deviceShareView;

    private TextView shortcutView;

    private TextView cancelView;

    private ItemClickListener itemClickListener;

    public ShareDialog(Context context) {
        this.dialogContext = context;
        initViews();
    }

    public void dismiss() {
        // Uses cancel() rather than dismiss(), so any cancel listener on the sheet also fires.
        this.dialog.cancel();
    }

    void initViews() {
        this.dialog = new BottomSheetDialog(dialogContext, R.style.BottomListDialogStyle);

        contentView = LayoutInflater.from(this.dialogContext).inflate(R.layout.dialog_bottom_share_layout, null);

        deviceShareView = (TextView) contentView.findViewById(R.id.tv_preview_device_share);
        shortcutView = contentView.findViewById(R.id.tv_preview_shortcut);
        // Read once here; a later change to the OEM flag does not affect an already built dialog.
        shortcutView.setVisibility(OemConfigManager.getInstance().isShortcutEnabled() ? View.VISIBLE : View.GONE);

        deviceShareView.setOnClickListener(this);
        shortcutView.setOnClickListener(this);

        cancelView = contentView.findViewById(R.id.btnCancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeviceShareVisible(boolean isVisible) {
        deviceShareView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void show() {
        this.dialog.setContentView(contentView);
        this.dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed before the callback runs, and the listener must tell the two entries
        // apart by the view it receives.
        dismiss();
        LogUtils.debug("225650", "onClick" + v);
        // With no listener set, tapping an entry only closes the sheet.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view);
    }
}
