package com.mm.android.deviceaddmodule.presenter;

import com.mm.android.deviceaddmodule.contract.TipTimeoutPresenter;
import com.mm.android.deviceaddmodule.contract.TipTimeoutView;

import java.lang.ref.WeakReference;

/**
 * A step that timed out: the page shows the device's lights to compare with and the ways on. Retry
 * goes back to the step, the second button to the network tip, the third quits the add; codes 7006,
 * 7007 and 7008 hand their result back to the step that opened the page.
 */
public class TipTimeoutPresenterImpl implements TipTimeoutPresenter {
    private final WeakReference<TipTimeoutView> viewRef;
    private int errorCode;

    public TipTimeoutPresenterImpl(TipTimeoutView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void initParams(int errorCode, String devType) {
        this.errorCode = errorCode;
        TipTimeoutView view = viewRef.get();
        if (view == null) {
            return;
        }
        view.showMultiLightsStatus(false);
        view.showThreeButtons();
    }

    @Override
    public void onFirstActionClicked() {
        TipTimeoutView view = viewRef.get();
        if (view == null) {
            return;
        }
        if (errorCode == 7006) {
            view.returnResult7006();
        } else if (errorCode == 7007) {
            view.returnResult7007();
        } else if (errorCode == 7008) {
            view.returnResult7008();
        } else {
            view.popBackStack();
        }
    }

    @Override
    public void onSecondActionClicked() {
        TipTimeoutView view = viewRef.get();
        if (view != null) {
            view.showNetworkTipPage();
        }
    }

    @Override
    public void onThirdActionClicked() {
        TipTimeoutView view = viewRef.get();
        if (view != null) {
            view.popToRoot();
        }
    }

    @Override
    public void onFourthActionClicked() {
        TipTimeoutView view = viewRef.get();
        if (view != null) {
            view.showUploadLogDialog();
        }
    }

    @Override
    public void onFifthActionClicked() {
        TipTimeoutView view = viewRef.get();
        if (view != null) {
            view.goBackToPrevious();
        }
    }
}
