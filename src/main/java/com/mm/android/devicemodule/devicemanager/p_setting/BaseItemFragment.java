/*
 * Hosts a settings page whose rows are inflated from ViewStubs, each bound through
 * BaseDeviceSettingItemBinding to a BaseSettingPresenter. onCreateView keeps the subclass's root
 * view; initViews then has the subclass add rows, inserts dividers between visible children of
 * device_settings_layout, and builds the guide overlay. itemViews maps each stub id to its
 * inflated row. It is the shared state used for lookup, guides, forwarding activity results and
 * teardown. onDestroyView unbinds every row and drops the map.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.BaseDeviceSettingItemBinding;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.views.guideview.GuideView;
import com.mm.android.devicemodule.devicemanager.views.guideview.GuideViewItem;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseItemFragment<T extends BasePresenter> extends BaseManagerFragment<T> {

    /**
     * Set in onCreateView; every lookup below depends on it being non-null.
     */
    protected View rootView;

    /**
     * Created lazily by addItem and set back to null in onDestroyView, so it stays null until the
     * first visible row is bound.
     */
    protected SparseArray<View> itemViews;

    public BaseItemFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createContentView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Initializes the layout
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    protected void onContentViewCreated(View contentView) {

    }

    @Override
    protected void initViews() {
        if (getActivity() == null) {
            return;
        }
        bindContentView(rootView);
        // Must run after bindContentView so the newly inflated rows are counted. Stubs that were
        // never inflated are skipped inside addDividers.
        addDividers((ViewGroup) rootView.findViewById(R.id.device_settings_layout));
        showGuide();
    }

    /**
     * Returns the presenter bound to the row inflated from stub id. It returns null when there is
     * no view yet, no rows, no row for that id, or no binding on the row.
     */
    public BaseSettingPresenter getItemInfo(int id) {
        if (rootView == null) {
            return null;
        }
        if (itemViews == null || itemViews.size() == 0) {
            return null;
        }
        View itemView = itemViews.get(id);
        if (itemView == null) {
            return null;
        }
        BaseDeviceSettingItemBinding binding = (BaseDeviceSettingItemBinding) DataBindingUtil.getBinding(itemView);
        if (binding == null) {
            return null;
        }
        return binding.getDeviceSettingItem();
    }

    protected abstract void bindContentView(View rootView);

    /**
     * Rows whose item is not visible are never inflated, so their stub stays in the layout and is
     * later ignored by addDividers. ViewStub.inflate replaces the stub, so each id must be added
     * at most once. A row enters itemViews only when binding succeeds.
     */
    public void addItem(int id, BaseSettingPresenter item) {
        if (!item.getItem().isVisible()) {
            return;
        }
        ViewStub stub = rootView.findViewById(id);
        View root = stub.inflate();
        if (itemViews == null) {
            itemViews = new SparseArray<>();
        }
        BaseDeviceSettingItemBinding binding = (BaseDeviceSettingItemBinding) DataBindingUtil.bind(root);
        if (binding != null) {
            binding.setDeviceSettingItem(item);
            itemViews.put(id, root);
        }
    }

    /**
     * A view counts as a divider only if its tag is a String equal to "divider", ignoring case.
     */
    private boolean isDivider(View view) {
        return view != null
                && view.getTag() != null
                && view.getTag() instanceof String
                && "divider".equalsIgnoreCase((String) view.getTag());
    }

    /**
     * First collects visible, non-stub children, skipping any tagged "notDeal". Then, walking
     * backwards, it hides a trailing divider and any divider directly followed by another. For
     * example, [A, D1, D2, B, D3] keeps [A, D2, B] and sets D1 and D3 to GONE. A leading divider
     * is kept.
     */
    private void addDividers(ViewGroup parent) {
        int size = parent.getChildCount();
        View item;
        List<View> itemList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            item = parent.getChildAt(i);
            if (item.getVisibility() != View.VISIBLE || item instanceof ViewStub) {
                continue;
            }
            if (item.getTag() != null && item.getTag() instanceof String) {
                if ("notDeal".equalsIgnoreCase((String)(item.getTag()))) {
                    continue;
                }
            }
            itemList.add(item);
        }
        // Hide trailing dividers and dividers directly followed by another divider
        List<View> filteredItemList = new ArrayList<>();
        if (!itemList.isEmpty()) {
            View current;
            boolean preDivider = false;
            for (int i = itemList.size() - 1; i > -1; i--) {
                current = itemList.get(i);
                if (isDivider(current)) {
                    if (i != itemList.size() - 1 && !preDivider) {
                        filteredItemList.add(current);
                    } else {
                        current.setVisibility(View.GONE);
                    }
                    preDivider = true;
                } else {
                    filteredItemList.add(current);
                    preDivider = false;
                }
            }
            Collections.reverse(filteredItemList);
        }
        // Inserts a divider just before each kept view when neither neighbour is a divider and the
        // previous view is a bound row with a non-null item. indexOfChild is re-read on each pass
        // because every insertion shifts later indexes. For example, [A, B] with A bound gets a
        // divider placed before B.
        if (filteredItemList.size() > 1) {
            for (int i = 1; i < filteredItemList.size(); i++) {
                View itemCurrent = filteredItemList.get(i);
                View itemPre = filteredItemList.get(i-1);
                int addInx = parent.indexOfChild(itemCurrent);
                ViewDataBinding itemPreBinding = DataBindingUtil.getBinding(itemPre);
                if (itemPreBinding instanceof BaseDeviceSettingItemBinding) {
                    BaseSettingPresenter preItem = ((BaseDeviceSettingItemBinding)itemPreBinding).getDeviceSettingItem();
                    // 上一个item有数据，且前后都不是分割线时，插入分割线
                    if (preItem != null && preItem.getItem() != null
                            && !isDivider(itemCurrent)
                            && !isDivider(itemPre)) {
                        parent.addView(LayoutInflater.from(getActivity()).inflate(R.layout.include_device_setting_horizontal_divider, null), addInx);
                    }
                }
            }
        }
    }

    /**
     * Collects a guide entry from each bound row whose presenter needsGuide, targeting that row's
     * view. The listener is set in a posted runnable, so it runs after the current UI pass and is
     * skipped if the fragment is no longer active.
     */
    protected void showGuideViews() {
        if (itemViews == null || getActivity() == null) {
            return;
        }
        final GuideView guideView = new GuideView(getActivity());
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.valueAt(i);
            BaseDeviceSettingItemBinding binding = (BaseDeviceSettingItemBinding) DataBindingUtil.getBinding(itemView);
            if (binding == null) {
                continue;
            }
            BaseSettingPresenter item = binding.getDeviceSettingItem();
            if (item.needsGuide()) {
                GuideViewItem viewItem = item.getGuideItem();
                viewItem.setTargetView(itemView);
                guideView.addItem(viewItem);
            }
        }
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (!isActive()) {
                    return;
                }
                guideView.setOnFinishListener(new GuideView.OnGuideFinishListener() {
                    @Override
                    public void onGuideFinish() {
                        if (!isActive()) {
                            return;
                        }
                        for (int i = 0; i < itemViews.size(); i++) {
                            View itemView = itemViews.valueAt(i);
                            BaseDeviceSettingItemBinding binding = (BaseDeviceSettingItemBinding) DataBindingUtil.getBinding(itemView);
                            if (binding == null) {
                                continue;
                            }
                            BaseSettingPresenter item = binding.getDeviceSettingItem();
                            // When the guide finishes, only rows still visible, not removed, and
                            // already marked with guideShown get their guide animation.
                            if (item.getItem().isVisible() && !item.getItem().isRemoved() && item.getItem().guideShown.get()) {
                                item.showGuideAnimation();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * A hook that subclasses can override to change or suppress the guide; by default it builds
     * the guide views.
     */
    protected void showGuide() {
        showGuideViews();
    }

    /**
     * Forwards every result to each bound row's presenter after the superclass has handled it.
     * Rows without a binding are skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (itemViews == null) {
            return;
        }
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.valueAt(i);
            BaseDeviceSettingItemBinding binding = (BaseDeviceSettingItemBinding) DataBindingUtil.getBinding(itemView);
            if (binding == null) {
                continue;
            }
            binding.getDeviceSettingItem().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each presenter is notified before its binding is unbound. The map is then cleared and
     * nulled, so getItemInfo, onActivityResult and showGuideViews return early afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (itemViews == null) {
            return;
        }
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.valueAt(i);
            BaseDeviceSettingItemBinding binding = (BaseDeviceSettingItemBinding) DataBindingUtil.getBinding(itemView);
            if (binding == null) {
                continue;
            }
            binding.getDeviceSettingItem().onViewDestroyed();
            binding.unbind();
        }
        itemViews.clear();

        itemViews = null;

    }

}
