package com.mm.android.deviceaddmodule.presenter;

import com.mm.android.deviceaddmodule.contract.ApBindPresenter;
import com.mm.android.deviceaddmodule.contract.ApBindView;
import com.mm.android.mobilecommon.entity.AddApResult;

import java.lang.ref.WeakReference;

/** Names a paired sub-device: the page shows its picture and name; binding keeps the typed name. */
public class ApBindPresenterImpl implements ApBindPresenter {
    private final WeakReference<ApBindView> viewRef;
    private AddApResult result;

    public ApBindPresenterImpl(ApBindView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void init(AddApResult result) {
        this.result = result;
        ApBindView view = viewRef.get();
        if (view != null && result != null) {
            view.setNameText(result.getApName());
        }
    }

    @Override
    public void bind() {
        ApBindView view = viewRef.get();
        if (view == null) {
            return;
        }
        if (result != null) {
            result.setApName(view.getInputName());
        }
        view.onBindSuccess();
    }
}
