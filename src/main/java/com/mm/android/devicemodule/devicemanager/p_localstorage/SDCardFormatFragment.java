/*
 * Shows one device's SD card state and capacity and lets the user format the card. initData reads
 * the device id, a total/free capacity pair and an auto-return flag from the arguments, then looks
 * up the cached device and paints its status. The format button opens SDCardFormatDialog, whose
 * format action calls startFormat. The model's reply comes back through a LifecycleHandler, which
 * either shows progress, posts a format-success StorageEvent or opens FormatErrorFragment.
 * StorageEvents for the same device also repaint the view, and the formatting flag makes goBack
 * ask for confirmation before leaving.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.StorageEvent;
import com.mm.android.mobilecommon.utils.FormatUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class SDCardFormatFragment extends BaseManagerFragment implements CommonTitle.OnTitleClickListener, View.OnClickListener, FormatErrorFragment.FormatErrorCallback {
    protected TextView storageText;
    protected ImageView statusImage;
    protected ProgressBar progressBar;
    protected TextView formatButton;

    protected String deviceId;
    protected DHDevice device;
    /**
     * When true, goBack finishes the activity instead of popping the fragment back stack.
     */
    private boolean autoGoPage = false;
    /**
     * True while a format is running or the card reports recovering; refreshStatus and the exit
     * confirmation clear it.
     */
    private boolean formatting = false;

    /**
     * Total size taken from the arguments or from ACTION_STORAGE_TOTAL events, and passed to
     * updateCapacity with 0 as the second value once a format succeeds.
     */
    protected long totalCapacity;

    /**
     * At most one request handler is kept; it is cancelled before a new format starts and in
     * onDestroyView.
     */
    protected LifecycleHandler formatHandler;

    protected DeviceModel model;

    /**
     * capacity is read as {total, free}, e.g. {64, 16}; initData uses it only when the first value
     * is above 0.
     */
    public static SDCardFormatFragment newInstance(String deviceId, long[] capacity, boolean autoGoPage) {
        Bundle args = new Bundle();
        args.putString("device_id", deviceId);
        args.putBoolean("AUTO_GO_PAGE", autoGoPage);
        args.putLongArray("SDCARD_CAPACITY", capacity);
        SDCardFormatFragment fragment = new SDCardFormatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            deviceId = getArguments().getString("device_id", "");
            long[] summary = getArguments().getLongArray("SDCARD_CAPACITY");
            // A null array or a first value of 0 or less skips the capacity display, so
            // totalCapacity stays 0 until an ACTION_STORAGE_TOTAL event sets it.
            if (summary != null && summary[0] > 0) {
                updateCapacity(summary[0], summary[1]);
                totalCapacity = summary[0];
            }
            // Without the key, autoGoPage keeps its default of false.
            if (getArguments().containsKey("AUTO_GO_PAGE")) {
                autoGoPage = getArguments().getBoolean("AUTO_GO_PAGE");
            }
            device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
            // The model is created before the cached device check, because startFormat calls the
            // model even when the device is missing.
            model = new DeviceSettingModel();
            // refreshStatus reads device fields, so it is skipped when the cache has no entry for
            // this id.
            if (null == device) {
                return;
            }
            refreshStatus();
        }
    }

    @Override
    public void onDialogResult(int which) {
        // Only a result of 0 leaves the page; other values are ignored.
        if (which == 0) {
            goBack();
        }
    }

    @Override
    protected void bindViews(View parent) {
        statusImage = (ImageView) parent.findViewById(R.id.format_storage_status_img);
        formatButton = (TextView) parent.findViewById(R.id.format_storage_tv);
        progressBar = (ProgressBar) parent.findViewById(R.id.storage_progressbar);
        storageText = (TextView) parent.findViewById(R.id.current_storage_text);
        formatButton.setOnClickListener(this);
    }

    @Override
    protected View createTitleBar(View parent) {
        RelativeLayout layout = parent.findViewById(R.id.title);
        ImageView imageView = parent.findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        return layout;
    }

    /**
     * Returns early when there is no host activity; otherwise it swaps the error page into
     * R.id.comment on the back stack, so back returns here.
     */
    private void showErrorPage() {
        if (getActivity() == null) {
            return;
        }
        FormatErrorFragment errorFragment = new FormatErrorFragment();
        errorFragment.setFormatErrorCallback(this);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.comment, errorFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Retry from FormatErrorFragment waits 300 ms and checks isActive, so a fragment that is no
     * longer active never starts a format.
     */
    @Override
    public void onAgain() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActive()) {
                    return;
                }
                startFormat();
            }
        }, 300);
    }

    private void showFormatDialog() {
        SDCardFormatDialog formatDialog = new SDCardFormatDialog();
        formatDialog.setOnFormatClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tv_format view starts formatting; other clicks in the dialog do nothing
                // here.
                if (v.getId() == R.id.tv_format) {
                    startFormat();
                }
            }
        });
        formatDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), SDCardFormatDialog.class.getSimpleName());
    }

    /**
     * Cancelling the old handler first means only the newest request's reply can change the view.
     */
    public void startFormat() {
        if (null != formatHandler) {
            formatHandler.cancel();
            formatHandler = null;
        }
        formatHandler = new LifecycleHandler(new WeakReference(this)) {
            @Override
            public void handleMessage(Message msg) {
                // Replies that arrive after the fragment is inactive are dropped before they touch
                // any view.
                if (!isActive()) {
                    return;
                }
                // A what of 1 carries a status string, and an empty string is ignored; any other
                // what opens the error page.
                if (msg.what == 1) {
                    String formatResult = (String) msg.obj;
                    if (TextUtils.isEmpty(formatResult)) {
                        return;
                    }
                    // Both "format" and "formating" count as in progress, compared
                    // case-insensitively: the button is disabled, the formatting drawables and
                    // text are shown, and formatting is set.
                    if (DeviceConstant.FormatStatus.format.name().equalsIgnoreCase(formatResult)
                            || DeviceConstant.FormatStatus.formating.name().equalsIgnoreCase(formatResult)) {
                        formatButton.setEnabled(false);
                        statusImage.setImageDrawable(getResources().getDrawable(R.drawable.dsetting_pic_reset));
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.local_storage_progressbar_formatting));
                        storageText.setText(R.string.formatting);
                        formatting = true;
                    } else if (DeviceConstant.FormatStatus.formated.name().equalsIgnoreCase(formatResult)) {
                        showToast(R.string.format_success);
                        statusImage.setImageDrawable(getResources().getDrawable(R.drawable.dsetting_pic_sdn));
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.local_storage_progressbar));
                        updateCapacity(totalCapacity, 0);
                        // The event carries ACTION_FORMAT_SUCCESS set to true in its bundle, which
                        // SDCardListFragment reads as needSync to write the normal status into the
                        // device cache.
                        StorageEvent storageEvent = new StorageEvent(StorageEvent.ACTION_FORMAT_SUCCESS);
                        Bundle bundle = new Bundle();
                        bundle.putString("device_id", deviceId);
                        bundle.putBoolean(StorageEvent.ACTION_FORMAT_SUCCESS, true);
                        storageEvent.setBundle(bundle);
                        EventBus.getDefault().post(storageEvent);
                    }
                } else {
                    showErrorPage();
                }
            }

            @Override
            protected void onBegin() {
                showPopupWindow();
            }

            @Override
            public void onEnd() {
                dismissPopupWindow();
            }
        };
        // The popup shown in onBegin is dismissed in onEnd.
        model.queryDeviceFace(deviceId, "", formatHandler);
    }

    /**
     * Re-enables the button and clears formatting first, so each branch only overrides what
     * differs; a status matching no branch keeps those defaults and the current image.
     */
    private void refreshStatus() {
        formatButton.setEnabled(true);
        formatting = false;
        if (DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(device.getSdcardStatus())) {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.dsetting_pic_nsd));
            showStatusText(R.string.common_abnormal);
        } else if (DHDevice.SdcardStatus.normal.name().equalsIgnoreCase(device.getSdcardStatus())) {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.dsetting_pic_sdn));
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.local_storage_progressbar));
        } else if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(device.getSdcardStatus())) {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.dsetting_pic_nsd));
            showStatusText(R.string.device_manager_no_storage);
            // An empty card cannot be formatted, so the button stays disabled.
            formatButton.setEnabled(false);
        } else if (DHDevice.SdcardStatus.recovering.name().equalsIgnoreCase(device.getSdcardStatus())) {
            formatting = true;
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.dsetting_pic_reset));
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.local_storage_progressbar_formatting));
            storageText.setText(R.string.formatting);
            formatButton.setEnabled(false);
        } else if (DHDevice.SdcardStatus.storageCheck.name().equalsIgnoreCase(device.getSdcardStatus())) {
            showStatusText(R.string.storage_checking);
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.dsetting_pic_sdn));
        }
    }

    /**
     * Shows a message in place of the capacity text, in the c77 colour, with the progress bar
     * reset to 0.
     */
    private void showStatusText(int resID) {
        storageText.setText(resID);
        storageText.setTextColor(getResources().getColor(R.color.c77));
        progressBar.setProgress(0);
    }

    /**
     * Progress is free over total as a float percentage, e.g. free 16 and total 64 give (16 / 64f)
     * * 100 = 25; float division keeps small ratios from truncating to 0.
     */
    private void updateCapacity(long total, long free) {
        String capacityFree = FormatUtils.formatSize(free);
        String capacityTotal = FormatUtils.formatSize(total);
        storageText.setTextColor(getResources().getColor(R.color.c40));
        // Each formatted size gets a "G" suffix, giving text such as free then " / " then total.
        storageText.setText(capacityFree + "G" + " / " + capacityTotal + "G");
        // A total of 0 leaves the progress bar unchanged, so no division by zero happens.
        if (null != progressBar && total != 0) {
            progressBar.setProgress((int) ((free / (float) total) * 100));
        }
    }

    private void goBack() {
        // While a format runs, leaving first needs the user's confirmation.
        if (formatting) {
            showQuitConfirm();
            return;
        }
        // With autoGoPage set, no fragment manager or an empty back stack, the activity is
        // finished, but only when the fragment has arguments; otherwise one back-stack entry is
        // popped.
        if (autoGoPage || getFragmentManager() == null || getFragmentManager().getBackStackEntryCount() <= 0) {
            if (getArguments() != null) {
                getActivity().finish();
            }
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void showQuitConfirm() {
        new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.common_notice).setMessageRes(R.string.common_msg_quit_confirm)
                .setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int position, boolean isCheckBoxChecked) {
                        // formatting is cleared before goBack so the second call leaves instead of
                        // showing this dialog again; Cancel has no listener and just closes the
                        // dialog.
                        formatting = false;
                        goBack();
                    }
                }).setLeftButtonRes(R.string.common_cancel, null).create().show(getChildFragmentManager(), "LCAlertDialog");
    }

    @Override
    public boolean onBackPressed() {
        // The base class gets the first chance; if it does not consume the event, goBack runs and
        // back is always reported as consumed.
        boolean consumed = super.onBackPressed();
        if (!consumed) {
            goBack();
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onClick(View v) {
        if (v == formatButton) {
            showFormatDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sdcard_format, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops a late reply from updating views that are being released.
        if (null != formatHandler) {
            formatHandler.cancel();
            formatHandler = null;
        }
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if (!isActive()) {
            return;
        }
        if (event instanceof StorageEvent) {
            StorageEvent storageEvent = (StorageEvent) event;
            Bundle bundle = storageEvent.getBundle();
            String did = bundle.getString("device_id");
            // Events for other devices, or with no device id set here, are ignored.
            if (deviceId == null || !deviceId.equals(did)) {
                return;
            }
            // The device is re-read from the cache before any branch uses it, so status changes
            // written by other screens are picked up.
            device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
            if (StorageEvent.ACTION_FORMAT_SUCCESS.equalsIgnoreCase(event.getAction())) {
                showToast(R.string.format_success);
                refreshStatus();
                updateCapacity(totalCapacity, 0);
            } else if (StorageEvent.ACTION_FORMAT_ERROR.equalsIgnoreCase(event.getAction())) {
                showErrorPage();
            } else if (StorageEvent.ACTION_STATUS_CHANGED.equalsIgnoreCase(event.getAction())
                    || StorageEvent.ACTION_STATUS_UPDATED.equalsIgnoreCase(event.getAction())) {
                refreshStatus();
            } else if (StorageEvent.ACTION_STORAGE_TOTAL.equalsIgnoreCase(event.getAction())) {
                // SDCardListFragment posts this after loading capacity, giving the total that
                // later format-success displays reuse.
                totalCapacity = storageEvent.getBundle().getLong("sd_storage_total");
                updateCapacity(totalCapacity, 0);
            }
        }
    }
}
