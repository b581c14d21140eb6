/*
 * Voice-interaction settings screen for one device, built on BaseManagerFragment with the
 * presenter made in createPresenter. bindData restores the presenter's state from the arguments,
 * binds a SpeechInteractionViewModel to the speech_interaction include and asks it to load its
 * data; onDestroyView unbinds that same binding. The weather and video-message entries start
 * hidden and appear only through setEntriesVisible. Tapping either entry pushes the matching
 * fragment into the host's comment container on the back stack. setEnableResult records the switch
 * state as the activity result.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.NightVisionItemBinding;
import com.mm.android.devicemodule.presenter.SpeechInteractionPresenterImpl;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.constract.DeviceDataView;
import com.mm.android.devicemodule.devicemanager.constract.EnableView;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * createPresenter casts a SpeechInteractionPresenterImpl to T, so T must be a contract that
 * implementation satisfies.
 */
public class SpeechInteractionFragment<T extends DeviceDataView> extends BaseManagerFragment<T> implements EnableView, View.OnClickListener, CommonTitle.OnTitleClickListener {

    protected View rootView;
    protected TextView weatherSettingView;
    protected TextView videoMessageView;

    protected void openVideoMessage() {
        if (getActivity() == null) {
            return;
        }
        VideoMessageFragment videoMessageFragment = new VideoMessageFragment();
        // Uses add rather than replace, so this screen stays underneath. addToBackStack lets back
        // return to it with the reverse slide animations.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_left_back_in, R.anim.slide_right_back_out)
                .add(R.id.comment, videoMessageFragment)
                .addToBackStack(null)
                .commit();
    }

    protected void openWeatherSetting() {
        if (getActivity() == null) {
            return;
        }
        Fragment weatherSettingFragment = new WeatherSettingFragment<>();
        Bundle bundle = new Bundle();
        // The new fragment's arguments carry only the device id, under device_id, taken from this
        // presenter's device.
        bundle.putString("device_id", mPresenter.getDevice().getDeviceId());
        weatherSettingFragment.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_left_back_in, R.anim.slide_right_back_out)
                .add(R.id.comment, weatherSettingFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void bindData() {

        // restoreState runs before getDevice is read for the view model below.
        DeviceDataView deviceOverview = mPresenter;
        deviceOverview.restoreState(getArguments());

        SpeechInteractionViewModel presenter = new SpeechInteractionViewModel<>(this,
                mPresenter.getDevice());

        // The binding is cast to NightVisionItemBinding. If no binding is found, setViewModel is
        // skipped, but initData still runs.
        NightVisionItemBinding nightVisionLayout = (NightVisionItemBinding) androidx.databinding.DataBindingUtil.bind(rootView.findViewById(R.id.speech_interaction));
        if (nightVisionLayout != null) {
            nightVisionLayout.setViewModel(presenter);
        }

        presenter.initData(getArguments());
    }

    @Override
    public void createPresenter() {
        mPresenter = (T) new SpeechInteractionPresenterImpl<>(this);
    }

    @Override
    public void onTitleClick(int item) {
        switch (item) {
            case 0:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    protected void initViews(View rootView) {
        weatherSettingView = rootView.findViewById(R.id.weather_setting);
        videoMessageView = rootView.findViewById(R.id.video_message_setting);
        weatherSettingView.setOnClickListener(this);
        videoMessageView.setOnClickListener(this);
        // Both entries stay hidden until the presenter calls setEntriesVisible.
        ScreenUtils.setViewsVisible(false, weatherSettingView);
        ScreenUtils.setViewsVisible(false, videoMessageView);
    }

    @Override
    protected View createTitleBar(View rootView) {
        CommonTitle commonTitle = rootView.findViewById(R.id.title);
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_voice_interaction);
        commonTitle.setOnTitleClickListener(this);
        return commonTitle;
    }

    @Override
    public void setEnableResult(boolean enabled) {
        if (getActivity() != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("SPEECH_INTERACTION_ENABLE", enabled);
            // Sets result code 30002 with the flag under SPEECH_INTERACTION_ENABLE. Each call
            // replaces the previous result.
            getActivity().setResult(30002, resultIntent);
        }
    }

    @Override
    public void setEntriesVisible(boolean visible) {
        // An entry shows only when visible is true and DeviceUtils.isLimitedDevice is false for
        // this device. For example, visible set to true on a limited device still hides both
        // entries.
        ScreenUtils.setViewsVisible(visible && !DeviceUtils.isLimitedDevice(mPresenter.getDevice()), weatherSettingView);
        ScreenUtils.setViewsVisible(visible && !DeviceUtils.isLimitedDevice(mPresenter.getDevice()), videoMessageView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.weather_setting) {
            if (ScreenUtils.isFastDoubleClick()) {
                return;
            }
            openWeatherSetting();

        } else if (id == R.id.video_message_setting) {
            if (ScreenUtils.isFastDoubleClick()) {
                return;
            }
            openVideoMessage();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_speech_interaction, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Looks the binding up again from rootView, which is still set after super.onDestroyView,
        // and unbinds it.
        ViewDataBinding binding = (NightVisionItemBinding) androidx.databinding.DataBindingUtil.getBinding(rootView.findViewById(R.id.speech_interaction));
        if (binding != null) {
            binding.unbind();
        }
    }
}
