/*
 * Pages through clean-record details in a ViewPager, one CleanRecordDetailFragment per record,
 * with previous and next arrow buttons. start packs the device id, product id, tapped row index
 * and record list into an Intent, and readArguments reads back the ids and index. showRecordList
 * builds the fragments, each carrying its own index, the selected position, the ids and its record
 * as JSON, then jumps to the tapped record. On every page change and arrow tap, the new selected
 * position is written into all fragment argument bundles, so a fragment reading its arguments
 * afterwards sees the current page. afterViewBind relies on the arrow and pager views found in
 * bindView.
 */
package com.mm.android.robot.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.robot.R;
import com.mm.android.robot.base.LCActivity;
import com.mm.android.robot.contract.CleanRecordDetailPresenter;
import com.mm.android.robot.contract.CleanRecordListView;
import com.mm.android.robot.model.CleanRecordListItem;
import com.mm.android.robot.presenter.CleanRecordDetailActivityPresenter;

import java.util.ArrayList;
import java.util.List;

public class CleanRecordDetailActivity2
        extends LCActivity implements CleanRecordListView {

    private CommonTitle    titleBar;
    /**
     * One fragment per record, in record order; the adapter reads this list directly, so its size
     * is the page count.
     */
    private ArrayList<CleanRecordDetailFragment> fragments = new ArrayList<>();
    private RecordPagerAdapter pagerAdapter;
    private ImageView lastButton;
    private ImageView nextButton;
    private ViewPager viewPager;
    private CleanRecordDetailPresenter presenter;

    private String deviceId;
    private String productId;
    /**
     * Index of the record tapped in the list screen; readArguments leaves it at 0 when the extra
     * is absent.
     */
    private int    clickPosition;

    /**
     * Looks the arrows and pager up inside the content view handed over by bindView, not through
     * the activity.
     */
    private void initView(View view) {
        lastButton = (ImageView) view.findViewById(R.id.image_last);
        nextButton = (ImageView) view.findViewById(R.id.image_next);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
    }

    private void initTitle() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.setTitleGravity(Gravity.CENTER);
        titleBar.initView(R.drawable.mobile_common_title_back,0,R.string.sweeper_cleaning_detail);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int which) {
                // Only click index 0 closes the screen; other title clicks are ignored.
                if (which == 0) {
                    CleanRecordDetailActivity2.this.finish();
                }
            }
        });
    }

    /**
     * The extra keys must match those read in readArguments; the list goes in as parcelables, so
     * CleanRecordListItem has to be Parcelable. Tapping the third row gives clickPosition 2.
     */
    public static void start(Activity activity, String deviceId, String productId,
                             ArrayList<CleanRecordListItem> data, int clickPosition) {
        Intent intent = new Intent(activity, CleanRecordDetailActivity2.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("product_id",productId);
        intent.putExtra("robot_cleaning_record_click_position",
                clickPosition);
        intent.putParcelableArrayListExtra("cleanRecords", data);
        activity.startActivity(intent);
    }

    @Override
    public void afterViewBind(View contentView, Bundle savedInstanceState) {
        super.afterViewBind(contentView, savedInstanceState);

        pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager());
        // Keeping one page alive on each side matches the fragment's rule of loading only pages
        // within one of the selection.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both arrows are enabled first and then disabled at the ends: with 5 records,
                // page 0 disables last and page 4 disables next; with a single record both end up
                // disabled.
                lastButton.setEnabled(true);
                nextButton.setEnabled(true);

                if (position == 0) {
                    lastButton.setEnabled(false);
                }

                if (position == fragments.size() - 1) {
                    nextButton.setEnabled(false);
                }

                // Fragments that read their arguments later, for instance after the state adapter
                // recreates them, pick up this page as their selection.
                for (Fragment fragment : fragments) {
                    Bundle bundle = fragment.getArguments();
                    if (bundle != null) {
                        bundle.putInt("robot_cleaning_record_click_position", position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap arriving too soon after the first.
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }
                int position = viewPager.getCurrentItem();
                for (Fragment fragment : fragments) {
                    Bundle bundle = fragment.getArguments();
                    if (bundle != null) {
                        // The bundles are updated before the page changes, so fragments resumed
                        // during the scroll already see the target page as selected.
                        bundle.putInt("robot_cleaning_record_click_position", position - 1);
                    }
                }
                viewPager.setCurrentItem(position - 1, true);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }
                int position = viewPager.getCurrentItem();
                for (Fragment fragment : fragments) {
                    Bundle bundle = fragment.getArguments();
                    if (bundle != null) {
                        bundle.putInt("robot_cleaning_record_click_position", position + 1);
                    }
                }
                viewPager.setCurrentItem(position + 1, true);
            }
        });
    }

    /**
     * Serves the prebuilt fragments from the list instead of creating new ones; the state adapter
     * may destroy pages that go off screen and save their state.
     */
    class RecordPagerAdapter extends FragmentStatePagerAdapter {
        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    @Override
    public void bindView(View contentView) {
        super.bindView(contentView);

        // initTitle finds the title through the activity, while initView searches only the content
        // view it is given.
        initTitle();
        initView(contentView);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new CleanRecordDetailActivityPresenter(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_clean_record_detail2;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        if (bundle != null) {
            deviceId = bundle.getString("device_id");
            productId = bundle.getString("product_id");
            clickPosition = bundle.getInt("robot_cleaning_record_click_position",0);
        }
    }

    @Override
    public void showRecordList(List<CleanRecordListItem> clearRecordItems) {
        // Each record becomes a fragment whose arguments carry its index i and the tapped
        // clickPosition as the selection; the record itself travels as a JSON string.
        for (int i = 0; i < clearRecordItems.size(); i++) {
            Fragment fragment = new CleanRecordDetailFragment();
            Bundle args = new Bundle();
            args.putInt("index", i);
            args.putInt("robot_cleaning_record_click_position", clickPosition);
            args.putString("device_id", deviceId);
            args.putString("product_id", productId);
            args.putString("robot_cleaning_record_alarm_element",
                    JsonUtils.toJson(clearRecordItems.get(i)));
            fragment.setArguments(args);
            fragments.add((CleanRecordDetailFragment)fragment);
        }
        // The pager is notified of the new count before setCurrentItem, so the jump to
        // clickPosition lands on a page that exists; false jumps without animation.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(clickPosition, false);

        lastButton.setEnabled(true);
        nextButton.setEnabled(true);

        // Same end rule as onPageSelected, applied to the starting page, since that jump may not
        // report a selection.
        if (clickPosition == 0) {
            lastButton.setEnabled(false);
        }
        if(clickPosition == clearRecordItems.size() - 1){
            nextButton.setEnabled(false);
        }
        LogUtils.log("212595","显示数据结果222");
    }


}
