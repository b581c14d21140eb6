/*
 * Lets the user pick a fill light level from five buttons and save it. The presenter reads the
 * intent in initData, and reload is posted 100 ms after the views are set up. The load result
 * comes back through showLoadResult, setLoadedLevel and selectLevel. Taps change selectedLevel,
 * and Save is enabled only while it differs from the loaded level. Save passes the level to the
 * presenter. finishWithLevel returns the level to the caller with RESULT_OK. Back, from the title
 * or the key, closes directly when nothing changed and otherwise asks for confirmation.
 */
package com.mm.android.devicemodule.devicemanager.p_nightvision;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.presenter.FillLightPresenter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.ScrollPageView;
import com.mm.android.devicemodule.devicemanager.constract.AlarmSettingView2;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * 补光灯
 */
public class FillLightActivity<T extends ScrollPageView> extends BaseManagerFragmentActivity<T> implements AlarmSettingView2, View.OnClickListener, CommonTitle.OnTitleClickListener{

    protected CommonTitle titleBar;
    protected ImageButton sensitivity1Button;
    protected ImageButton sensitivity2Button;
    protected ImageButton sensitivity3Button;
    protected ImageButton sensitivity4Button;
    protected ImageButton sensitivity5Button;

    /**
     * originalLevel is the level last reported through setLoadedLevel, and selectedLevel is the
     * button currently picked. While the two are equal, Save stays disabled and Back closes
     * without asking.
     */
    protected int originalLevel;
    protected int selectedLevel;

    @Override
    public void createPresenter() {
        // The base presenter is created first and then replaced by the fill light presenter.
        super.createPresenter();
        presenter = (T) new FillLightPresenter<>(this);
    }

    /**
     * Clears all five buttons and then highlights only the match, so any level outside 1 to 5,
     * such as 0 or 6, leaves no button selected.
     */
    @Override
    public void selectLevel(int level) {
        sensitivity1Button.setSelected(false);
        sensitivity2Button.setSelected(false);
        sensitivity3Button.setSelected(false);
        sensitivity4Button.setSelected(false);
        sensitivity5Button.setSelected(false);
        if(level == 1)
        {
            sensitivity1Button.setSelected(true);
        }
        if(level == 2)
        {
            sensitivity2Button.setSelected(true);
        }
        if(level == 3)
        {
            sensitivity3Button.setSelected(true);
        }
        if(level == 4)
        {
            sensitivity4Button.setSelected(true);
        }
        if(level == 5)
        {
            sensitivity5Button.setSelected(true);
        }
    }

    @Override
    public void showLoadResult(boolean succeeded) {
        // The failure view and the settings layout are shown one at a time, never both.
        findViewById(R.id.get_failed_view).setVisibility(succeeded?View.GONE:View.VISIBLE);
        findViewById(R.id.parent_layout).setVisibility(succeeded?View.VISIBLE:View.GONE);
    }

    /**
     * Left empty because this screen has only five level buttons.
     */
    @Override
    public void setSixthLevelVisible(boolean visible) {

    }

    @Override
    protected void initData() {
       presenter.dispatchIntentData(getIntent());
    }

    @Override
    public void setLoadedLevel(int level) {
        // Resets both values, so isLevelChanged is false again; the Save button and the button
        // highlight are not touched here.
        originalLevel = level;
        selectedLevel = originalLevel;
    }

    private boolean isLevelChanged(){
        return originalLevel != selectedLevel;
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(R.drawable.common_image_nav_back,
                R.drawable.selector_common_title_save,
                R.string.device_manager_fill_light);
        titleBar.setOnTitleClickListener(this);
        // Save (title id 2) starts disabled until a tap picks a level different from the loaded
        // one.
        titleBar.setTitleEnabled(false,2);
        return titleBar;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_fill_light);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Settings stay hidden until showLoadResult reports the result of the load.
        findViewById(R.id.parent_layout).setVisibility(View.GONE);
        sensitivity1Button = (ImageButton) findViewById(R.id.device_manager_sensitivity_1);
        sensitivity2Button = (ImageButton) findViewById(R.id.device_manager_sensitivity_2);
        sensitivity3Button = (ImageButton) findViewById(R.id.device_manager_sensitivity_3);
        sensitivity4Button = (ImageButton) findViewById(R.id.device_manager_sensitivity_4);
        sensitivity5Button = (ImageButton) findViewById(R.id.device_manager_sensitivity_5);

        sensitivity1Button.setOnClickListener(this);
        sensitivity2Button.setOnClickListener(this);
        sensitivity3Button.setOnClickListener(this);
        sensitivity4Button.setOnClickListener(this);
        sensitivity5Button.setOnClickListener(this);

        // Reload is posted 100 ms later and skipped if the activity has been destroyed in the
        // meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityDestroyed()){
                    presenter.reload();
                }
            }
        },100);
    }

    @Override
    public void onClick(View view) {
        // Any other id keeps the current selectedLevel. Example: loaded level 3, a tap on button 5
        // enables Save, and a tap on 3 again disables it.
        int id = view.getId();
        if (id == R.id.device_manager_sensitivity_1)
        {
            selectedLevel = 1;
        }
        else if (id == R.id.device_manager_sensitivity_2)
        {
            selectedLevel = 2;
        }
        else if (id == R.id.device_manager_sensitivity_3)
        {
            selectedLevel = 3;
        }
        else if (id == R.id.device_manager_sensitivity_4)
        {
            selectedLevel = 4;
        }
        else if (id == R.id.device_manager_sensitivity_5)
        {
            selectedLevel = 5;
        }
        selectLevel(selectedLevel);
        titleBar.setTitleEnabled(isLevelChanged(), 2);
    }

    @Override
    public void finishWithLevel(int level) {
        Intent result = new Intent();
        // NightVisionSettingFragment reads this key for request code 202.
        result.putExtra("DETECTION_SENSITIVITY_LEVEL",level);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private void handleBackPressed() {
        if (!isLevelChanged()) {
            finish();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        // Exit closes the screen without saving the changed level.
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
    public void onTitleClick(int id) {
        // Title id 0 is back and id 2 is save.
        if (id == 0){
            handleBackPressed();
        }else if (id == 2){
            // Only levels 1 to 6 are passed on, so the field's default of 0, before any load or
            // tap, is never saved.
            if (selectedLevel >= 1 && selectedLevel <= 6)
                presenter.saveLevel(selectedLevel);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that unsaved changes go through the same confirmation as the
        // title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
