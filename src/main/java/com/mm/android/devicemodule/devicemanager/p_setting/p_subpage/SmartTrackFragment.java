/*
 * Shows a smart-track setting screen: a toggle row bound to a SmartTrackPresenter, and an
 * auto-zoom row that is shown only while the toggle is on and the channel supports auto zoom.
 * onCreateView stores rootView, and initViews, initPresenter and onDestroyView all find their
 * child rows through it, so they must run after onCreateView. Both rows use NightVisionItemBinding
 * with a presenter set on it. The fragment is passed to both presenters as the ToggleView, and its
 * setChecked callback creates, binds and shows the auto-zoom row. onDestroyView unbinds whichever
 * of the two bindings exists.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.NightVisionItemBinding;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.constract.ToggleView;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.AutoZoomPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.SmartTrackPresenter;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class SmartTrackFragment<T extends BasePresenter> extends BaseManagerFragment<T> implements ToggleView, CommonTitle.OnTitleClickListener {
    protected View autoZoomView;
    protected CommonTitle titleBar;
    protected View rootView;
    protected AutoZoomPresenter presenter;

    /**
     * The channel is stored under "DHCHANNEL_INFO", and both initPresenter and setChecked read it
     * back under that same key.
     */
    public static SmartTrackFragment newInstance(DHChannel channel) {
        SmartTrackFragment fragment = new SmartTrackFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", channel);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initPresenter() {
        // Without arguments there is no channel, so no presenter is created and the toggle row
        // stays unbound.
        if (getArguments() == null) {
            return;
        }
        SmartTrackPresenter mPresenter = new SmartTrackPresenter(this, (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO"));
        // Binds the included smart_track row; the null check covers a missing binding, and the
        // presenter is started either way.
        NightVisionItemBinding binding = (NightVisionItemBinding) DataBindingUtil.bind(rootView.findViewById(R.id.smart_track));
        if (binding != null) {
            binding.setPresenter(mPresenter);
        }
        mPresenter.start();

    }

    @Override
    public void onTitleClick(int position) {
        // Position 0 is the back item set up in createTitleBar, so it behaves like the system back
        // key.
        if (position == 0 && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Switching off only hides the row; the presenter and its binding are kept, so switching
        // on again reuses them.
        if (!isChecked) {
            autoZoomView.setVisibility(View.GONE);
        } else {
            // First enable: the AutoZoomPresenter is created lazily. It is bound and started only
            // if its config reports support; otherwise the row stays hidden.
            if (presenter == null) {
                presenter = new AutoZoomPresenter(this, (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO"));
                if (presenter.getConfig().isSupported()) {
                    NightVisionItemBinding binding = (NightVisionItemBinding) DataBindingUtil.bind(autoZoomView);
                    if (binding != null) {
                        binding.setPresenter(presenter);
                    }
                    presenter.start();
                }
            } else if (presenter.getConfig().isSupported() && DataBindingUtil.getBinding(autoZoomView) == null) {
                NightVisionItemBinding binding = (NightVisionItemBinding) DataBindingUtil.bind(autoZoomView);
                if (binding != null) {
                    binding.setPresenter(presenter);
                }
            }
            // Visibility follows isSupported on every enabling call.
            autoZoomView.setVisibility(presenter.getConfig().isSupported() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initViews(View view) {
        autoZoomView = rootView.findViewById(R.id.auto_zoom);
        // Starts hidden; only setChecked(true) on a supported channel shows it.
        autoZoomView.setVisibility(android.view.View.GONE);

    }

    @Override
    protected View createTitleBar(View contentView) {
        titleBar = (CommonTitle) contentView.findViewById(R.id.smart_track_title);
        titleBar.initView(R.drawable.common_image_nav_back, 0, R.string.device_manager_smart_track);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_smart_track, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getBinding gives null for a row that was never bound, such as auto zoom on an
        // unsupported channel, hence the null checks.
        NightVisionItemBinding binding = (NightVisionItemBinding) DataBindingUtil.getBinding(rootView.findViewById(R.id.smart_track));
        if (binding != null) {
            binding.unbind();
        }
        NightVisionItemBinding binding1 = (NightVisionItemBinding) DataBindingUtil.getBinding(autoZoomView);
        if (binding1 != null) {
            binding1.unbind();
        }
    }

    @Override
    public void onLoadFinished() {

    }
}
