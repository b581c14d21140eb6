/*
 * Builds and shows a bottom list dialog; buildDialog is also reachable through this class by
 * inheritance.
 */
package com.lc.base.util;

import androidx.fragment.app.FragmentActivity;

import com.lc.base.view.dialog.ListBottomDialog;

import java.util.List;

public class ListDialogUtils extends DialogUtils {

    /**
     * 创建list dialog
     *
     * @param activity
     * @param title
     * @param names
     * @param defSelect
     * @param itemClickListener
     * @return
     */
    public static ListBottomDialog buildListDialog(FragmentActivity activity, String title, List<String> names, int defSelect,
                                                   ListBottomDialog.ItemClickListener itemClickListener) {
        // Unlike buildDialog, the chain ends in show(), so the dialog is already on screen when
        // returned; defSelect goes to the adapter with the names, and item taps go to
        // itemClickListener.
        ListBottomDialog commonDialog = ListBottomDialog.builder(activity)
                .setTitle(title)
                .setAdapter(new ListBottomDialog.CommonListAdapter(activity, names, defSelect), itemClickListener)
                .show();
        return commonDialog;
    }

}
