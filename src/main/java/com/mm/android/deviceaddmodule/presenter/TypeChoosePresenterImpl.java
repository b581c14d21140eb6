package com.mm.android.deviceaddmodule.presenter;

import com.mm.android.deviceaddmodule.contract.TypeChoosePresenter;
import com.mm.android.deviceaddmodule.contract.TypeChooseView;

import java.lang.ref.WeakReference;

/** The probe-request type page's presenter: the page itself lists the types and moves on. */
public class TypeChoosePresenterImpl implements TypeChoosePresenter {
    private final WeakReference<TypeChooseView> viewRef;

    public TypeChoosePresenterImpl(TypeChooseView view) {
        viewRef = new WeakReference<>(view);
    }
}
