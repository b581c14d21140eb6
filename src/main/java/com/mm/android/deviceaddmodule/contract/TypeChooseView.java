package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.BaseView;

/** The probe-request type page. */
public interface TypeChooseView extends BaseView<TypeChoosePresenter> {
}
