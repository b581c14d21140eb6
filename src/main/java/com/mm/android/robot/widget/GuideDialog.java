/*
 * Guide dialog at the bottom of the screen that shows, for one of four numbered steps, a title, a
 * subtitle and a ViewPager2 of raw animation resources with dot indicators. setStep picks the
 * step's resource list, builds one dot per page, gives the list to a LottieLoadingAdapter and sets
 * the texts. Page changes then move the selected dot and, for steps 1 and 2, rewrite the
 * description line. The button sets the step's SharedPreferences flag to false and dismisses.
 * setStep uses views looked up in onCreate, so call it only after the dialog has been created, for
 * example after show().
 */
package com.mm.android.robot.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.mm.android.robot.R;
import com.mm.android.robot.adapter.LottieLoadingAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideDialog extends androidx.appcompat.app.AlertDialog {
  /**
   * Stays 0 until setStep. A step outside 1 to 4 gives no pages and no dots, leaves the texts
   * unchanged, and makes the button dismiss without writing any flag.
   */
  private int currentStep = 0;
  private LinearLayout indicatorLayout;
  private ViewPager2 viewPager;
  private TextView titleText;
  private TextView contentText;
  private TextView descText;

  public GuideDialog(Context context) {
    this(context, R.style.BottomDialogTheme);
  }

  public GuideDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * Steps 1 to 4 give 3, 2, 1 and 1 resources; any other value gives an empty list.
   */
  private List<Integer> getGuideRawIds(int step) {
    List<Integer> resList = new ArrayList<>();
    if (step == 1) {
      resList.add(R.raw.forbid_wall);
      resList.add(R.raw.forbid_all);
      resList.add(R.raw.forbid_mop);
    } else if (step == 2) {
      resList.add(R.raw.room_split);
      resList.add(R.raw.room_merge);
    } else if (step == 3) {
      resList.add(R.raw.clean_sort);
    } else if (step == 4) {
      resList.add(R.raw.clean_plan);
    }
    return resList;
  }

  /**
   * Takes the page count. Fewer than two pages hides the indicator, so steps 3 and 4 (one page
   * each) show no dots and step 1 shows three.
   */
  private void updateIndicator(int indicatorRes) {
    indicatorLayout.removeAllViews();
    if (indicatorRes < 2) {
      indicatorLayout.setVisibility(View.GONE);
    } else {
      indicatorLayout.setVisibility(View.VISIBLE);
      for (int i = 0; i < indicatorRes; i++) {
        View view = new View(getContext());
        // The dot is added before its layout params are read, because addView gives it the
        // LinearLayout's default params, which are MarginLayoutParams; before that getLayoutParams
        // returns null.
        indicatorLayout.addView(view);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Each dot is 8dp square with 2dp on each side, so dot centres are 12dp apart. At density
        // 2.0 that is 16px dots with 4px margins; the cast drops any fraction.
        layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getContext().getResources().getDisplayMetrics());
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getContext().getResources().getDisplayMetrics());
        layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getContext().getResources().getDisplayMetrics());
        layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getContext().getResources().getDisplayMetrics());
        view.setBackgroundResource(R.drawable.robot_dot_indicator);
      }
    }
  }

  /**
   * The description line stays visible for steps 1 and 2, whose per-page text comes from
   * updateDescription, and is hidden for steps 3 and 4.
   */
  private void updateTexts(int step) {
    if (step == 1) {
      titleText.setText(R.string.sweeepr_add_forbid_area_title);
      contentText.setText(R.string.sweeper_add_forbid_area_sub_title1);
      descText.setVisibility(View.VISIBLE);
    } else if (step == 2) {
      titleText.setText(R.string.sweeper_region_division_main_tip);
      contentText.setText(R.string.sweeper_room_split_sub_title1);
      descText.setVisibility(View.VISIBLE);
    } else if (step == 3) {
      titleText.setText(R.string.sweeper_clean_sort_title);
      contentText.setText(R.string.sweeper_clean_order_sub_title);
      descText.setVisibility(View.GONE);
    } else if (step == 4) {
      titleText.setText(R.string.sweeper_room_custom_clean_title);
      contentText.setText(R.string.sweeper_room_custom_sub_title1);
      descText.setVisibility(View.GONE);
    }
  }

  private void initViews() {
    titleText = findViewById(R.id.tv_guide_title);
    contentText = findViewById(R.id.tv_guide_text);
    descText = findViewById(R.id.tv_guide_desc);
    viewPager = findViewById(R.id.vp_guide);
    indicatorLayout = findViewById(R.id.vp_indicator);
    View view;
    view = findViewById(R.id.btn_know);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The key depends on the step that is showing; any step value outside 1 to 4 skips the
          // write and only dismisses.
          if (currentStep == 1) {
            com.blankj.utilcode.util.SPUtils.getInstance().put("robot_first_setting_forbid", false);
          } else if (currentStep == 2) {
            com.blankj.utilcode.util.SPUtils.getInstance().put("robot_first_setting_auto", false);
          } else if (currentStep == 3) {
            com.blankj.utilcode.util.SPUtils.getInstance().put("robot_first_setting_sort", false);
          } else if (currentStep == 4) {
            com.blankj.utilcode.util.SPUtils.getInstance().put("robot_first_setting_plan", false);
          }
          dismiss();
        }
      });
    }

    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        updateIndicatorSelection(position);
        updateDescription(position);
      }
    });
  }

  private void updateIndicatorSelection(int selectedPosition) {
    int count = indicatorLayout.getChildCount();
    // Positions at or past the dot count are ignored, for example with a single page, where the
    // indicator was cleared and has no children.
    if (selectedPosition < count) {
      for (int i = 0; i < count; i++) {
        indicatorLayout.getChildAt(i).setSelected(selectedPosition == i);
      }
    }
  }

  /**
   * Step 1 shows "title: description" for each of its three pages. Step 2 uses sub_title3 for page
   * 0 and sub_title2 for page 1. Other steps leave the text alone, since it is hidden for them.
   */
  private void updateDescription(int selectedPosition) {
    if (currentStep == 1) {
      if (selectedPosition == 0) {
        String title = getContext().getString(R.string.sweeper_forbid_area_add_virtual_wall);
        String desc = getContext().getString(R.string.sweeper_add_vitual_wall_sub_tip);
        descText.setText(title + ": " + desc);
      } else if (selectedPosition == 1) {
        String title = getContext().getString(R.string.sweeper_forbid_area_add_forbid_zone);
        String desc = getContext().getString(R.string.sweeper_add_forbid_zone_sub_tip);
        descText.setText(title + ": " + desc);
      } else if (selectedPosition == 2) {
        String title = getContext().getString(R.string.sweeper_forbid_area_add_mop_zone);
        String desc = getContext().getString(R.string.sweeper_add_mop_forbid_zone_sub_tip);
        descText.setText(title + ": " + desc);
      }
    } else if (currentStep == 2) {
      if (selectedPosition == 0) {
        descText.setText(R.string.sweeper_room_split_sub_title3);
      } else if (selectedPosition == 1) {
        descText.setText(R.string.sweeper_room_split_sub_title2);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_guide);
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    initViews();
  }


  /**
   * currentStep and the dots are set before setAdapter, so any page-selected callback raised by
   * the new adapter reads the new step and finds the new dots.
   */
  public void setStep(int step) {
    this.currentStep = step;

    List<Integer> resIds = getGuideRawIds(step);

    updateIndicator(resIds.size());
    LottieLoadingAdapter adapter = new LottieLoadingAdapter(getContext(), resIds);
    viewPager.setAdapter(adapter);
    updateTexts(step);
  }
}
