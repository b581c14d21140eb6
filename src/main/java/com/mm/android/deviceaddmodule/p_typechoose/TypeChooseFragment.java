/*
 * A device-type selection screen that sets up a sticky-header grid inside a pull-to-refresh
 * container and hands data loading to a DeviceTypePresenter. The root view is inflated once and
 * cached. Later onCreateView calls detach and reuse it, so initViews and initPresenter run only on
 * first creation. Presenter callbacks that move the flow forward open other add-flow screens
 * through AddFlowNavigator. The list-display callbacks are left empty.
 */
package com.mm.android.deviceaddmodule.p_typechoose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.lorreno.pulltorefreshlistview.Mode;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.DevAddPresenter;
import com.mm.android.deviceaddmodule.contract.DeviceTypeView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.presenter.DeviceTypePresenter;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.views.PullToRefreshStickyGridView;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeSortInfo;
import com.mm.android.mobilecommon.widget.sticky.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

@Deprecated
public class TypeChooseFragment extends BaseDevAddFragment implements DeviceTypeView {
    View rootView;

    PullToRefreshStickyGridView pullToRefreshView;
    StickyGridHeadersGridView gridView;
    DevAddPresenter presenter;
    /**
     * Search keyword passed to the tip screen in requestTypeList. It starts empty and this class
     * never reassigns it.
     */
    private String keyword = "";

    @Override
    protected void initPresenter() {
        presenter = new DeviceTypePresenter(this);
        presenter.getDeviceModelList();
    }

    @Override
    protected void initViews(View rootView) {
        pullToRefreshView = (PullToRefreshStickyGridView) rootView.findViewById(R.id.device_type_listview);
        gridView = (StickyGridHeadersGridView) pullToRefreshView.getRefreshableView();
        // Refreshing is disabled, so the grid cannot be pulled and behaves as a plain grid.
        pullToRefreshView.setMode(Mode.DISABLED);
        gridView.setStretchMode(GridView.STRETCH_SPACING);
        float rate = getResources().getDisplayMetrics().density;
        // four columns across the screen width
        int width = getResources().getDisplayMetrics().widthPixels / 4;
        // For example, a 1080-pixel-wide screen gives 270-pixel columns. STRETCH_SPACING puts any
        // leftover width into the gaps rather than widening the columns.
        gridView.setColumnWidth(width);
    }

    @Override
    public void onBack() {
        AddFlowNavigator.showAddType(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resets the inherited dataLoaded flag on every view creation, including when the cached
        // view is reused.
        dataLoaded = false;
        // reuse the cached root view, detaching it from its previous parent
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // A view can have only one parent, and returning a view that is still attached to
                // its old container would throw IllegalStateException when it is added again.
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_type_choose, container, false);
            initViews(rootView);
            initPresenter();
        }

        if (presenter != null) {
            // Runs on every creation, including the first one, right after initPresenter has built
            // the presenter.
            presenter.clearCache();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clearCache();
    }

    @Override
    public void requestTypeList(boolean isConnect) {
        // Passes false as the last argument, where the two-pane variant of this screen passes
        // true.
        AddFlowNavigator.showTipShowModel(this, isConnect, keyword, DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn(), false);
    }

    @Override
    public void onNextStep() {
        AddFlowNavigator.showManualInput(this);
    }

    @Override
    public void showTypeList(List<DeviceTypeSortInfo.DeviceType> typeList) {

    }

    @Override
    public void showSortInfo(DeviceTypeSortInfo sortInfo) {

    }
}
