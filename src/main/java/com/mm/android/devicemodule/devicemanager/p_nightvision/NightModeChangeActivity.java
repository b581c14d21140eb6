/*
 * Lists night vision modes and shows the chosen one with its own title, description, background
 * color and image. initContentView plays slide-in animations and calls loadNightModes. The
 * presenter answers through showNightModes with the mode names and the current mode. That method
 * builds the adapter and applies the current mode as if it had been tapped. Each selection is
 * passed to the presenter, repaints the screen, and enables Complete only when the presenter
 * reports a change. Complete calls saveNightMode, returnNightMode hands the chosen mode back and
 * closes, and back asks for confirmation when the mode was changed.
 */
package com.mm.android.devicemodule.devicemanager.p_nightvision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.presenter.NightModeChangePresenter;
import com.mm.android.devicemodule.devicemanager.adapter.NightModeAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.NightModeChangeConstract$NightModeType;
import com.mm.android.devicemodule.devicemanager.constract.DeviceStatusView;
import com.mm.android.devicemodule.devicemanager.constract.WifiListView;
import com.mm.android.devicemodule.devicemanager.entity.NightModeEntity;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 夜视设置
 */
public class NightModeChangeActivity<T extends DeviceStatusView> extends BaseManagerFragmentActivity<T>
        implements WifiListView,View.OnClickListener,AdapterView.OnItemClickListener{

    private TextView descriptionView;

    private ListView modeListView;

    private RelativeLayout colorBgView;

    private TextView titleView;

    /**
     * Fades the cover from half to full opacity over 250 ms and is replayed on each selection.
     */
    private AlphaAnimation alphaAnimation;

    private LinearLayout coverBgView;

    /**
     * Stays null until showNightModes gets a non-empty list; onItemClick depends on it.
     */
    private NightModeAdapter modeAdapter;


    @Override
    public void showNightModes(List<String> wifiList, String wifiName) {
        // An empty list hides the list and creates no adapter or selection.
        if (!wifiList.isEmpty()){
            modeListView.setVisibility(View.VISIBLE);
            modeListView.setOnItemClickListener(this);
            List<NightModeEntity> dataList = new ArrayList<>();
            int selectIndex = 0;
            for (int i = 0;i < wifiList.size();i++){
                dataList.add(new NightModeEntity(wifiList.get(i)));
                // Matches ignore case and the last match wins; with no match or an empty name the
                // index stays 0. Example: list Intelligent, Infrared with name "infrared" gives
                // index 1.
                if (!TextUtils.isEmpty(wifiName) && wifiName.equalsIgnoreCase(wifiList.get(i))){
                    selectIndex = i;
                }
            }
            modeAdapter = new NightModeAdapter(dataList,this);
            modeListView.setAdapter(modeAdapter);
            modeAdapter.setSelectedPosition(selectIndex);
            // Calls the tap handler directly to apply the same repaint and presenter update; the
            // handler does not use the null view arguments.
            onItemClick(null,null,selectIndex,0l);
        }else{
            modeListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    public void returnNightMode(String ssid) {
        Intent result = new Intent();
        // NightVisionSettingFragment reads this key for request code 201.
        result.putExtra("NIGHT_VISION_MODE",ssid);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_night_mode_config);
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        presenter = (T) new NightModeChangePresenter<>(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // Slides the content up from one own height below to its resting place over 400 ms.
        TranslateAnimation transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        transAnimation.setDuration(400);

        findViewById(R.id.night_light_content_ly).startAnimation(transAnimation);

        coverBgView = (LinearLayout) findViewById(R.id.mode_cover_bg);
        coverBgView.startAnimation(alphaAnimation);

        colorBgView = (RelativeLayout) findViewById(R.id.night_mode_color_bg);
        descriptionView = (TextView) findViewById(R.id.mode_description);
        titleView = (TextView) findViewById(R.id.mode_title);
        modeListView = (ListView) findViewById(R.id.mode_list);

        findViewById(R.id.tv_complete).setOnClickListener(this);

        // Loading starts only after modeListView is looked up, because showNightModes writes to
        // it.
        presenter.loadNightModes();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_complete)
        {
            presenter.saveNightMode();
        }
        else if (id == R.id.title_back)
        {
            onBackClicked();
        }
    }

    @Override
    protected View createContentView() {
        View titleBackView = findViewById(R.id.title_back);
        titleBackView.setOnClickListener(this);
        return titleBackView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // alphaAnimation is built before super.onCreate, so it already exists if the base setup
        // runs initContentView, which starts it on the cover view.
        Interpolator interpolator = new LinearInterpolator();//这里可以改成其他的补间器
        alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setInterpolator(interpolator);
        alphaAnimation.setDuration(250);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NightModeEntity nightModeEntity = modeAdapter.getItem(i);
        presenter.setSelectedMode(nightModeEntity.getModeType());
        descriptionView.setText(nightModeEntity.getModeDescriptionResId());
        titleView.setText(nightModeEntity.getModeNameResId());
        colorBgView.setBackgroundColor(nightModeEntity.getModeBgColor());
        coverBgView.setBackgroundResource(nightModeEntity.getModeBgImage());
        coverBgView.startAnimation(alphaAnimation);
        // The Off mode uses text color c43; every other mode uses c40.
        if (NightModeChangeConstract$NightModeType.Off.name().equalsIgnoreCase(nightModeEntity.getModeType())){
            titleView.setTextColor(getResources().getColor(R.color.c43));
            descriptionView.setTextColor(getResources().getColor(R.color.c43));
        }else {
            titleView.setTextColor(getResources().getColor(R.color.c40));
            descriptionView.setTextColor(getResources().getColor(R.color.c40));
        }
        modeAdapter.setSelectedPosition(i);
        // Complete is enabled only when the presenter says the picked mode differs from the
        // starting one.
        boolean modeUnchanged = presenter.isModeUnchanged();
        findViewById(R.id.tv_complete).setEnabled(!modeUnchanged);
    }

    private void onBackClicked() {
        boolean modeUnchanged = presenter.isModeUnchanged();
        if (modeUnchanged) {
            finish();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        new LCAlertDialog.Builder(this).setTitleRes(R.string.device_manager_not_saved_tip)
                .setLeftButtonRes(R.string.common_cancel,null)
                .setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog fragment, int id, boolean isChecked) {
                        finish();
                    }
                })
                .create().show(getSupportFragmentManager(),null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that unsaved changes get the same confirmation as the title
        // back view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClicked();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
