/*
 * Shows a device's ID and type from the fragment arguments and lets the user copy the ID to the
 * clipboard. When compatible mode is on, it also offers a login-mode entry that opens a routed
 * activity. onCreate reads the arguments into fields, and initViews then writes them into the
 * inflated layout, so the arguments must be set before the fragment is created, as newInstance
 * does. A back press from the title bar or from the host pops the fragment back stack. An optional
 * ViewLifecycleListener hears the simple class name when the view is created and destroyed.
 */
package com.mm.android.lc.ipDevice.play;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.lc.ipDevice.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class IPDeviceDetailFragment extends BaseFragment {
    String deviceId;
    String deviceType;
    private ViewLifecycleListener listener = null;
    /**
     * The listener is kept in a plain field rather than in the arguments, so a fragment that the
     * framework recreates from its arguments alone has no listener; the null checks in
     * onViewCreated and onDestroyView allow for that.
     */
    public static IPDeviceDetailFragment newInstance(Bundle args, ViewLifecycleListener listener) {
        IPDeviceDetailFragment instance = new IPDeviceDetailFragment();
        instance.setArguments(args);
        instance.listener = listener;
        return instance;
    }
    /**
     * Wires the copy button, the title's left button and the login-mode item, then fills the text
     * views; it relies on onCreate having already read deviceId, deviceType and useCompatibleMode.
     */
    public void initViews(View rootView) {
        TextView tv_deviceId = (TextView) rootView.findViewById(R.id.tv_device_id);
        TextView tv_devType = (TextView) rootView.findViewById(R.id.tv_device_type);
        ImageView btn_copyId = (ImageView) rootView.findViewById(R.id.device_copy_item);
        CommonTitle mTitle = (CommonTitle) rootView.findViewById(R.id.title);
        btn_copyId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that ScreenUtils.isFastClick flags is dropped; the title handler below
                // does the same.
                if (ScreenUtils.isFastClick())
                    return;
                copyDeviceId();
            }
        });
        mTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int position) {
                if (ScreenUtils.isFastClick())
                    return;
                if (position == CommonTitle.ID_LEFT) {
                    if (getFragmentManager() != null) {
                        int count = getFragmentManager().getBackStackEntryCount();
                        // Pops only when the back stack has entries; with an empty stack the left
                        // title button does nothing.
                        if (count > 0) {
                            getFragmentManager().popBackStack();
                        }
                    }
                }
            }
        });
        mTitle.initView(R.drawable.play_module_common_title_back, 0, R.string.device_detail);
        tv_deviceId.setText(deviceId);
        tv_devType.setText(deviceType);

        loginModeItem = rootView.findViewById(R.id.device_login_mode_item);
        loginModeItem.setTitle(R.string.device_manager_device_login_mode);
        // Hidden unless the USE_COMPATIBALE_MODE argument was true; a missing argument reads as
        // false.
        loginModeItem.setVisibility(useCompatibleMode ? View.VISIBLE : View.GONE);
        loginModeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/DHDeviceModule/activity/DeviceLoginModeActivityPath").navigation(getActivity());
            }
        });
    }

    boolean useCompatibleMode = false;

    private CommonItem loginModeItem;

    @Override
    public boolean onBackPressed() {
        // A fragment that is not attached reports the back press as unhandled, so the host can
        // deal with it.
        if (!isAdded()) {
            return false;
        }
        if (getFragmentManager()!=null){
            int count = getFragmentManager().getBackStackEntryCount();
            if (count > 0) {
                getFragmentManager().popBackStack();
            }
        }
        // Returns true even when nothing was popped, so the host treats every back press on an
        // attached fragment as consumed.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys leave both strings null and the flag false, which initViews then shows as
        // empty text and a hidden login-mode item.
        if (getArguments() != null) {
            deviceId = getArguments().getString("device_id");
            deviceType = getArguments().getString("deviceType");
            useCompatibleMode = getArguments().getBoolean("USE_COMPATIBALE_MODE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ip_device_detail, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared after the first report, so if this instance later builds a new
        // view, neither its creation nor its destruction is reported.
        if (listener != null) {
            listener.onViewDestroyed(getClass().getSimpleName());
            listener = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            listener.onViewCreated(getClass().getSimpleName());
        }
    }

    public void copyDeviceId() {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            // The clip has no label and holds the raw device ID; the success toast appears only
            // when the clipboard service was obtained.
            cmb.setPrimaryClip(ClipData.newPlainText(null, deviceId));
            showToastRes(R.string.common_copy_success);
        }
    }
}
