/*
 * Shows whether a device uses a custom video password and sends the user to set, change or recover
 * it. createContentView works out the device id from the arguments. onResume redraws the page from
 * the device cache each time it returns to the front. onClick launches the password screen with
 * one mode flag, and onActivityResult marks the host activity's result as OK when that screen
 * succeeds.
 */
package com.mm.android.olddevicemodule.view.encryption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.base.DeviceBaseFragment;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * The video encryption page of a device: whether a custom video password is on, and the ways to
 * set it, change it or recover it (each opens EncryptionPasswordActivity). The device comes as
 * "device_id" or as the DHDevice in "DEVICE_INFO".
 */
public class VideoEncryptionFragment extends DeviceBaseFragment implements View.OnClickListener, CommonTitle.OnTitleClickListener {
    /**
     * Request code that ties the password screen's result back to onActivityResult; any other code
     * is ignored there.
     */
    private static final int REQUEST_PASSWORD = 1;

    private String deviceId;
    private TextView modeView;
    private View setButton;
    private View changeButton;
    private View forgetButton;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_old_device_video_encryption, container, false);
        CommonTitle title = view.findViewById(R.id.video_encryption_title);
        title.setButtons(R.drawable.mobile_common_title_back, 0, R.string.old_device_encryption_mode);
        title.setOnTitleClickListener(this);
        modeView = view.findViewById(R.id.video_encryption_mode);
        setButton = view.findViewById(R.id.video_encryption_set);
        changeButton = view.findViewById(R.id.video_encryption_change);
        forgetButton = view.findViewById(R.id.video_encryption_forget);
        setButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        Bundle args = getArguments();
        // An explicit device_id wins, and the DHDevice in DEVICE_INFO is read only when it is
        // missing. With neither, deviceId stays null and refresh shows the disabled state.
        if (args != null) {
            deviceId = args.getString("device_id");
            if (deviceId == null && args.getSerializable("DEVICE_INFO") instanceof DHDevice) {
                deviceId = ((DHDevice) args.getSerializable("DEVICE_INFO")).getDeviceId();
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in createContentView picks up a mode changed by the password
        // screen when this page comes back to the front.
        refresh();
    }

    /** Reads the mode from the device cache: with a custom password it can be changed or recovered, else set. */
    private void refresh() {
        DHDevice device = deviceId == null ? null : ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        // The mode is matched case-insensitively against the enum constant's name. A missing
        // device or a null mode (equalsIgnoreCase(null) is false) counts as not custom.
        boolean custom = device != null && DHDevice.EncryptMode.custom.name().equalsIgnoreCase(device.getEncryptMode());
        modeView.setText(custom ? R.string.common_enabled : R.string.common_disabled);
        setButton.setVisibility(custom ? View.GONE : View.VISIBLE);
        changeButton.setVisibility(custom ? View.VISIBLE : View.GONE);
        forgetButton.setVisibility(custom ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), EncryptionPasswordActivity.class);
        // The device id goes under devSN, and it is null if the arguments gave none.
        intent.putExtra("devSN", deviceId);
        int id = v.getId();
        // Exactly one mode flag is added for the tapped button; the three buttons are the only
        // views registered with this listener.
        if (id == R.id.video_encryption_set) {
            intent.putExtra("IS_SETTING_PASSWORD", true);
        } else if (id == R.id.video_encryption_change) {
            intent.putExtra("IS_UPDATE_PASSWORD", true);
        } else if (id == R.id.video_encryption_forget) {
            intent.putExtra("IS_FORGET_PASSWORD", true);
        }
        startActivityForResult(intent, REQUEST_PASSWORD);
    }

    /** A password that was set is passed on to the caller (the device settings read the mode again). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful password result is passed on, and without its intent data; cancels and
        // other request codes leave the host's result untouched.
        if (requestCode == REQUEST_PASSWORD && resultCode == Activity.RESULT_OK && getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onTitleClick(int id) {
        // Only the left (back) button closes the host activity; other title buttons do nothing.
        if (id == CommonTitle.ID_LEFT && getActivity() != null) {
            getActivity().finish();
        }
    }
}
