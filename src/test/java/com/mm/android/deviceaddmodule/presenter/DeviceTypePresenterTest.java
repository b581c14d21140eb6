/*
 * Calls DeviceTypePresenter.getDeviceModelList with a view that records each device type together
 * with its first model name, against a cloud session that is logged in before each test and
 * stopped after it. The list reaches the view asynchronously, so the test polls while idling the
 * main looper.
 */
package com.mm.android.deviceaddmodule.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import com.mm.android.deviceaddmodule.contract.DeviceTypeView;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeSortInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** ADD-4, SAAS-9: the device type page's presenter lists the cloud's device types with their models. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTypePresenterTest {
    private CloudSession cloud;

    @Before
    public void start() throws Exception {
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        cloud.stop();
    }

    @Test
    public void theCloudsTypesAreListedWithTheirModels() throws Exception {
        final List<String> shown = new ArrayList<>();
        // Only showTypeList records anything; the other callbacks are required by the interface
        // and left empty.
        DeviceTypeView page = new DeviceTypeView() {
            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public void onBack() {
            }

            @Override
            public void requestTypeList(boolean isConnect) {
            }

            @Override
            public void onNextStep() {
            }

            @Override
            public void showTypeList(List<DeviceTypeSortInfo.DeviceType> typeList) {
                for (DeviceTypeSortInfo.DeviceType type : typeList) {
                    // Each entry is type and first model name joined by a colon, so only the first
                    // model of every type is checked.
                    shown.add(type.getDeviceType() + ":" + type.getModelInfoList().get(0).getDeviceModelName());
                }
            }

            @Override
            public void showSortInfo(DeviceTypeSortInfo sortInfo) {
            }
        };
        new DeviceTypePresenter(page).getDeviceModelList();
        // Up to 400 rounds of 25 ms, about ten seconds, stopping at the first list shown; the
        // assertion expects the two types in the cloud's order.
        for (int i = 0; i < 400 && shown.isEmpty(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[Cameras:Cam C26, Lighting:Desk lamp]", shown.toString());
    }
}
