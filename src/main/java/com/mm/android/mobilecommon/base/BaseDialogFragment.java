/*
 * DialogFragment base that makes dismissal and showing tolerant of state loss and gives subclasses
 * a loading dialog and a reused toast. onAttach builds a ProgressDialog for the attached context
 * and, when the host is a BaseFragmentActivity, adds itself to that activity's list; onDetach
 * removes it again. Every show path commits with state loss allowed, and both dismiss paths do
 * nothing once the activity is gone or state is saved.
 */
package com.mm.android.mobilecommon.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.utils.LogUtils;

public class BaseDialogFragment extends DialogFragment {
    private ProgressDialog loadingDialog;
    private Toast toast;
    /**
     * Id from the last commit in showFragment; the show(FragmentManager, String) overload does not
     * return it.
     */
    int transactionId;

    protected void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.setContentView(R.layout.mobile_common_progressdialog_layout);
        }
    }

    protected void dismissLoading() {
        // Null before onAttach and after onDestroy, so calls then do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // dismiss() goes through dismissAllowingStateLoss. Both do nothing when detached or when
        // getFragmentManager().isStateSaved() is true.
        if (getActivity() != null && getFragmentManager() != null && !getFragmentManager().isStateSaved()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Same guard as dismiss, so both entry points behave alike.
        if (getActivity() != null && getFragmentManager() != null && !getFragmentManager().isStateSaved()) {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * allowStateLoss picks transaction.commitAllowingStateLoss() over transaction.commit(). The resulting id is returned and
     * also kept in transactionId.
     */
    public int showFragment(FragmentTransaction transaction, String tag, boolean allowStateLoss) {
        // A fragment already added is removed in the same transaction first, because
        // FragmentManager rejects adding an added fragment; showing again re-adds it under the new
        // tag.
        if (isAdded()) {
            transaction.remove(this);
        }
        transaction.add(this, tag);
        transactionId = allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
        return transactionId;
    }

    protected void showToastRes(int resId) {
        // Skipped when detached or when the activity is finishing, so no toast outlives its page.
        if (getActivity() != null && !getActivity().isFinishing()) {
            String toastText;
            try {
                toastText = getActivity().getString(resId);
            } catch (Resources.NotFoundException e) {
                LogUtils.error("toast", "resource id not found!!!");
                // A missing string resource is logged and an empty toast is shown.
                toastText = "";
            }
            showToast(toastText);
        }
    }

    protected void showToast(String msg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The toast is reused, so a new message replaces the visible one.
            if (toast == null) {
                toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).addDialogFragment(this);
        }

        // Built fresh on each attach from the new context. Unlike BaseFragment's dialog, it can be
        // cancelled by a touch outside.
        loadingDialog = new ProgressDialog(context, R.style.mobile_common_custom_dialog);
        Window window = loadingDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.mobile_common_dialog_anima);
        }
        loadingDialog.setCanceledOnTouchOutside(true);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
        loadingDialog = null;
    }

    @Override
    public void onDetach() {
        // Removed before super.onDetach while getActivity() still returns the host.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).removeDialogFragment(this);
        }
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Always commits with state loss allowed, so showing after onSaveInstanceState does not
        // throw.
        return showFragment(transaction, tag, true);

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        showFragment(manager.beginTransaction(), tag, true);

    }
}
