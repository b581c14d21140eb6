/*
 * A single wide-dynamic switch for a channel's device. When the views are set up, the switch shows
 * off, then the device's wideDynamic ability status is queried and the switch follows the reply.
 * Tapping the switch requests the opposite of wideDynamicEnabled through setAbilityStatus and, on
 * success, passes the new state back to the hosting activity as a result. Query and save each hold
 * one MessageHandler on the main looper; a new request cancels the previous one of the same kind,
 * and onDestroyView cancels both. onCreate reads the channel from "DHCHANNEL_INFO" and finishes
 * the activity if it is missing.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.mobilecommon.base.Cancelable;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class VideoSettingFragment extends BaseManagerFragment implements View.OnClickListener {

    private DHChannel channel;
    private ImageView switchImage;
    private ProgressBar loadingBar;
    private MessageHandler saveHandler;
    private MessageHandler queryHandler;
    /**
     * Cached switch state that decides which way a tap toggles; it changes only through
     * updateSwitchImage and a save reply.
     */
    private boolean wideDynamicEnabled = false;

    private void queryWideDynamic() {
        // Cancelling and clearing the previous query stops an older reply from overwriting a newer
        // one.
        Cancelable handler = this.queryHandler;
        if (handler != null) {
            handler.cancel();
            this.queryHandler.removeCallbacksAndMessages(null);
            this.queryHandler = null;
        }
        showLoading(true);
        queryHandler = new MessageHandler(Looper.getMainLooper()) {
            @Override
            public void onResult(Message msg) {
                // A reply can arrive after the fragment is detached; the UI is left untouched
                // then.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                showLoading(false);
                switch (msg.what) {
                    // what 1 carries a Boolean status in obj. Any other what counts as a load
                    // failure.
                    case 1:
                        boolean enable = (Boolean) msg.obj;
                        updateSwitchImage(enable);
                        break;
                    default:
                        showToast(R.string.device_manager_load_failed);
                        break;

                }
            }
        };
        ProviderLocator.getDhDeviceNetProvider().queryAbilityStatus(channel.getDeviceId(), DHDevice.AbilitysSwitch.wideDynamic.name(), queryHandler);
    }

    private void updateSwitchImage(boolean enable) {
        // The field is set even when the view is gone, so the next toggle direction stays correct.
        wideDynamicEnabled = enable;
        if (switchImage != null) {
            switchImage.setImageResource(enable ? R.drawable.switch_btn_on_selector : R.drawable.switch_btn_off_selector);
            switchImage.setVisibility(View.VISIBLE);
        }
    }

    public static VideoSettingFragment newInstance(DHChannel channel) {
        VideoSettingFragment fragment = new VideoSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setWideDynamic(final boolean enable) {
        showLoading(true);

        Cancelable handler = this.saveHandler;
        if (handler != null) {
            handler.cancel();
            this.saveHandler.removeCallbacksAndMessages(null);
            this.saveHandler = null;
        }
        saveHandler = new MessageHandler(Looper.getMainLooper()) {
            @Override
            public void onResult(Message msg) {
                showLoading(false);
                // A save counts as success when what is 1 or arg1 is 3072. For example, what 0
                // with arg1 3072 shows the error text mapped from 3072 but still keeps the new
                // state and sets the result. Any other arg1 restores the switch to !enable and
                // shows a save-failed toast.
                if (msg.what != 1 && msg.arg1 != 3072) {
                    updateSwitchImage(!enable);
                    showToast(R.string.device_manager_save_failed);
                } else {
                    if (msg.arg1 == 3072) {
                        showErrorToast(ErrorMessageUtil.getErrorResId(3072));
                    }
                    wideDynamicEnabled = enable;
                    updateSwitchImage(enable);
                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("WIDE_DYNAMIC_ENABLE", wideDynamicEnabled);
                        // The activity result uses code 30003 with the new state under
                        // "WIDE_DYNAMIC_ENABLE".
                        getActivity().setResult(30003, intent);
                    }
                }
            }
        };
        ProviderLocator.getDhDeviceNetProvider().setAbilityStatus(channel.getDeviceId(), DHDevice.AbilitysSwitch.wideDynamic.name(), enable, saveHandler);
    }

    @Override
    public void initPresenter() {


    }

    private void showLoading(boolean isShow) {
        // Does nothing until initViews has found both views. While loading, the progress bar takes
        // the switch's place.
        if (loadingBar != null && switchImage != null) {
            loadingBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
            switchImage.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.tv_title_left).setOnClickListener(this);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading_pb);
        switchImage = (ImageView) view.findViewById(R.id.image_switch);
        switchImage.setOnClickListener(this);
        // Shows off until the query reply arrives.
        updateSwitchImage(false);
        queryWideDynamic();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_switch) {
            // Asks for the opposite of the cached state. The switch image changes only when the
            // reply arrives.
            setWideDynamic(!wideDynamicEnabled);
        } else if (v.getId() == R.id.tv_title_left) {
            getActivity().finish();
        }
    }

    @Override
    protected View createTitleBar(View contentView) {
        // No title bar is built; back is handled by the tv_title_left click in onClick.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("DHCHANNEL_INFO")) {
            channel = (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO");
        }
        if (channel == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_setting, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling and removing pending messages keeps late replies from reaching a destroyed
        // view.
        if (queryHandler != null) {
            queryHandler.cancel();
            queryHandler.removeCallbacksAndMessages(null);
            queryHandler = null;
        }

        if (saveHandler != null) {
            saveHandler.cancel();
            saveHandler.removeCallbacksAndMessages(null);
            saveHandler = null;
        }
    }
}
