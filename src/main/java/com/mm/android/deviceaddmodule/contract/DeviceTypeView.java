/*
 * The page implements the five list and step calls, and the defaults give the presenter its own
 * names for them.
 */
package com.mm.android.deviceaddmodule.contract;

import java.util.List;

import com.mm.android.deviceaddmodule.base.BaseView;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeSortInfo;

/** The device type page as its presenter drives it. */
public interface DeviceTypeView extends BaseView<DevAddPresenter> {
    void onBack();

    void requestTypeList(boolean isConnect);

    void onNextStep();

    void showTypeList(List<DeviceTypeSortInfo.DeviceType> typeList);

    void showSortInfo(DeviceTypeSortInfo sortInfo);

    default void setDeviceTypes(List<DeviceTypeSortInfo.DeviceType> types) {
        showTypeList(types);
    }

    default void setSortInfo(DeviceTypeSortInfo sortInfo) {
        showSortInfo(sortInfo);
    }

    default void goNextPage() {
        onNextStep();
    }

    /**
     * The online flag is not passed on, so the introduction page and the plain next page both run
     * onNextStep.
     */
    default void goDeviceIntroductionPage(boolean online) {
        onNextStep();
    }

    /**
     * Reloads the type list with isConnect false.
     */
    default void goOtherTypeTipPage() {
        requestTypeList(false);
    }
}
