/*
 * Drives the robot's map management screen: it shows the current map, a list of up to several
 * favorite maps, and one of several status panels (offline, no map, loading, failure, empty,
 * loaded) chosen by the view callbacks. bindView looks up every view into fields and afterViewBind
 * then wires listeners and the list adapter to those fields, so the base class must call bindView
 * first. Taps on buttons and list rows are forwarded to the CollectMapPresenter created in
 * initPresenter, and the dialogs built here call back into that same presenter on confirmation. A
 * scroll listener keeps a pinned header in step with whichever section title has scrolled past the
 * top.
 */
package com.mm.android.robot.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.mm.android.robot.R;
import com.mm.android.robot.adapter.MapListAdapter;
import com.mm.android.robot.base.LCActivity;
import com.mm.android.robot.contract.CleanTaskView;
import com.mm.android.robot.contract.MapEditView;
import com.mm.android.robot.model.CollectMapItem;
import com.mm.android.robot.presenter.CollectMapPresenter;
import com.mm.android.robot.widget.CommonDialog;
import com.mm.android.robot.widget.MapEditDialog;
import com.mm.android.robot.widget.MapManagerDialog;
import com.mm.android.robot.widget.MapNameDialog;
import com.mm.android.robot.widget.UserConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for the map presenter and as the click target for both its own buttons and the
 * rows of the favorites list.
 */
public class MapManagerActivity extends LCActivity implements CleanTaskView, MapListAdapter.ItemClickListener {
    private String className = getClass().getSimpleName();

    private TextView fixedMapTitleText;
    private TextView currentMapNameText;
    private TextView createMapText;
    private TextView collectMapTipsText;
    private TextView currentMapTipsText;

    private View fixedMapNotice;
    private View currentMapNotice;

    private AppBarLayout titleAppBar;
    private NestedScrollView mapListScroll;
    private LinearLayout mapContainer;
    private RecyclerView mapListView;

    private LinearLayout currentMapTitleLayout;
    private LinearLayout collectMapTitleLayout;
    private LinearLayout fixedMapTitleLayout;

    private ConstraintLayout offlineView;
    private ConstraintLayout noMapView;
    private ConstraintLayout currentMapView;
    private ConstraintLayout currentMapLoadingView;
    private ConstraintLayout currentMapFailureView;
    private ConstraintLayout noMapExistView;

    /**
     * Created in initPresenter with this activity as its view; every rename, delete, use, collect
     * and reload request goes through it.
     */
    private MapEditView mapPresenter;
    /**
     * Built in afterViewBind with an empty list and filled later by showMapList.
     */
    private MapListAdapter mapAdapter;
    /**
     * Starts as true, so the unsaved-map dot stays hidden until showCurrentMap reports otherwise.
     */
    private boolean currentMapCollected = true;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_map_manager;
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);
        // The favorites header stays hidden until showMapList delivers at least one item.
        collectMapTitleLayout.setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_goto_offline_help).setOnClickListener(this);
        findViewById(R.id.tv_create_map).setOnClickListener(this);
        findViewById(R.id.tv_fast_guide).setOnClickListener(this);
        findViewById(R.id.btn_create_map).setOnClickListener(this);
        findViewById(R.id.layout_loading_failure).setOnClickListener(this);
        findViewById(R.id.btn_collect_map).setOnClickListener(this);
        findViewById(R.id.iv_map_edit).setOnClickListener(this);
        findViewById(R.id.iv_map_delete).setOnClickListener(this);

        currentMapTipsText.setOnClickListener(this);
        collectMapTipsText.setOnClickListener(this);
        currentMapTitleLayout.setOnClickListener(this);
        collectMapTitleLayout.setOnClickListener(this);
        fixedMapTitleLayout.setOnClickListener(this);

        // The adapter starts empty, so the list shows nothing until showMapList supplies items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mapListView.setLayoutManager(layoutManager);
        List<CollectMapItem> items = new ArrayList<>();
        mapAdapter = new MapListAdapter(getContext(), items);
        // Stable ids are set before setAdapter, because RecyclerView.Adapter rejects this change
        // once the RecyclerView has registered its observer.
        mapAdapter.setHasStableIds(true);
        // List mode rather than the single-selection mode MapReplaceActivity uses, so rows report
        // taps through the item click listener set at the end of this method.
        mapAdapter.setSelectionMode(false);
        mapListView.setAdapter(mapAdapter);

        titleAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) { }
        });
        // Chooses what the pinned header shows from the scroll offset. With scrollY 500, a
        // favorites title at top 400 and a current-map title at top 0, the first branch wins and
        // the pinned header reads as the favorites title with no dot. With scrollY 100 it reads as
        // the current-map title, with the dot shown only when the current map is not collected.
        // With scrollY 0 the pinned header is hidden.
        mapListScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // GONE marks an empty favorites list, so this branch is skipped when there are no
                // favorites. INVISIBLE still counts as present, which lets the branch keep firing
                // while the inline title is hidden by this same code.
                if (collectMapTitleLayout.getVisibility() != View.GONE && scrollY > collectMapTitleLayout.getTop()) {
                    currentMapTitleLayout.setVisibility(View.VISIBLE);
                    // The inline titles are made INVISIBLE rather than GONE, so they keep their
                    // space and their getTop values stay valid for the next scroll event.
                    collectMapTitleLayout.setVisibility(View.INVISIBLE);
                    fixedMapTitleLayout.setVisibility(View.VISIBLE);
                    fixedMapTitleText.setText(R.string.sweeper_collect_map_title);
                    fixedMapNotice.setVisibility(View.INVISIBLE);
                } else if (scrollY > currentMapTitleLayout.getTop()) {
                    currentMapTitleLayout.setVisibility(View.INVISIBLE);
                    // A GONE favorites title is left GONE, because that state is what records that
                    // the list is empty.
                    if (collectMapTitleLayout.getVisibility() != View.GONE) collectMapTitleLayout.setVisibility(View.VISIBLE);
                    fixedMapTitleLayout.setVisibility(View.VISIBLE);
                    fixedMapTitleText.setText(R.string.sweeper_current_map_title);
                    // Uses the flag cached by showCurrentMap, so the pinned dot matches the inline
                    // one.
                    fixedMapNotice.setVisibility(currentMapCollected ? View.INVISIBLE : View.VISIBLE);
                } else {
                    currentMapTitleLayout.setVisibility(View.VISIBLE);
                    if (collectMapTitleLayout.getVisibility() != View.GONE) collectMapTitleLayout.setVisibility(View.VISIBLE);
                    fixedMapTitleLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        mapAdapter.setItemClickListener(this);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        titleAppBar = (AppBarLayout) findViewById(R.id.abl_map_list_title);
        mapListScroll = (NestedScrollView) findViewById(R.id.nsv_map_list);
        offlineView = (ConstraintLayout) findViewById(R.id.layout_offline_view);
        noMapView = (ConstraintLayout) findViewById(R.id.layout_map_none);
        currentMapView = (ConstraintLayout) findViewById(R.id.layout_current_map_view);
        currentMapLoadingView = (ConstraintLayout) findViewById(R.id.layout_current_map_loading);
        currentMapFailureView = (ConstraintLayout) findViewById(R.id.layout_current_map_failure);
        noMapExistView = (ConstraintLayout) findViewById(R.id.layout_no_map_exist);
        currentMapTitleLayout = (LinearLayout) findViewById(R.id.layout_current_map_title);
        // Dot beside the current map title, shown while the current map is not in favorites.
        currentMapNotice = findViewById(R.id.view_dot_notice);
        collectMapTitleLayout = (LinearLayout) findViewById(R.id.layout_collect_map_title);
        fixedMapTitleLayout = (LinearLayout) findViewById(R.id.layout_map_title_fixed);
        fixedMapTitleText  = (TextView) findViewById(R.id.tv_map_title_fixed);
        fixedMapNotice = findViewById(R.id.view_dot_notice_fixed);
        mapContainer = (LinearLayout) findViewById(R.id.layout_map_view);
        mapListView = (RecyclerView) findViewById(R.id.rv_map_list);
        currentMapNameText = (TextView) findViewById(R.id.tv_current_map_name);
        createMapText = (TextView) findViewById(R.id.tv_create_map);
        currentMapTipsText = (TextView) findViewById(R.id.tv_current_map_tips);
        collectMapTipsText = (TextView) findViewById(R.id.tv_collect_map_tips);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter receives this activity as its view and reports back through the overridden
        // view methods.
        mapPresenter = new CollectMapPresenter(this);
    }

    @Override
    public void showMapError() {
        mapListScroll.setVisibility(View.VISIBLE);
        offlineView.setVisibility(View.GONE);
        noMapView.setVisibility(View.GONE);
        currentMapView.setVisibility(View.GONE);
        currentMapLoadingView.setVisibility(View.GONE);
        currentMapFailureView.setVisibility(View.VISIBLE);
        noMapExistView.setVisibility(View.GONE);
    }

    @Override
    public void addMapView(View mapView) {
        mapContainer.addView(mapView);
    }

    @Override
    public void hideMapLoading() {
        mapListScroll.setVisibility(View.VISIBLE);
        noMapView.setVisibility(View.GONE);
        offlineView.setVisibility(View.GONE);
        currentMapView.setVisibility(View.VISIBLE);
        currentMapLoadingView.setVisibility(View.GONE);
        currentMapFailureView.setVisibility(View.GONE);
        noMapExistView.setVisibility(View.GONE);
    }

    @Override
    public void showNoMap() {
        mapListScroll.setVisibility(View.GONE);
        offlineView.setVisibility(View.GONE);
        noMapView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOffline() {
        mapListScroll.setVisibility(View.GONE);
        offlineView.setVisibility(View.VISIBLE);
        noMapView.setVisibility(View.GONE);
    }

    @Override
    public void showMapEmpty() {
        mapListScroll.setVisibility(View.VISIBLE);
        offlineView.setVisibility(View.GONE);
        noMapView.setVisibility(View.GONE);
        noMapExistView.setVisibility(View.VISIBLE);
        currentMapView.setVisibility(View.GONE);
        currentMapLoadingView.setVisibility(View.GONE);
        currentMapFailureView.setVisibility(View.GONE);
    }

    @Override
    public void showCurrentMap(String name, boolean collected) {
        if (!TextUtils.isEmpty(name)) {
            currentMapNameText.setText(name);
        }
        // Cached for the scroll listener, which shows the pinned dot from this value.
        currentMapCollected = collected;
        if (collected) {
            currentMapNotice.setVisibility(View.INVISIBLE);
        } else {
            currentMapNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation before opening RoomEditActivity. The current extras are forwarded
     * through launchActivity.
     */
    private void showRegionDivisionTip() {
        CommonDialog commonDialog = new CommonDialog.Builder(this).setGravity(Gravity.CENTER)
            .setTitle(R.string.common_notice).setMessage(R.string.sweeper_region_devision_tip)
            .setPositiveButton(R.string.mobile_common_go_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launchActivity(RoomEditActivity.class);
                        dialog.dismiss();
                    }
                }
            ).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
        commonDialog.show();
    }

    /**
     * Offers forbidden-zone, region-division and room-order editing from one bottom dialog. Any
     * other action code only closes the dialog.
     */
    private void showMapEditOptions() {
        MapEditDialog dialog = new MapEditDialog(this);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.setListener(new MapEditDialog.MapEditListener() {
            @Override
            public void onAction(int action) {
                // 300: forbidden zones, 200: region division, 100: room order
                if (action == 300) {
                    launchActivity(ForbidEditActivity.class);
                } else if (action == 200) {
                    // Region division closes this dialog and returns early, opening a second
                    // confirmation dialog instead of an activity, so the shared dismiss below is
                    // not reached twice.
                    dialog.dismiss();
                    showRegionDivisionTip();
                    return;
                } else if (action == 100) {
                    launchActivity(RoomSortActivity.class);
                }
                dialog.dismiss();
            }
        });
        dialog.create();
        dialog.hideEditTitle();

        dialog.show();
    }

    @Override
    public void showRenameDialog(int position, int mapId, String oldName) {
        MapNameDialog mapDialog = new MapNameDialog(this);
        mapDialog.setOnNameConfirmListener(new MapNameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirm(String name) {
                if (TextUtils.isEmpty(name)) {
                    showMessage("请输入地图名");
                } else {
                    mapPresenter.renameMap(position, mapId, name);
                    mapDialog.dismiss();
                }
            }
        });
        mapDialog.create();
        mapDialog.setDefaultName(oldName);
        mapDialog.show();
    }

    @Override
    public void showDeleteDialog(int position, int mapId) {
        CommonDialog commonDialog = new CommonDialog.Builder(this)
                .setTitle(R.string.common_notice).setMessage(R.string.sweeper_delete_map_warn_tips)
                .setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Map id 0 is what the current-map delete icon passes, with position
                            // -1, so that case resets the current map instead of reaching
                            // deleteMap with an invalid position.
                            if (mapId == 0) {
                                mapPresenter.resetCurrentMap();
                            } else {
                                mapPresenter.deleteMap(position, mapId);
                            }
                            dialog.dismiss();
                        }
                    }
                ).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        commonDialog.show();
    }

    @Override
    public void refreshMapItem(int position) {
        mapAdapter.notifyItemChanged(position);
    }

    @Override
    public void onItemClick(MapListAdapter adapter, View view, int position) {
        if (view == null) return;
        final int viewId = view.getId();
        if (viewId == R.id.iv_map_rename) {
            mapPresenter.askRenameMap(position);
        } else if (viewId == R.id.iv_map_delete) {
            mapPresenter.askDeleteMap(position);
        } else if (viewId == R.id.btn_map_use) {
            mapPresenter.askUseMap(position);
        }
    }

    @Override
    public void showMapList(List<CollectMapItem> items) {
        if (items != null && items.size() > 0) {
            mapAdapter.setItems(items);
            collectMapTitleLayout.setVisibility(View.VISIBLE);
        } else {
            collectMapTitleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeMapItem(int selectedPosition) {
        mapAdapter.notifyItemRemoved(selectedPosition);
        mapAdapter.notifyItemRangeChanged(selectedPosition, mapAdapter.getItemCount() - selectedPosition);
    }

    @Override
    public void showUseMapConfirm(final CollectMapItem item) {
        final UserConfirmDialog dialog = new UserConfirmDialog(this);
        dialog.setPrefKey("robot_hide_use_map_notice");
        dialog.setListener(new UserConfirmDialog.ConfirmListener() {
            @Override
            public void onPositiveClick(View view) {
                dialog.dismiss();
                mapPresenter.useMap(item);
            }

            @Override
            public void onNegativeClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showReplaceMap(final Bundle extras) {
        CommonDialog dialog = new CommonDialog.Builder(this).setTitle(R.string.common_notice)
                .setMessage(R.string.sweeper_replace_map_message_tips)
                .setPositiveButton(R.string.sweeper_replace_map_title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (extras == null) {
                            return;
                        }
                        Intent intent = new Intent(MapManagerActivity.this, MapReplaceActivity.class);
                        intent.putExtras(extras);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Copies this activity's intent extras, when there are any, into the new intent, so the target
     * screen gets the same launch data this one received.
     */
    private void launchActivity(Class<?> target) {
        Intent intent = new Intent(this, target);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_goto_offline_help) {
            launchActivity(OfflineHelpActivity.class);
        } else if (id == R.id.tv_create_map || id == R.id.btn_create_map) {
            // Map creation buttons have no action here.
        } else if (id == R.id.tv_fast_guide) {
            launchActivity(MapGuideActivity.class);
        } else if (id == R.id.layout_loading_failure) {
            // The loading panel is shown before the reload request, so the failure panel
            // disappears immediately.
            showMapLoading();
            mapPresenter.loadCurrentMap(18);
        } else if (id == R.id.btn_collect_map) {
            mapPresenter.collectCurrentMap();
        } else if (id == R.id.iv_map_edit) {
            showMapEditOptions();
        } else if (id == R.id.iv_map_delete) {
            // Same confirmation as a list delete, with map id 0 selecting the resetCurrentMap path.
            showDeleteDialog(-1, 0);
        } else if (id == R.id.layout_current_map_title || id == R.id.layout_collect_map_title || id == R.id.layout_map_title_fixed) {
        } else if (id == R.id.tv_collect_map_tips) {
            // The dialog is shown first and its content is set afterwards, on the shown dialog.
            // This branch also hides the dialog's hint.
            MapManagerDialog tipsDialog =  new MapManagerDialog(this);
            tipsDialog.show();
            tipsDialog.setContent("You can add up to 5 maps to favorites which can be directly used. The preset cleaning plans take effect immediately.")
                .setTips(getString(R.string.sweeper_collect_map_title))
                .setHintVisible(false);
        } else if (id == R.id.tv_current_map_tips) {
            // The current-map tips dialog is shown with whatever content it has by default.
            MapManagerDialog tipsDialog =  new MapManagerDialog(this);
            tipsDialog.show();
        }
    }

    @Override
    public void showMapLoading() {
        mapListScroll.setVisibility(View.VISIBLE);
        offlineView.setVisibility(View.GONE);
        noMapView.setVisibility(View.GONE);
        currentMapView.setVisibility(View.INVISIBLE);
        currentMapLoadingView.setVisibility(View.VISIBLE);
        currentMapFailureView.setVisibility(View.GONE);
        noMapExistView.setVisibility(View.GONE);
    }
}
