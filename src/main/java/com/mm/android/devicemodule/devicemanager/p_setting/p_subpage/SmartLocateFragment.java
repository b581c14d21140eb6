/*
 * Screen for one channel whose content is a data-bound item driven by a LocatePresenterImpl
 * created from the channel in the fragment arguments. onCreateView keeps the inflated root so that
 * initData can find the "smart_locate" view in it and attach the presenter before starting it.
 * createTitleBar sets up the title, whose back icon triggers the activity's back press;
 * initListener and initView do nothing.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.NightVisionItemBinding;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.LocatePresenterImpl;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class SmartLocateFragment<T extends BasePresenter> extends BaseManagerFragment<T> implements MvpView, CommonTitle.OnTitleClickListener {
    protected View rootView;
    protected CommonTitle title;

    /**
     * Passes the channel as a Serializable under "DHCHANNEL_INFO", the key initData reads.
     */
    public static SmartLocateFragment newInstance(DHChannel channel) {
        SmartLocateFragment fragment = new SmartLocateFragment<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHCHANNEL_INFO", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Without arguments no presenter is created or started, and the bound view stays empty.
        if(getArguments() == null) {
            return;
        }
        DHChannel channel = (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO");
        BaseSettingPresenter presenter = new LocatePresenterImpl<>(this, channel);
        NightVisionItemBinding nightVisionItemBinding =
                (NightVisionItemBinding) androidx.databinding.DataBindingUtil.bind(rootView.findViewById(R.id.smart_locate));
        // If the view cannot be bound, the presenter is still started but is not attached to any
        // view.
        if(nightVisionItemBinding != null) {
            nightVisionItemBinding.setPresenter(presenter);
        }
        presenter.start();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onViewClick(int position) {
        // Position 0 is the back icon set in createTitleBar; it delegates to the activity's back
        // handling.
        if(0 == position) {
            if(getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    protected View createTitleBar(View root) {
        title = root.findViewById(R.id.smart_locate_title);
        title.setTitleResources(R.drawable.common_image_nav_back, 0, R.string.device_manager_sound_localization);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the root because initData looks up the bound view through rootView rather than
        // through a parameter.
        rootView = inflater.inflate(R.layout.fragment_smart_locate, container, false);
        return rootView;
    }
}
