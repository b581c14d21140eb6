/*
 * Shows and saves a channel's motion detection grid. restoreState must run first to set the ids
 * and the cached channel. refreshView then asks the model for a MotionRegionInfo whose region
 * string holds one number per row, and toRegionBits turns it into a row-by-column bit matrix for
 * the view. showError encodes the view's current matrix with toRegionString and sends it through
 * the model's setRuleEnabled. isLinked reports whether that encoding differs from the fetched
 * string.
 */
package com.mm.android.playmodule.previewsetting.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.MvpBasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.previewsetting.model.AiDetectionModel;
import com.mm.android.playmodule.previewsetting.model.AiDetectionModelImpl;
import com.mm.android.playmodule.previewsetting.view.MotionAreaView2;
import com.mm.android.playmodule.previewsetting.view.PreviewSettingView;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class MotionDetectPresenter<T extends MotionAreaView2,F extends AiDetectionModel> extends MvpBasePresenter<T> implements PreviewSettingView {

    protected DHChannel channel;
    protected DHDevice device;

    protected F model;
    protected String deviceId;
    protected String channelId;
    /**
     * Last successfully fetched grid. isLinked compares against its region string and returns
     * false while it is null.
     */
    protected MotionRegionInfo motionRegion;
    protected LifecycleHandler<T> fetchHandler;
    protected LifecycleHandler<T> saveHandler;

    /**
     * 将Byte[][]转化为网络协议需要的String
     *
     * @param regionByte 需要保存的数据
     * @return 设置给设备的数据
     */
    private String toRegionString(byte[][] regionByte) {
        // Each row's bits are read as one binary number, and the rows are joined by commas. For
        // example, rows [0,1,0,1] and [1,1,1,1] give "5,15".
        StringBuilder allRegion = new StringBuilder();
        String[] motionArray = new String[regionByte.length];
        for (int i = 0; i < regionByte.length; i++) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < regionByte[i].length; j++) {
                sb.append(regionByte[i][j]);
            }
            // Bits are appended as decimal digits, so the base-2 parse only succeeds when every
            // cell holds 0 or 1.
            motionArray[i] = String.valueOf(Long.parseLong(sb.toString(), 2));
            allRegion.append(motionArray[i]).append(",");
        }
        // Drops the comma added after the last row.
        return allRegion.substring(0, allRegion.length() - 1);
    }

    public MotionDetectPresenter(T view) {
        super(view);
        // initModel runs from the constructor, so a subclass override executes before that
        // subclass's own field initializers.
        initModel();
    }

    @Override
    public void refreshView() {
        if (!NetworkUtils.isNetworkAvailable()) {
            viewRef.get().showToast(R.string.mobile_common_bec_common_timeout);
        } else {
            // Any earlier fetch handler is cancelled and replaced, so only the newest request
            // reaches the view.
            if (fetchHandler != null) {
                fetchHandler.cancel();
                fetchHandler = null;
            }

            fetchHandler = new LifecycleHandler<T>(viewRef) {

                @Override
                protected void handleBusiness(Message msg) {
                    if (!viewRef.get().isViewActive()) {
                        return;
                    }
                    switch (msg.what) {
                        case 1:
                            // A success code with a null payload still shows the failure toast.
                            motionRegion = (MotionRegionInfo) msg.obj;
                            if (motionRegion == null) {
                                viewRef.get().showToast(R.string.media_play_get_region_failed);
                            } else {
                                viewRef.get().setMotionMasks(toRegionBits(motionRegion.getRow(), motionRegion.getColumn(), motionRegion.getRegion()));
                            }
                            break;
                        // Code 3071 clears the drawn area instead of showing the failure toast.
                        case 3071:
                            viewRef.get().clearMotionArea();
                            break;
                        default:
                            viewRef.get().showToast(R.string.media_play_get_region_failed);
                            break;
                    }
                }

                @Override
                protected void onStart() {

                }

                @Override
                public void onFinish() {

                }
            };
            model.getMotionRegion(deviceId, channelId, fetchHandler);
        }
    }

    /**
     * Parses the comma separated row values into a row x column matrix of bits.
     */
    public byte[][] toRegionBits(int row, int column, String rangeRegion) {
        // Returns null rather than an empty matrix when the string is empty or either size is not
        // positive.
        if (TextUtils.isEmpty(rangeRegion) || row <= 0 || column <= 0) {
            return null;
        }
        // Largest value a row of column bits can hold, for example 15 for 4 columns. Larger row
        // values are clamped, so 20 becomes 1111.
        long compareRange = (long) Math.pow(2, column) - 1;

        String[] rangeRegionArray = rangeRegion.split(",");
        byte[][] replyMotionRegion = new byte[row][column];
        // One buffer is reused for every row and copied into the result, so rows never share
        // storage.
        byte[] itemMotionRegion = new byte[column];
        // If there are fewer values than rows, the trailing rows stay all zero; values beyond the
        // row count are ignored.
        int rowCount = Math.min(rangeRegionArray.length, row);
        for (int i = 0; i < rowCount; i++) {
            long rangeValue = Long.valueOf(rangeRegionArray[i]);
            if (compareRange < rangeValue) {
                rangeValue = compareRange;
            }

            String binaryValue = Long.toBinaryString(rangeValue);
            StringBuilder sb = new StringBuilder();
            // Left-pads with zeros to column digits. For example, "5" with 4 columns becomes 0101,
            // giving bits [0,1,0,1].
            for (int j = 0; j < column - binaryValue.length(); j++) {
                sb.append("0");
            }
            String binaryString = sb.toString().concat(binaryValue);

            // The offset is zero after padding. When the binary text is longer than column, as
            // with a negative value, only its lowest column bits are kept.
            int offset = binaryString.length() - column;
            for (int k = 0; k < column; k++) {
                itemMotionRegion[k] = (byte) (binaryString.charAt(offset + k) - '0');
            }
            System.arraycopy(itemMotionRegion, 0, replyMotionRegion[i], 0, column);
        }
        return replyMotionRegion;
    }

    protected void initModel() {
        model = (F) new AiDetectionModelImpl();
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public void restoreState(Bundle savedState) {
        // Without saved state nothing is loaded and the ids stay unset.
        if (savedState == null) {
            return;
        }
        deviceId = savedState.getString("device_id");
        channelId = savedState.getString("channel_id");

        // Lookup failures are only printed, which leaves channel or device null.
        try {
            channel = ProviderLocator.getDeviceCacheManager().getChannel(savedState.getString("device_id"), savedState.getString("channel_id"));
            device = ProviderLocator.getDeviceCacheManager().getDevice(savedState.getString("device_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (channel == null) {
            viewRef.get().hideLoading();
        }
    }

    @Override
    public void release() {
        if (fetchHandler != null) {
            fetchHandler.cancel();
            fetchHandler = null;
        }
        if (saveHandler != null) {
            saveHandler.cancel();
            saveHandler = null;
        }
        if (model != null) {
            model.destroy();
            model = null;
        }
    }

    @Override
    public boolean isLinked() {
        if (motionRegion == null) {
            return false;
        } else {
            String motionStr = toRegionString(viewRef.get().getMotionMasks());
            // True when the view's current grid encodes to a different string than the fetched
            // one, compared case-insensitively.
            return motionStr != null && !motionStr.equalsIgnoreCase(motionRegion.getRegion());
        }
    }

    @Override
    public void showError() {
        if (saveHandler != null) {
            saveHandler.cancel();
            saveHandler = null;
        }
        // Success is msg.what 1 with a Boolean result. When that result is true, motion editing is
        // disabled, and the loading view is hidden a second later if the view is still active.
        // Other codes show a message only when msg.obj is a BusinessException; the progress dialog
        // spans onStart to onFinish.
        saveHandler = new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                LogUtils.debug("225650", "布防设置 showLCAlertDialog()");
                switch (msg.what) {
                    case 1:
                        if ((Boolean) msg.obj) {
                            viewRef.get().setMotionEnabled(false);
                            viewRef.get().showToastMessage(viewRef.get().getContextInfo().getString(R.string.device_manager_save_success));
                            saveHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!viewRef.get().isViewActive()) {
                                        return;
                                    }
                                    viewRef.get().hideLoading();
                                }
                            }, 1000);
                        } else {
                            viewRef.get().showToastMessage(viewRef.get().getContextInfo().getString(R.string.device_manager_save_failed));
                        }
                        break;
                    default:
                        if ((msg.obj instanceof BusinessException)) {
                            BusinessException exception = (BusinessException) msg.obj;
                            viewRef.get().showToastMessage(ErrorMessageUtil2.getErrorMessage(exception, viewRef.get().getContextInfo()));
                        }

                        break;
                }
            }

            @Override
            protected void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            public void onFinish() {
                viewRef.get().cancelProgressDialog();
            }
        };
        // The view's current matrix is encoded when the request is sent, in the comma-separated
        // per-row format that toRegionString produces.
        model.setRuleEnabled(deviceId, channelId, toRegionString(viewRef.get().getMotionMasks()), saveHandler);
    }
}
