/*
 * Edits which accessories a scene mode arms. initData reads the device and mode from the arguments
 * and lists the device's accessories as checkable rows. It then loads the armed accessory ids and
 * ticks the matching rows. Save sends the ids of the ticked rows and closes the page on success.
 * Both requests go through run on a RequestDispatcher that onDestroy disposes. Row i and aps index
 * i always refer to the same accessory, since both are filled in one loop.
 */
package com.mm.android.devicemodule.devicemainpage.p_mode;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * What a scene mode ("key_scene_mode": Home or Away) arms: the gateway's accessories, each checked
 * when the mode arms it (transfer.device.DefenceSceneModeInfoGet / Set).
 */
public class GatewayModeConfigFragment extends BaseMvpFragment implements CommonTitle.OnTitleClickListener {
    /**
     * Passed as the timeout of both the read and the save call.
     */
    private static final int TIMEOUT = 20000;

    private final RequestDispatcher dispatcher = new RequestDispatcher();
    /** The request observer holds its handler weakly; the handler of the running request lives here. */
    private MessageHandler pending;
    private DHDevice device;
    private String sceneMode;
    private final List<DHAp> aps = new ArrayList<>();
    private CommonTitle title;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mode_config, container, false);
    }

    @Override
    protected void initView(View view) {
        title = (CommonTitle) view.findViewById(R.id.title);
        // Back icon on the left, the scene mode title, and a save label on the right;
        // onCommonTitleClick handles the two sides.
        title.initView(R.drawable.common_image_nav_back, 0, R.string.device_manager_scenemode_setting);
        title.setTitleRight(R.string.common_save);
        title.setOnTitleClickListener(this);
        listView = (ListView) view.findViewById(R.id.mode_config_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // Missing arguments or a missing device leave the list without an adapter and skip the
        // load, and the save button then does nothing.
        if (args == null) {
            return;
        }
        device = (DHDevice) args.getSerializable("DEVICE_INFO");
        sceneMode = args.getString("key_scene_mode");
        if (device == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        if (device.getAps() != null) {
            for (DHAp ap : device.getAps()) {
                aps.add(ap);
                names.add(ap.getApName());
            }
        }
        // Rows follow device.getAps() order, which aps keeps, so list positions index straight
        // into aps.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        load();
    }

    private void load() {
        final String deviceId = device.getDeviceId();
        run(new Request() {
            @Override
            public Object run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getDefenceSceneModeInfo(deviceId, sceneMode, TIMEOUT);
            }
        }, new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                if (!isViewActive()) {
                    return;
                }
                if (msg.what != 1) {
                    showToastInfo(R.string.mobile_common_get_info_failed);
                    return;
                }
                // A row is ticked when its accessory id is in the returned list. For accessories
                // A, B, C and a result of [C], only row 2 is ticked. A null result unticks every
                // row.
                List<?> armed = (List<?>) msg.obj;
                for (int i = 0; i < aps.size(); i++) {
                    listView.setItemChecked(i, armed != null && armed.contains(aps.get(i).getApId()));
                }
            }
        });
    }

    private void save() {
        final String deviceId = device.getDeviceId();
        final List<String> armed = new ArrayList<>();
        // Only ticked rows are sent, so an empty list means the mode arms no accessory.
        for (int i = 0; i < aps.size(); i++) {
            if (listView.isItemChecked(i)) {
                armed.add(aps.get(i).getApId());
            }
        }
        run(new Request() {
            @Override
            public Object run() throws BusinessException {
                // and the DefenceSceneModeInfoSet call setDefenceSceneModeInfo.
                return ProviderLocator.getSaasProvider().setDefenceSceneModeInfo(deviceId, sceneMode, armed, TIMEOUT);
            }
        }, new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                if (!isViewActive()) {
                    return;
                }
                // 1 is the success code that run posts with the result; any other code is treated
                // as failure.
                if (msg.what == 1) {
                    showToastInfo(R.string.device_manager_save_success);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    @Override
    public void onCommonTitleClick(int position) {
        // Back closes without saving. Save acts only once a device was read from the arguments.
        if (position == CommonTitle.ID_LEFT) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (position == CommonTitle.ID_RIGHT && device != null) {
            save();
        }
    }

    /**
     * Lets run wrap either provider call, each of which may throw BusinessException.
     */
    private interface Request {
        Object run() throws BusinessException;
    }

    private void run(final Request request, MessageHandler handler) {
        // Keeping the handler in a field holds it while the request runs. A second call replaces
        // it, so only the latest handler is kept here.
        pending = handler;
        dispatcher.submit(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                Object result = request.run();
                // When the handler is gone no message is posted, and the result is dropped.
                if (getHandler() != null) {
                    getHandler().obtainMessage(1, result).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher used by run once the fragment is destroyed.
        dispatcher.dispose();
    }
}
