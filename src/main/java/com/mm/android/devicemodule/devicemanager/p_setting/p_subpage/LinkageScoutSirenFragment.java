/*
 * Hosts the linked warning-light (siren) setting for a device passed in as a DHAp. onCreate closes
 * the activity if the device is missing. onCreateView inflates the layout and keeps it in
 * rootView, which createTitleBar and initData use afterwards. initData binds the item layout to a
 * SirenPresenterImpl and asks it to load data, and onDestroyView unbinds that binding again.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.NightVisionItemBinding;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.constract.SirenView;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.SirenPresenterImpl;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * 联动警灯报警
 */
public class LinkageScoutSirenFragment<T extends BasePresenter> extends BaseManagerFragment<T> implements SirenView, CommonTitle.OnTitleClickListener {

    protected CommonTitle titleBar;
    private DHAp device;
    private View rootView;

    /**
     * The device is stored as a Serializable under "DHAP_INFO", which both onCreate and initData
     * read back.
     */
    public static LinkageScoutSirenFragment newInstance(DHAp device) {
        LinkageScoutSirenFragment linkageScoutSirenFragment = new LinkageScoutSirenFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHAP_INFO", device);
        linkageScoutSirenFragment.setArguments(bundle);
        return linkageScoutSirenFragment;
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected void initData() {
        if(getArguments() == null){
            return;
        }
        // The presenter is built from the arguments on each call rather than from the device
        // field. The binding references it, and no field in this class keeps it.
        BaseSettingPresenter presenter = new SirenPresenterImpl<>(this, (DHAp) getArguments().getSerializable("DHAP_INFO"));
        NightVisionItemBinding itemBinding = DataBindingUtil.bind(rootView.findViewById(R.id.linkage_scout_siren));
        itemBinding.setPresenter(presenter);
        presenter.loadData();
    }

    @Override
    public void onTitleClick(int type) {
        switch (type) {
            case 0:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected View createTitleBar(View view) {
        // Reads from rootView rather than the view parameter, so it only works after onCreateView
        // has stored rootView.
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_linkage_scout_siren);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("DHAP_INFO")) {
            device = (DHAp) getArguments().getSerializable("DHAP_INFO");
        }
        if (device == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_linkage_scout_siren, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Looks up the binding attached in initData and releases it when the view is torn down. If
        // none was bound, nothing happens.
        NightVisionItemBinding itemBinding = DataBindingUtil.getBinding(rootView.findViewById(R.id.linkage_scout_siren));
        if(itemBinding != null){
            itemBinding.unbind();
        }
    }

}
