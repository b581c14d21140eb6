/*
 * Base for MVP fragments that can ask before leaving and can route loading through a popup.
 * onViewCreated builds the popup factory and asks the subclass for its content view. showLoading
 * and hideLoading fall back to the base class when there is no content view or no popup, and
 * onDestroyView dismisses and drops the popup. onBackPressed consults shouldConfirmExit and, when
 * it returns true, shows a dialog whose exit button finishes the host activity.
 */
package com.mm.android.devicehomemodule.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.views.PopWindowFactory;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BasePopupWindow;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;

public abstract class BaseManagerFragment<T extends BasePresenter> extends BaseMvpFragment<T> {
    private View contentView;
    private BasePopupWindow popupWindow;
    private PopWindowFactory popWindowFactory;

    /**
     * The exit listener checks getActivity again because the button can be pressed after the
     * fragment has been detached; the cancel button is given a null listener.
     */
    private void showExitDialog() {
        BaseDialogFragment lcAlertDialog = new LCAlertDialog.Builder(getActivity()).setTitleRes(R.string.device_manager_not_saved_tip).setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog alertDialog, int buttonId, boolean isChecked) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }).setLeftButtonRes(R.string.common_cancel, null).create();
        // The dialog is built first but shown only while attached, since showing it needs the
        // activity's support fragment manager.
        if (getActivity() == null) {
            return;
        }
        lcAlertDialog.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void hideLoading() {
        // With no popup, the base class hides loading; otherwise only the popup is dismissed.
        if (popupWindow == null) {
            super.hideLoading();
            return;
        }
        popupWindow.dismiss();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so the activity stays open until the dialog's
        // exit button is pressed.
        if (shouldConfirmExit()) {
            showExitDialog();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is dismissed before its reference is dropped, and the factory is cleared with
        // it.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            popWindowFactory = null;
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // The factory and content view are set before super.onViewCreated, so both exist when the
        // base setup runs.
        popWindowFactory = new PopWindowFactory();
        contentView = createContentView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Subclasses build their content from the base view; a null result makes showLoading fall back
     * to the base loading display.
     */
    protected abstract View createContentView(View baseContentView);

    @Override
    public void showLoading() {
        if (contentView == null) {
            super.showLoading();
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (popWindowFactory == null) {
            popWindowFactory = new PopWindowFactory();
        }
    }

    /**
     * Defaults to false, so back presses go straight to the base class unless a subclass overrides
     * this.
     */
    protected boolean shouldConfirmExit() {
        return false;
    }

}
