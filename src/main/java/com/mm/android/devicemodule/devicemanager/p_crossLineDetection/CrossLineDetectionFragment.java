/*
 * Shows the cross-line detection settings: three switch rows for human, vehicle and animal
 * detection, plus rows that open the rule line, the motion sensitivity and the detection schedule
 * through the presenter. A switch tap sends the presenter the opposite of the row's current state.
 * The presenter then sets each row's selection, visibility, loading indicator and name through the
 * AlarmToggleView setters. Results for request codes 202 and 222, forwarded by the host activity,
 * update the presenter and the matching row. The title text fades in and out as the scroll view
 * crosses a threshold measured from the header tip.
 */
package com.mm.android.devicemodule.devicemanager.p_crossLineDetection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.mvp.presenter.CrossLineDetectionPresenter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.constract.AlarmToggleView;
import com.mm.android.devicemodule.devicemanager.constract.SwitchView;
import com.mm.android.devicemodule.devicemanager.views.MyScrollView;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

/**
 * Cross-line detection settings. The presenter is used as a SwitchView. The
 * AlarmToggleView callbacks are routed to rows by the mapping in the setters below, not by their
 * names.
 */
public class CrossLineDetectionFragment<T extends SwitchView> extends BaseManagerFragment<T>
  implements AlarmToggleView, CommonSettingTitle.OnSettingTitleClickListener, CommonItem.OnSwitchClickListener, View.OnClickListener
{
  private TextView titleContext;
  /**
   * Scroll offset at which the title fades. It is 0 until the first layout pass, then the tip's
   * bottom plus its top padding minus 5 dp. For example, a bottom of 300 px, 20 px of padding and
   * 5 dp of 15 px give 305.
   */
  private float scrollThreshold = 0.0F;

  protected LinearLayout alarmEventSwitchLayout;
  protected LinearLayout ruleSettingsLayout;
  protected CommonItem humanDetectionSwitch;
  protected CommonItem vehicleDetectionSwitch;
  protected CommonItem animalDetectionSwitch;
  protected CommonItem activityZoneSwitch;
  protected CommonItem motionSensitivitySwitch;
  protected CommonItem detectionScheduleSwitch;

  @Override
  public void onSettingTitleClick(int state)
  {
    // Only state 1 closes the screen; 0, 2 and any other value are ignored.
    switch (state) {
    case 0:
    case 2:
    default:
      break;
    case 1:
      getActivity().finish();
    }
  }

  @Override
  protected void initData()
  {
    // The presenter reads the host activity's intent, which holds the same extras the activity
    // passed to this fragment as arguments.
    this.presenter.dispatchIntentData(getActivity().getIntent());
  }

  @Override
  public void initPresenter() {
    this.presenter = (T) new CrossLineDetectionPresenter<>(this);
  }

  @Override
  protected void initView(View parent) {
    this.alarmEventSwitchLayout = ((LinearLayout)parent.findViewById(R.id.intrusion_detection_alarm_event_switch_layout));
    this.ruleSettingsLayout = ((LinearLayout)parent.findViewById(R.id.intrusion_detection_rule_settings_layout));

    this.humanDetectionSwitch = ((CommonItem)parent.findViewById(R.id.intrusion_detection_human_detection_switch));
    this.humanDetectionSwitch.setSubVisible(false);
    this.humanDetectionSwitch.setTitleImgLeft(R.drawable.dsetting_icon_motion_human);
    this.humanDetectionSwitch.setTitle(R.string.device_manager_human_detect);
    // The three detection rows start with their loading indicator shown. setItemState and
    // setDetectionLoadingVisible turn it off.
    this.humanDetectionSwitch.setLoadingVisible(true);
    this.humanDetectionSwitch.setOnSwitchClickListener(this);

    this.vehicleDetectionSwitch = ((CommonItem)parent.findViewById(R.id.intrusion_detection_vehicle_detection_switch));
    this.vehicleDetectionSwitch.setTitleImgLeft(R.drawable.dsetting_icon_motion_vehicle);
    this.vehicleDetectionSwitch.setTitle(R.string.device_manager_car_detect);
    this.vehicleDetectionSwitch.setSubVisible(false);
    this.vehicleDetectionSwitch.setLoadingVisible(true);
    this.vehicleDetectionSwitch.setOnSwitchClickListener(this);

    this.animalDetectionSwitch = ((CommonItem)parent.findViewById(R.id.intrusion_detection_animal_detection_switch));
    this.animalDetectionSwitch.setTitleImgLeft(R.drawable.dsetting_icon_motion_animal);
    this.animalDetectionSwitch.setTitle(R.string.device_manager_animal_detect);
    this.animalDetectionSwitch.setDescriptionText(R.string.device_setting_animal_detection_beta);
    this.animalDetectionSwitch.setSubVisible(false);
    this.animalDetectionSwitch.setLoadingVisible(true);
    this.animalDetectionSwitch.setOnSwitchClickListener(this);

    // The rule-line, sensitivity and schedule rows use a plain click listener and go to onClick,
    // not onCommonSwitchClick. The rule-line row shows no loading indicator.
    this.activityZoneSwitch = ((CommonItem)parent.findViewById(R.id.intrusion_detection_activity_zone_switch));
    this.activityZoneSwitch.setTitle(R.string.device_manager_draw_rule_line);
    this.activityZoneSwitch.setSubVisible(true);
    this.activityZoneSwitch.setLoadingVisible(false);
    this.activityZoneSwitch.setOnClickListener(this);

    this.motionSensitivitySwitch = ((CommonItem)parent.findViewById(R.id.intrusion_detection_motion_sensitivity_switch));
    this.motionSensitivitySwitch.setTitle(getResources().getString(R.string.device_detail_detection_motion_sensitivity));
    // This row also starts with its loading indicator shown, but setItemState and
    // setDetectionLoadingVisible don't reach it.
    this.motionSensitivitySwitch.setLoadingVisible(true);
    this.motionSensitivitySwitch.setSubVisible(true);
    this.motionSensitivitySwitch.setOnClickListener(this);

    this.detectionScheduleSwitch = ((CommonItem)parent.findViewById(R.id.intrusion_detection_detection_schedule_switch));
    this.detectionScheduleSwitch.setTitle(getResources().getString(R.string.device_detail_detection_setection_schedule));
    this.detectionScheduleSwitch.setOnClickListener(this);
    this.detectionScheduleSwitch.setSubVisible(true);
  }

  @Override
  protected View createTitleBar(View parent)
  {
    this.titleContext = ((TextView)parent.findViewById(R.id.title_context));
    // The title starts fully transparent and appears only through the scroll listener.
    this.titleContext.setAlpha(0.0F);

    MyScrollView scrollView = (MyScrollView)parent.findViewById(R.id.scroll_view);
    // fade the title text in once the header tip has scrolled out of view
    scrollView.setOnScrollChanged(new MyScrollView.OnScrollChangedListener()
    {
      @Override
      public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only crossings of the threshold animate, over 200 ms. With a threshold of 305, scrolling
        // from 300 to 310 fades the title in, from 310 to 300 fades it out, and from 310 to 320
        // does nothing.
        if ((oldt > CrossLineDetectionFragment.this.scrollThreshold) && (t <= CrossLineDetectionFragment.this.scrollThreshold))
          CrossLineDetectionFragment.this.titleContext.animate().alpha(0.0F).setDuration(200L).setInterpolator(new AccelerateDecelerateInterpolator());
        else if ((oldt <= CrossLineDetectionFragment.this.scrollThreshold) && (t > CrossLineDetectionFragment.this.scrollThreshold))
          CrossLineDetectionFragment.this.titleContext.animate().alpha(1.0F).setDuration(200L).setInterpolator(new AccelerateInterpolator()).setListener(null);
      }
    });
    final TextView titleTip = (TextView)parent.findViewById(R.id.title_tip);
    titleTip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout() {
        // The listener is never removed, so the threshold is recomputed and the title text set
        // again on every layout pass.
        CrossLineDetectionFragment.this.scrollThreshold = (titleTip.getBottom() + titleTip.getPaddingTop() - ScreenUtils.dp2px(CrossLineDetectionFragment.this.getActivity(), 5.0F));
        CrossLineDetectionFragment.this.titleContext.setText(CrossLineDetectionFragment.this.getResources().getString(R.string.device_settings_cross_line_detection));
      }

    });
    parent.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        // getActivity is null once the fragment is detached, and the click then does nothing.
        if (CrossLineDetectionFragment.this.getActivity() != null)
          CrossLineDetectionFragment.this.getActivity().finish();
      }
    });
    // The whole title container is what the base class receives.
    return parent.findViewById(R.id.title);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_cross_line_detection, container, false);
    return view;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Request 202 returns "DETECTION_SENSITIVITY_LEVEL", and -1 marks a missing extra. Only values
    // of 0 or more reach the presenter's setSensitivity and the row, which shows the plain number,
    // for example 3 as "3". The two request blocks are independent, and a code matches at most one
    // of them.
    if ((requestCode == 202) && 
      (resultCode == Activity.RESULT_OK) && 
      (data != null)) {
      int selectedIndex = data.getIntExtra("DETECTION_SENSITIVITY_LEVEL", -1);
      if (selectedIndex >= 0) {
        this.presenter.setSensitivity(selectedIndex);
        motionSensitivitySwitch.setName(String.valueOf(selectedIndex));
      }
    }

    // Request 222 returns "SENSITIVITY". A value of 0 or more goes to the presenter's setHumanSensitivity
    // and is shown on the human row.
    if ((requestCode == 222) && 
      (resultCode == Activity.RESULT_OK) && 
      (data != null)) {
      int sensitivity = data.getIntExtra("SENSITIVITY", -1);
      LogUtils.info("onActivityResult-sensitivity: " + sensitivity);
      if (sensitivity >= 0) {
        this.presenter.setHumanSensitivity(sensitivity);
        humanDetectionSwitch.setName(String.valueOf(sensitivity));
      }
    }
  }

  @Override
  public void onClick(View v)
  {
    int id = v.getId();
    // The rule-line, motion-sensitivity and schedule rows map to the presenter's openRuleLine,
    // openSensitivity and openDetectionSchedule.
    if (id == R.id.intrusion_detection_activity_zone_switch) {
      this.presenter.openRuleLine();
    } else if (id == R.id.intrusion_detection_motion_sensitivity_switch) {
      this.presenter.openSensitivity();
    } else if (id == R.id.intrusion_detection_detection_schedule_switch) {
      this.presenter.openDetectionSchedule();
    }
  }

  @Override
  public void onCommonSwitchClick(View v)
  {
    int id = v.getId();
    // Each switch asks the presenter for the opposite of what the row shows. The row itself
    // changes only when the presenter calls the matching set...Selected method.
    if (id == R.id.intrusion_detection_human_detection_switch) {
      this.presenter.setHumanDetect(!this.humanDetectionSwitch.isSwitchSelected());
    } else if (id == R.id.intrusion_detection_vehicle_detection_switch) {
      this.presenter.setVehicleDetect(!this.vehicleDetectionSwitch.isSwitchSelected());
    } else if (id == R.id.intrusion_detection_animal_detection_switch) {
      this.presenter.setAnimalDetect(!this.animalDetectionSwitch.isSwitchSelected());
    }
  }

  @Override
  public void setItemState(String abilityName, boolean status)
  {
      // Here status drives the row's loading indicator, not its switch. clHuman and clCar are
      // matched with case, clAnimal ignoring case, and any other ability name changes nothing.
      if (DHDevice.AbilitysSwitch.clHuman.name().equals(abilityName)) {
          this.humanDetectionSwitch.setLoadingVisible(status);
      } else if (DHDevice.AbilitysSwitch.clCar.name().equals(abilityName)) {
          this.vehicleDetectionSwitch.setLoadingVisible(status);
      } else if (DHDevice.AbilitysSwitch.clAnimal.name().equalsIgnoreCase(abilityName)) {
          this.animalDetectionSwitch.setLoadingVisible(status);
      }
  }

  @Override
  public void setDetectionNoArrowName(int index) {
    // The same resource index goes to all three detection rows.
    this.humanDetectionSwitch.setNoArrowName(index);
    this.vehicleDetectionSwitch.setNoArrowName(index);
    this.animalDetectionSwitch.setNoArrowName(index);
  }

  @Override
  public void setDetectionLoadingVisible(boolean visible) {
    // Covers only the three detection rows, not the sensitivity row.
    this.humanDetectionSwitch.setLoadingVisible(visible);
    this.vehicleDetectionSwitch.setLoadingVisible(visible);
    this.animalDetectionSwitch.setLoadingVisible(visible);
  }

  @Override
  public void showSensitivityLevel(int level)
  {
    // The level is shown as its plain number, the same form onActivityResult writes.
    this.motionSensitivitySwitch.setName(String.valueOf(level));
  }

  @Override
  public void setSensitivityNoArrowName(int resId)
  {
    this.motionSensitivitySwitch.setNoArrowName(resId);
  }

  @Override
  public void setAnimalDetectVisible(boolean visible)
  {
    // The visibility setters use GONE, so a hidden row takes no space and the rows below it move
    // up.
    this.animalDetectionSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setHumanDetectSelected(boolean selected)
  {
    // The switch rows' selection comes only from the presenter, through these setters.
    this.humanDetectionSwitch.setSwitchSelected(selected);
  }

  @Override
  public void setVehicleDetectSelected(boolean selected)
  {
    this.vehicleDetectionSwitch.setSwitchSelected(selected);
  }

  @Override
  public void setVehicleDetectVisible(boolean visible)
  {
    this.vehicleDetectionSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setAnimalDetectSelected(boolean selected)
  {
    this.animalDetectionSwitch.setSwitchSelected(selected);
  }

  @Override
  public void setSoundEnabled(boolean enable)
  {
  }

  @Override
  public void setDetectionScheduleVisible(boolean visible)
  {
    this.detectionScheduleSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setRuleLineVisible(boolean visible)
  {
    this.activityZoneSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setSensitivityVisible(boolean visible)
  {
    this.motionSensitivitySwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setHumanDetectVisible(boolean visible)
  {
    this.humanDetectionSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
