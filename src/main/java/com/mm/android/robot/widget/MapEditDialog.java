/*
 * Map-editing dialog at the bottom of the screen with a map name, a list button and three edit
 * entries; each click passes a fixed action id to MapEditListener. The cleaning, hasMap and
 * customPlan flags gate the area and sort entries in two places: show() dims them through
 * updateButtonAlpha, and onClick rejects them with a string resource instead of calling the
 * listener. The flags are only read at show and click time, so changing them while the dialog is
 * showing changes click handling but not the dimming until the next show().
 */
package com.mm.android.robot.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lc.base.util.LogUtils;
import com.mm.android.robot.R;

public class MapEditDialog extends androidx.appcompat.app.AlertDialog implements View.OnClickListener {

  private ConstraintLayout container;
  private TextView mapNameText;
  private ImageView listButton;
  private TextView forbidButton;
  private TextView areaButton;
  private TextView sortButton;
  private MapEditListener listener;
  private View dotNotice;
  private boolean noticeVisible;
  private boolean cleaning;//打扫中不做操作,显示提示
  private boolean customPlan;//只有自定义计划支持清扫先后顺序做操作
  private boolean hasMap;//空白地图不支持操作
  private TextView editTitle;

  public MapEditDialog(Context context) {
    this(context, R.style.BottomDialogTheme);
  }

  public MapEditDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * Cleaning or no map dims both entries to 0.4. Otherwise area is at full alpha, and sort is at
   * full alpha only with customPlan; for example hasMap true, cleaning false, customPlan false
   * gives area 1 and sort 0.4.
   */
  private void updateButtonAlpha() {
    if (cleaning || !hasMap) {
      //打扫中不做操作,显示提示
      //空白地图不支持操作
      areaButton.setAlpha(0.4f);
      sortButton.setAlpha(0.4f);
    } else {
      areaButton.setAlpha(1f);
      if (customPlan) {
        sortButton.setAlpha(1f);
      } else {
        //只有自定义计划支持清扫先后顺序做操作
        sortButton.setAlpha(0.4f);
      }
    }
  }

  private void initViews() {
    editTitle = findViewById(R.id.tv_map_edit_title);
    container = findViewById(R.id.cl_map_name);
    mapNameText = findViewById(R.id.tv_map_name);
    listButton = findViewById(R.id.iv_map_list);
    dotNotice = findViewById(R.id.view_dot_notice);
    forbidButton = findViewById(R.id.tv_map_forbid);
    areaButton = findViewById(R.id.tv_map_area);
    sortButton = findViewById(R.id.tv_map_sort);
    listButton.setOnClickListener(this);
    forbidButton.setOnClickListener(this);
    areaButton.setOnClickListener(this);
    sortButton.setOnClickListener(this);
  }

  /**
   * Uses views found in onCreate, so call it only after the dialog has been created.
   */
  public void hideEditTitle() {
    container.setVisibility(View.GONE);
    editTitle.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v) {
    // With no listener every click is ignored, including the checks that would report why an entry
    // is rejected.
    if (listener == null) {
      return;
    }
    int id = v.getId();
    if (id == R.id.iv_map_list) {
      // The list and forbid entries do not depend on cleaning, hasMap or customPlan.
      listener.onAction(400);
    } else if (id == R.id.tv_map_forbid) {
      listener.onAction(300);
    } else if (id == R.id.tv_map_area) {
      // The checks run in the order cleaning, blank map, then custom plan, and only the first one
      // that fails is reported; cleaning with no map reports the cleaning message.
      if (cleaning) {
        LogUtils.logInt(R.string.sweeper_cannot_operate_room_when_cleaning);
        return;
      }
      if (!hasMap) {
        LogUtils.logInt(R.string.sweeper_blank_map_edit_tips);
        return;
      }
      listener.onAction(200);
    } else if (id == R.id.tv_map_sort) {
      if (cleaning) {
        //打扫中不做操作,显示提示
        LogUtils.logInt(R.string.sweeper_cannot_set_clean_order_when_cleaning);
        return;
      }
      if (!hasMap) {
        LogUtils.logInt(R.string.sweeper_blank_map_edit_tips);
        return;
      }
      if (!customPlan) {
        LogUtils.logInt(R.string.sweeper_clean_order_valide_only_in_custom_plan);
        return;
      }
      listener.onAction(100);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_map_edit_dialog);
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    initViews();
  }

  public void setHasMap(boolean hasMap) {
    this.hasMap = hasMap;
  }

  /**
   * The value is applied to the dot only if onCreate has already found the view.
   */
  public void setNoticeVisible(boolean visibility) {
    noticeVisible = visibility;
    if (dotNotice != null) {
      dotNotice.setVisibility(noticeVisible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * A null or empty name is ignored and the previous text stays.
   */
  public void setMapName(String mapName) {
    if (!TextUtils.isEmpty(mapName)) {
      if (mapNameText != null) {
        mapNameText.setText(mapName);
      }
    }
  }

  public void setListener(MapEditListener listener) {
    this.listener = listener;
  }

  @Override
  public void show() {
    super.show();
    updateButtonAlpha();
  }

  public void setCustomPlan(boolean b) {
    customPlan = b;
  }

  public void setCleaning(boolean b) {
    cleaning = b;
  }

  public interface MapEditListener {
    void onAction(int actionId);
  }
}
