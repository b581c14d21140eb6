/*
 * Lists device types in a vertical RecyclerView. Tapping any item opens the SC code confirmation
 * screen with the device id taken from the arguments. The tapped position is only logged, so every
 * type leads to the same next step. The presenter is created in initData, and onViewCreated
 * switches the title bar to the left-centre mode.
 */
package com.mm.android.deviceaddmodule.p_probreq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.adapter.DeviceTypeListAdapter;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.TypeChoosePresenter;
import com.mm.android.deviceaddmodule.contract.TypeChooseView;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.presenter.TypeChoosePresenterImpl;
import com.mm.android.mobilecommon.utils.LogUtils;

public class ProreqTypeChooseFragment extends BaseDevAddFragment implements TypeChooseView {

    RecyclerView typeList;
    TypeChoosePresenter presenter;
    String deviceId="";

    public static ProreqTypeChooseFragment newInstance(String param){
        ProreqTypeChooseFragment fragment=new ProreqTypeChooseFragment();
        Bundle bundle=new Bundle();
        bundle.putString("device_param",param);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void initData() {
        // The presenter receives this fragment as its TypeChooseView.
        presenter=new TypeChoosePresenterImpl(this);
        deviceId=getArguments().getString("device_param");
        LogUtils.log("ProreqTypeChooseFragment","did == "+deviceId);


    }



    @Override
    protected void initView(View view) {
        typeList=view.findViewById(R.id.type_dev_list);
        // LinearLayoutManager defaults to a vertical list.
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        typeList.setLayoutManager(manager);
        DeviceTypeListAdapter adapter=new DeviceTypeListAdapter();
        adapter.setOnItemClickListener(new DeviceTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtils.log("ProreqTypeChooseFragment","position == "+position);
                // ProreqTypeChooseFragment.this is needed here because a plain this refers to the
                // anonymous listener.
                AddFlowNavigator.showProbreqScCodeConfirm(ProreqTypeChooseFragment.this,deviceId);
            }
        });
        typeList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_probreq_type_choose,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title mode is set through the static helper each time the view is created, not once
        // in initData.
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.LEFT_CENTRE);
    }
}
