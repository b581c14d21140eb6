package com.mm.android.deviceaddmodule.contract;

/** The probe-request type page's presenter. */
public interface TypeChoosePresenter {
}
