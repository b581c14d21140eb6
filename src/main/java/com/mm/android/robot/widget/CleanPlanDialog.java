/*
 * Bottom dialog for viewing and editing a cleaning plan: number of passes, water level and suction
 * level, plus a map preview of the planned areas. The constructor mode picks the layout in
 * setupViews: mode 4097 shows the editable pass count and a save button, and any other mode shows
 * the plan switch and builds a map view. Callers push state in through updatePlan,
 * setLevelsEnabled, setPlanSelected, setCleaning and showStatistic. Taps go out through
 * CleanPlanActionListener, and save goes through CleanPlanSaveListener with the edited
 * StatisticBean. Most setters touch views directly and need onCreate to have run; setLevelsEnabled
 * and setPlanSelected store their values and return early when views are missing.
 */
package com.mm.android.robot.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalrerix.base_library.bean.StatisticBean;
import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.zalrerix.base_library.customized.MapConfig;
import com.lc.base.util.LogUtils;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.robot.R;
import com.mm.android.robot.map.MapView;
import com.mm.android.robot.map.MapView2;
import com.mm.android.robot.map.MapViewListener;

import lib.common.core.env.AppContextProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CleanPlanDialog extends androidx.appcompat.app.AlertDialog implements View.OnClickListener {

    /**
     * Carries the delayed map reveal and the delayed map update; dismiss clears all of its pending
     * work.
     */
    private final DialogHandler handler = new DialogHandler(this);
    /**
     * Fixed at construction: 4097 selects the edit layout, and any other value selects the
     * plan-switch layout with a map.
     */
    private final int mode;
    private TextView titleText;
    private ConstraintLayout switcherLayout;
    private View customIcon;
    private View customTitle;
    private View customText;
    private TextView switcherText;
    private ConstraintLayout editLayout;
    private ConstraintLayout editTimesLayout;
    private TextView timesText;
    private TextView timesOneText;
    private TextView timesTwoText;
    private TextView waterTitle;
    private TextView waterText;
    private TextView waterDesc;
    private TextView waterLowView;
    private TextView waterMiddleView;
    private TextView waterHighView;
    private TextView suctionText;
    private TextView suctionSilentView;
    private TextView suctionNormalView;
    private TextView suctionSuperView;
    private Button saveButton;
    private ConstraintLayout noneLayout;
    private Button setEditButton;
    private ConstraintLayout existLayout;
    private LinearLayout mapLayout;
    private Button toEditButton;
    private ConstraintLayout loadingLayout;
    private ConstraintLayout mapViewLayout;
    private MapView mapView;
    private CleanPlanActionListener actionListener;
    private CleanPlanSaveListener saveListener;
    /**
     * planEnabled and cleaning together decide whether the switch row and edit buttons are usable;
     * see updateEnabledState.
     */
    private boolean planEnabled;
    private boolean cleaning;
    /**
     * Mirrors the last setPlanSelected value and is stored even before the views exist.
     */
    private boolean switchOn;
    private boolean hasPlan;
    /**
     * Turns true at the map view's first onSetMapComplete and stays true, so the first-load reveal
     * is scheduled at most once.
     */
    private boolean mapLoaded;
    private SweepMap sweepMap;
    private ArrayList<SweepArea> sweepAreas;
    /**
     * Stays null until setCleanMode runs, and save treats null as a single pass.
     */
    private String cleanMode;
    /**
     * waterLevel and suctionLevel hold whatever was last passed to their setters, even outside 1
     * to 3. Save writes these values into the statistic.
     */
    private int waterLevel;
    private int suctionLevel;
    private StatisticBean statistic;

    public CleanPlanDialog(Context context) {
        // The default mode 4096 is not 4097, so this opens the plan-switch layout.
        this(context, 4096);
    }

    public CleanPlanDialog(Context context, int mode) {
        super(context, R.style.BottomDialogTheme);
        this.mode = mode;
    }

    /**
     * All three options are cleared first. A value outside 1 to 3, for example 0, leaves none
     * selected and keeps the old label text, yet is still stored in waterLevel.
     */
    private void setWaterLevel(int water) {
        waterLowView.setSelected(false);
        waterMiddleView.setSelected(false);
        waterHighView.setSelected(false);
        if (water == 1) {
            waterText.setText(getContext().getString(R.string.sweeper_water_level_little));
            waterLowView.setSelected(true);
        } else if (water == 2) {
            waterText.setText(getContext().getString(R.string.sweeper_water_level_middle));
            waterMiddleView.setSelected(true);
        } else if (water == 3) {
            waterText.setText(getContext().getString(R.string.sweeper_water_level_large));
            waterHighView.setSelected(true);
        }
        waterLevel = water;
    }

    @SuppressLint("ResourceType")
    private void initMap() {
        // Built only in the non-edit mode, so mapView stays null in edit mode; that is why later
        // callers check it for null.
        mapView = new MapView2(getContext());
        mapLayout.addView(((MapView2) mapView).getView());
        // Configures a read-only preview: zoom allowed, editing off, room names and charger shown,
        // clean time, fan and water labels per area, no path.
        mapView.setMapMode(0);
        mapView.setScaleEnabled(true);
        mapView.setEditEnabled(false);
        mapView.setShowRoomNames(true);
        mapView.setShowCases(MapConfig.ShowCase.CLEAN_TIME, MapConfig.ShowCase.FAN, MapConfig.ShowCase.WATER);
        mapView.setShowCharger(true);
        mapView.setShowPath(false);
        mapView.setMapColors(AppContextProvider.getColor(R.color.map_bg), AppContextProvider.getColor(R.color.map_bound),
                AppContextProvider.getColor(R.color.map_inside));
        mapView.setHideActiveArea(MapConfig.HideActiveArea.ALL);
        mapView.setMapListener(new MapViewListener() {
            @Override
            public void onSetMapComplete() {
                super.onSetMapComplete();
                // Schedules a reveal only on the first completion, and only while the switch is
                // on, a plan exists and the switch row is visible. Message 4098 shows the map 200
                // ms later. In other cases the map stays behind the loading view until
                // refreshPanel runs with mapLoaded already true.
                if (!mapLoaded && switchOn && hasPlan && switcherLayout.getVisibility() == View.VISIBLE) {
                    handler.sendEmptyMessageDelayed(4098, 200);
                }
                // Set after the check, so later completions never schedule another reveal.
                mapLoaded = true;
                // Areas may have arrived through updatePlan or setSweepAreas before the map was
                // ready, so they are applied again here.
                if (sweepAreas != null) {
                    mapView.setSweepAreas(sweepAreas, true);
                }
            }
        });
    }

    private void findViews() {
        titleText = findViewById(R.id.tv_clean_plan_title);
        switcherLayout = findViewById(R.id.cl_clean_plan_switcher);
        customIcon = findViewById(R.id.iv_custom_icon);
        customTitle = findViewById(R.id.tv_custom_plan_title);
        customText = findViewById(R.id.tv_custom_plan_text);
        switcherText = findViewById(R.id.tv_clean_plan_switcher);
        editLayout = findViewById(R.id.cl_clean_plan_edit);
        editTimesLayout = findViewById(R.id.cl_clean_plan_edit_times);
        timesText = findViewById(R.id.tv_clean_plan_times_text);
        timesOneText = findViewById(R.id.tv_clean_plan_times_one);
        timesTwoText = findViewById(R.id.tv_clean_plan_times_two);
        waterTitle = findViewById(R.id.tv_clean_plan_water_title);
        waterText = findViewById(R.id.tv_clean_plan_water_text);
        waterDesc = findViewById(R.id.tv_clean_plan_water_desc);
        waterLowView = findViewById(R.id.tv_clean_plan_water_low);
        waterMiddleView = findViewById(R.id.tv_clean_plan_water_middle);
        waterHighView = findViewById(R.id.tv_clean_plan_water_high);
        suctionText = findViewById(R.id.tv_clean_plan_suction_text);
        suctionSilentView = findViewById(R.id.tv_clean_plan_suction_silent);
        suctionNormalView = findViewById(R.id.tv_clean_plan_suction_normal);
        suctionSuperView = findViewById(R.id.tv_clean_plan_suction_super);
        saveButton = findViewById(R.id.btn_clean_plan_save);
        noneLayout = findViewById(R.id.cl_clean_plan_none);
        setEditButton = findViewById(R.id.btn_clean_plan_set_edit);
        existLayout = findViewById(R.id.cl_clean_plan_exist);
        loadingLayout = findViewById(R.id.cl_map_loading);
        mapViewLayout = findViewById(R.id.cl_map_view);
        mapLayout = findViewById(R.id.layout_map);
        toEditButton = findViewById(R.id.btn_clean_plan_to_edit);
    }

    private void showMap(boolean first) {
        // Both handler messages end here. It swaps the loading placeholder for the map container
        // whatever the argument is.
        loadingLayout.setVisibility(View.GONE);
        mapViewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * open true shows the plan summary and false shows the edit controls. With a plan but no
     * loaded map, loading is shown and the map container is INVISIBLE, which keeps its space in
     * the layout. Without a plan, the empty-plan layout is shown.
     */
    private void refreshPanel(boolean open) {
        if (open) {
            editLayout.setVisibility(View.GONE);
            if (hasPlan) {
                noneLayout.setVisibility(View.GONE);
                existLayout.setVisibility(View.VISIBLE);
                if (!mapLoaded) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    mapViewLayout.setVisibility(View.INVISIBLE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    mapViewLayout.setVisibility(View.VISIBLE);
                }
            } else {
                noneLayout.setVisibility(View.VISIBLE);
                existLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            editLayout.setVisibility(View.VISIBLE);
            noneLayout.setVisibility(View.GONE);
            existLayout.setVisibility(View.INVISIBLE);
            // Applies the fan and water levels stored by setLevelsEnabled, including values stored
            // while the views did not yet exist.
            setSuctionLevel(fanLevel);
            setWaterLevel(waterPump);
        }
    }

    private void setupViews() {
        // Edit mode shows the title, the times row and save, hides the switch, empty and summary
        // layouts, and builds no map.
        if (mode == 4097) {
            titleText.setText(R.string.sweeper_sweep_plan_edit_title);
            switcherLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            editTimesLayout.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            noneLayout.setVisibility(View.GONE);
            existLayout.setVisibility(View.GONE);
        } else {
            titleText.setText(R.string.sweeper_clean_plan_title);
            switcherLayout.setVisibility(View.VISIBLE);
            customIcon.setSelected(true);
            editLayout.setVisibility(View.VISIBLE);
            editTimesLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            noneLayout.setVisibility(View.GONE);
            // Uses INVISIBLE rather than GONE so the summary area keeps its space before the first
            // refreshPanel.
            existLayout.setVisibility(View.INVISIBLE);
            initMap();
        }
        // Every listener is registered in both modes, including those on views that are hidden.
        switcherText.setOnClickListener(this);
        timesOneText.setOnClickListener(this);
        timesTwoText.setOnClickListener(this);
        waterLowView.setOnClickListener(this);
        waterMiddleView.setOnClickListener(this);
        waterHighView.setOnClickListener(this);
        suctionSilentView.setOnClickListener(this);
        suctionNormalView.setOnClickListener(this);
        suctionSuperView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        setEditButton.setOnClickListener(this);
        toEditButton.setOnClickListener(this);
    }

    private void updateEnabledState() {
        // Example: planEnabled true and cleaning true with the switch row visible gives the dimmed
        // branch. With the row GONE, as in edit mode or after setSwitcherHidden(true), the
        // controls stay enabled. The activated flag on switcherText carries the disabled look.
        if (planEnabled && (!cleaning || switcherLayout.getVisibility() != View.VISIBLE)) {
            switcherLayout.setAlpha(1.0f);
            customIcon.setEnabled(true);
            customTitle.setAlpha(1.0f);
            customText.setAlpha(1.0f);
            switcherText.setActivated(false);
            toEditButton.setEnabled(true);
            setEditButton.setEnabled(true);
        } else {
            switcherLayout.setAlpha(0.5f);
            customIcon.setEnabled(false);
            customTitle.setAlpha(0.5f);
            customText.setAlpha(0.5f);
            switcherText.setActivated(true);
            toEditButton.setEnabled(false);
            setEditButton.setEnabled(false);
        }
    }

    private void setSuctionLevel(int level) {
        suctionSilentView.setSelected(false);
        suctionNormalView.setSelected(false);
        suctionSuperView.setSelected(false);
        if (level == 1) {
            suctionText.setText(getContext().getString(R.string.sweeper_suction_level_silent));
            suctionSilentView.setSelected(true);
        } else if (level == 2) {
            suctionText.setText(getContext().getString(R.string.sweeper_suction_level_standard));
            suctionNormalView.setSelected(true);
        } else if (level == 3) {
            suctionText.setText(getContext().getString(R.string.sweeper_suction_level_strong));
            suctionSuperView.setSelected(true);
        }
        suctionLevel = level;
    }

    /**
     * Only the exact string "depth" selects two passes; "normal", null or any other value selects
     * one pass. The raw value is still stored.
     */
    private void setCleanMode(String mode) {
        timesOneText.setSelected(false);
        timesTwoText.setSelected(false);
        if (TextUtils.equals(mode, "depth")) {
            timesText.setText(getContext().getString(R.string.sweeper_clean_plan_number_two));
            timesTwoText.setSelected(true);
        } else {
            timesText.setText(getContext().getString(R.string.sweeper_clean_plan_number_one));
            timesOneText.setSelected(true);
        }
        cleanMode = mode;
    }

    public void setActionListener(CleanPlanActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Reads switcherText without a null check, so it needs onCreate to have run. The JSON is
     * parsed into the sweepMap field before the map is touched.
     */
    public void updatePlan(boolean hasPlan, String sweepMapStr, ArrayList<SweepArea> areas) {
        this.hasPlan = hasPlan;
        SweepMap sweepMap = JsonUtils.fromJson(sweepMapStr, SweepMap.class);
        this.sweepMap = sweepMap;
        this.sweepAreas = areas;
        if (mapView != null) {
            if (!mapLoaded) {
                // Before the first map load, the map is pushed after 1000 ms. The runnable reads
                // the field when it runs, so a second updatePlan within that second leaves both
                // runnables setting the newest map.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapView.setSweepMap(CleanPlanDialog.this.sweepMap);
                    }
                }, 1000);
            } else {
                mapView.setSweepMap(sweepMap);
            }
        }
        // The summary panel opens if either the stored switch state or the switch view's current
        // selection is on.
        if (switchOn || switcherText.isSelected()) {
            refreshPanel(true);
        } else {
            refreshPanel(false);
        }
    }

    public void setCleaning(boolean cleaning) {
        this.cleaning = cleaning;
        updateEnabledState();
    }

    public void setLevels(int wind, int water) {
        // Reuses the current waterEnabled, which stays false until setLevelsEnabled sets it.
        setLevelsEnabled(wind, water, waterEnabled);
    }

    private boolean waterEnabled;
    private int fanLevel;
    private int waterPump;

    public void setLevelsEnabled(int wind, int water, boolean waterEnabled) {
        // Values are stored before the view check so that refreshPanel(false) can apply them once
        // the views exist.
        this.fanLevel = wind;
        this.waterPump = water;
        this.waterEnabled = waterEnabled;
        if (switcherText == null) {
            return;
        }
        setSuctionLevel(wind);
        // With water disabled, the water controls are dimmed, the description is shown, no water
        // level is applied and the map drops its water labels.
        if (!waterEnabled) {
            waterTitle.setAlpha(0.5f);
            waterText.setAlpha(0.5f);
            waterDesc.setVisibility(View.VISIBLE);
            waterLowView.setAlpha(0.5f);
            waterMiddleView.setAlpha(0.5f);
            waterHighView.setAlpha(0.5f);
            if (mapView != null) {
                mapView.setShowCases(MapConfig.ShowCase.CLEAN_TIME, MapConfig.ShowCase.FAN);
            }
            return;
        }
        waterTitle.setAlpha(1.0f);
        waterText.setAlpha(1.0f);
        waterDesc.setVisibility(View.GONE);
        waterLowView.setAlpha(1.0f);
        waterMiddleView.setAlpha(1.0f);
        waterHighView.setAlpha(1.0f);
        setWaterLevel(water);
        if (mapView != null) {
            mapView.setShowCases(MapConfig.ShowCase.CLEAN_TIME, MapConfig.ShowCase.FAN, MapConfig.ShowCase.WATER);
        }
    }

    /**
     * Sets the switch-row look directly but leaves the edit buttons and the cleaning state alone.
     * The next updateEnabledState call recomputes all of it.
     */
    public void setPlanEnabled(boolean enabled) {
        planEnabled = enabled;
        if (enabled) {
            switcherLayout.setAlpha(1.0f);
            customIcon.setEnabled(true);
            customTitle.setAlpha(1.0f);
            customText.setAlpha(1.0f);
            switcherText.setActivated(false);
        } else {
            switcherLayout.setAlpha(0.5f);
            customIcon.setEnabled(false);
            customTitle.setAlpha(0.5f);
            customText.setAlpha(0.5f);
            switcherText.setActivated(true);
        }
    }

    public void setSwitcherHidden(boolean hidden) {
        // Hiding the row also forces the edit panel. Showing it again does not refresh the panel.
        if (hidden) {
            switcherLayout.setVisibility(View.GONE);
            refreshPanel(false);
        } else {
            switcherLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setSaveListener(CleanPlanSaveListener listener) {
        saveListener = listener;
    }

    /**
     * switchOn is stored first so the state survives an early call. Only the view updates are
     * skipped when views are missing.
     */
    public void setPlanSelected(boolean selected) {
        switchOn = selected;
        if (switcherText == null) {
            return;
        }
        switcherText.setSelected(selected);
        refreshPanel(selected);
        updateEnabledState();
    }

    /**
     * Needs the views to exist. The same statistic object is later changed in place by save, and
     * tapping outside no longer cancels the dialog.
     */
    public void showStatistic(StatisticBean statistic) {
        this.statistic = statistic;
        setCleanMode(statistic.active);
        setWaterLevel(statistic.waterPump);
        setSuctionLevel(statistic.fanLevel);
        setCanceledOnTouchOutside(false);
    }

    public void setSweepAreas(ArrayList<SweepArea> areas) {
        // A null list keeps the previous areas, and the map is refreshed either way.
        if (areas != null) {
            this.sweepAreas = areas;
        }
        if (mapView != null) {
            mapView.setSweepAreas(this.sweepAreas, true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears pending map updates and reveal messages so none of them run after dismissal.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Reports the selection the switch had before the tap. The dialog never flips it here;
        // selection changes only through setPlanSelected. When the plan is disabled or cleaning is
        // running, a tip is logged and nothing is reported.
        if (v == switcherText) {
            if (!planEnabled) {
                LogUtils.logInt(R.string.sweeper_blank_map_edit_tips);
                return;
            }
            if (cleaning) {
                LogUtils.logInt(R.string.sweeper_cannot_set_clean_plan_when_cleaning);
                return;
            }
            if (actionListener != null) {
                actionListener.onPlanToggled(switcherText.isSelected());
            }
        } else if (v == timesOneText) {
            setCleanMode("normal");
        } else if (v == timesTwoText) {
            setCleanMode("depth");
        } else if (v == waterLowView) {
            if (!waterEnabled) {
                return;
            }
            setWaterLevel(1);
            if (actionListener != null) {
                actionListener.onLevelsChanged(1, -1);
            }
        } else if (v == waterMiddleView) {
            if (!waterEnabled) {
                return;
            }
            setWaterLevel(2);
            if (actionListener != null) {
                actionListener.onLevelsChanged(2, -1);
            }
        } else if (v == waterHighView) {
            if (!waterEnabled) {
                return;
            }
            setWaterLevel(3);
            if (actionListener != null) {
                actionListener.onLevelsChanged(3, -1);
            }
        } else if (v == suctionSilentView) {
            setSuctionLevel(1);
            if (actionListener != null) {
                actionListener.onLevelsChanged(-1, 1);
            }
        } else if (v == suctionNormalView) {
            setSuctionLevel(2);
            if (actionListener != null) {
                actionListener.onLevelsChanged(-1, 2);
            }
        } else if (v == suctionSuperView) {
            setSuctionLevel(3);
            if (actionListener != null) {
                actionListener.onLevelsChanged(-1, 3);
            }
        } else if (v == saveButton) {
            // Saving needs both a save listener and a statistic from showStatistic.
            if (saveListener == null || statistic == null) {
                return;
            }
            // Example: cleanMode "depth" gives clean time 2, while "normal" or null gives 1. The
            // statistic is changed in place and handed to the listener, and the dialog stays open.
            if (TextUtils.equals(cleanMode, "depth")) {
                statistic.setCleanTime(2);
            } else {
                statistic.setCleanTime(1);
            }
            statistic.setActive(cleanMode);
            statistic.setWaterPump(waterLevel);
            statistic.setFanLevel(suctionLevel);
            saveListener.onSave(statistic);
        } else if (v == setEditButton || v == toEditButton) {
            if (actionListener != null) {
                actionListener.onEditRequested();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_clean_plan_dialog);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // findViews must come before setupViews, which uses every field it fills.
        findViews();
        setupViews();
    }

    public interface CleanPlanActionListener {
        void onPlanToggled(boolean on);

        /**
         * Arguments are level values, with -1 marking the side that did not change.
         */
        void onLevelsChanged(int water, int wind);

        void onEditRequested();
    }

    public interface CleanPlanSaveListener {
        void onSave(StatisticBean statisticBean);
    }

    /***
     * Handler, 防止Context内存泄漏
     */
    public static class DialogHandler extends Handler {
        private final WeakReference<CleanPlanDialog> dialogRef;

        public DialogHandler(CleanPlanDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the dialog has been garbage-collected are dropped.
            CleanPlanDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            // Both codes end in showMap; onSetMapComplete sends 4098.
            switch (msg.what) {
                case 4097: {
                    dialog.showMap(false);
                }
                break;

                case 4098: {
                    dialog.showMap(true);
                }
                break;
            }
        }
    }
}
