package com.mm.android.deviceaddmodule.contract;

import java.util.List;

import com.mm.android.deviceaddmodule.base.BaseView;

/** The sub-device naming page as its presenter drives it. */
public interface ApBindView extends BaseView<ApBindPresenter> {
    void showNameSuggestions(List<String> names);

    void showDeviceImage(String image);

    void setNameText(String defaultName);

    void onBindSuccess();

    String getInputName();
}
