package com.mm.android.deviceaddmodule.presenter;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.contract.ManualInputPresenter;
import com.mm.android.deviceaddmodule.contract.ManualInputView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.scan.result.SnInfo;

import java.lang.ref.WeakReference;

/**
 * Manual serial entry: the typed serial and safety code are checked here, then the cloud is asked
 * where the device stands; a device that exists and is bound to no one goes on to its model page.
 */
@SuppressLint({"HandlerLeak"})
public class ManualInputPresenterImpl implements ManualInputPresenter {
    WeakReference<ManualInputView> viewRef;

    public ManualInputPresenterImpl(ManualInputView view) {
        viewRef = new WeakReference<ManualInputView>(view);
    }

    /** Empty, or longer than 64 bytes, is refused (the rule of the scan page too). */
    @Override
    public boolean isSnInvalid(String sn) {
        return sn.length() == 0 || sn.getBytes().length > 64;
    }

    /** The safety code may be left empty; a typed one has 6 to 8 characters. */
    @Override
    public boolean isScInvalid(String sc) {
        return sc.length() != 0 && (sc.length() < 6 || sc.length() > 8);
    }

    /** The typed codes, with the type the add already knows; the safety code is kept for the bind. */
    @Override
    public SnInfo createSnInfo(String sn, String sc) {
        DeviceAddInfo addInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        addInfo.setSc(sc);
        return new SnInfo(sn, addInfo.getDeviceCodeModel(), sc);
    }

    @Override
    public void addDevice(final String sn, String modelName, String imeiCode) {
        viewRef.get().showProgressDialog();
        MessageHandler handler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                ManualInputView view = viewRef.get();
                if (view == null || !view.isViewActive()) {
                    return;
                }
                view.cancelProgressDialog();
                if (msg.what != 1) {
                    view.showToastInfo(ErrorMessageUtil.getErrorResId(msg.arg1));
                    return;
                }
                final DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
                if (!info.isDeviceInServer()) {
                    view.showToastInfo(R.string.mobile_common_bec_device_not_exist);
                } else if (DeviceAddInfo.BindStatus.bindByMe.name().equals(info.getBindStatus())) {
                    view.showToastInfo(R.string.add_device_device_bind_by_yourself);
                } else if (DeviceAddInfo.BindStatus.bindByOther.name().equals(info.getBindStatus())) {
                    view.showToastInfo(R.string.add_device_bound_to_other_notice);
                } else {
                    // the model's guide texts for the set-up pages, as the scan page loads them; the
                    // model page follows whether the cloud has them or not
                    DeviceAddManager.getInstance().queryDeviceIntroduction(
                            TextUtils.isEmpty(info.getModelName()) ? info.getDeviceModel() : info.getModelName(), new MessageHandler() {
                                @Override
                                public void handleBusiness(Message msg) {
                                    ManualInputView page = viewRef.get();
                                    if (page != null && page.isViewActive()) {
                                        page.navigateToDeviceInfo(false, "NVR".equalsIgnoreCase(info.getCatalog()), info.getDeviceModel(), sn);
                                    }
                                }
                            });
                }
            }
        };
        DeviceAddManager.getInstance().queryDeviceInfo(sn, "", TextUtils.isEmpty(modelName) ? "" : modelName,
                TextUtils.isEmpty(imeiCode) ? "" : imeiCode, handler);
    }

    /**
     * IoT products are added by the IoT flow, which reads the product and serial from the add info;
     * the cloud first tells whether the device is online already (then it is bound at once) or still
     * needs its network (a device the cloud does not know yet is offline).
     */
    @Override
    public void addIotDevice(final String productId, final String sn, String imeiCode) {
        DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        info.setProductId(productId);
        info.setDeviceSn(sn);
        final DeviceAddInfo chosen = info;
        viewRef.get().showProgressDialog();
        MessageHandler handler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                ManualInputView view = viewRef.get();
                if (view == null || !view.isViewActive()) {
                    return;
                }
                view.cancelProgressDialog();
                DeviceAddInfo now = DeviceAddManager.getInstance().getDeviceAddInfo();
                if (msg.what != 1) {
                    DeviceAddManager.getInstance().updateDeviceInfo(chosen);
                    now = chosen;
                }
                now.setDeviceSn(sn);
                if (TextUtils.isEmpty(now.getConfigMode())) {
                    now.setConfigMode(chosen.getConfigMode());
                }
                now.setSectionIcon(chosen.getSectionIcon());
                now.setSupportBatchAdd(chosen.isSupportBatchAdd());
                if (TextUtils.isEmpty(now.getStatus())) {
                    now.setStatus("offline");
                }
                view.startIotAdd();
            }
        };
        DeviceAddManager.getInstance().queryProductInfo(productId, sn, "", handler);
    }
}
