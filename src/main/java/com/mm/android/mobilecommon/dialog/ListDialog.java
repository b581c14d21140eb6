/*
 * Wraps an AlertDialog item list. Each call to show builds and shows a new AlertDialog. A tap
 * closes it, then reports the tapped position and the text at that position.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A plain list of choices; a tap reports the position and text and closes it. */
public class ListDialog {
    public interface OnItemClickListener {
        void onItemClick(int position, String content);
    }

    public interface ItemClickListener extends OnItemClickListener {
    }

    private final Context context;
    private final String[] items;
    private OnItemClickListener listener;

    public ListDialog(Context context, String[] items) {
        this.context = context;
        // A null array becomes an empty one, so show still works and shows no items.
        this.items = items == null ? new String[0] : items;
    }

    public ListDialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialog show() {
        return new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes first, then reports; the listener is optional.
                dialog.dismiss();
                if (listener != null) {
                    // which indexes the same array passed to setItems, so items[which] is the
                    // tapped text.
                    listener.onItemClick(which, items[which]);
                }
            }
        }).show();
    }
}
