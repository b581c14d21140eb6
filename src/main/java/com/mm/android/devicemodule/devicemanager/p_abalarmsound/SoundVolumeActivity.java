/*
 * Lets the user choose one of five alarm volume levels and return it to the caller. colorIds,
 * labels and tipIds are parallel lists indexed 0 to 4, in the same order as SoundVolumeView's
 * ticks. After layout, the presenter restores the starting level from the intent extras and calls
 * setVolumeIndex. Touches on the view call onVolumeIndexSelected, which refreshes the text, colour
 * and tip, and asks the presenter whether saving is allowed. The save button (status 2) hands the
 * chosen label to the presenter, which ends the screen through finishWithVolume with the volume
 * under "SOUND_VOLUME".
 */
package com.mm.android.devicemodule.devicemanager.p_abalarmsound;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.Convertor;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.AudioSettingsView;
import com.mm.android.devicemodule.devicemanager.constract.NetworkView;
import com.mm.android.devicemodule.presenter.SoundVolumePresenterImpl;
import com.mm.android.mobilecommon.loadsir.NoInternetCallback;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 报警音量
 */
public class SoundVolumeActivity<T extends AudioSettingsView> extends BaseManagerFragmentActivity<T> implements
        NetworkView, CommonTitle.OnTitleClickListener, SoundVolumeView.OnSoundVolumeSelectListener {

    private CommonTitle title;
    private LoadService loadService;

    private TextView volumeText;
    private TextView volumeUnitText;
    private TextView volumeTipText;
    private SoundVolumeView volumeView;

    private LinearLayout parentLayout;

    /**
     * All three lists are filled in initViews in the same order, so one index names the same level
     * in each; reordering one list without the others mismatches colours, labels and tips.
     */
    private List<Integer> colorIds = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private List<Integer> tipIds = new ArrayList<>();

    /**
     * Stays 0 until a valid index is selected, so saving before any selection sends the first
     * label.
     */
    private int selectedIndex;

    @Override
    protected void initData() {
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_sound_volume);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = (T) new SoundVolumePresenterImpl<>(this);
    }

    @Override
    protected View createContentView() {
        title = (CommonTitle) findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, R.drawable.selector_common_title_save, R.string
                .device_manager_sound_volume);
        title.setOnTitleClickListener(this);
        // Save is disabled until a selection that presenter.canSave accepts.
        title.setTitleEnabled(false, 2);
        return title;
    }

    @Override
    protected void initViews() {
        super.initViews();

        colorIds.add(R.color.c31);
        colorIds.add(R.color.c34);
        colorIds.add(R.color.c33);
        colorIds.add(R.color.c30);
        colorIds.add(R.color.c35);

        labels.add(getResources().getString(R.string.device_manager_sound_volume_50));
        labels.add(getResources().getString(R.string.device_manager_sound_volume_60));
        labels.add(getResources().getString(R.string.device_manager_sound_volume_70));
        labels.add(getResources().getString(R.string.device_manager_sound_volume_80));
        labels.add(getResources().getString(R.string.device_manager_sound_volume_90));

        tipIds.add(R.string.device_manager_sound_volume_50_tip);
        tipIds.add(R.string.device_manager_sound_volume_60_tip);
        tipIds.add(R.string.device_manager_sound_volume_70_tip);
        tipIds.add(R.string.device_manager_sound_volume_80_tip);
        tipIds.add(R.string.device_manager_sound_volume_90_tip);

        volumeText = (TextView) findViewById(R.id.sound_volume);
        volumeUnitText = (TextView) findViewById(R.id.sound_volume_unit);
        volumeTipText = (TextView) findViewById(R.id.sound_volume_tip);
        volumeView = (SoundVolumeView) findViewById(R.id.sound_volume_view);
        volumeView.setSelectSoundVolumeListener(this);
        // The restore is posted to the view's queue, so it runs after initViews finishes and
        // loadService exists, since setVolumeIndex depends on it.
        volumeView.post(new Runnable() {
            @Override
            public void run() {
                presenter.restoreState(getIntent().getExtras());
            }
        });

        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        initLoadSir();
    }

    private void initLoadSir() {
        // The converter maps the index passed to showWithConvertor onto a page: -1 shows the
        // no-network page, and any other value shows the normal content. Reloading from that page
        // asks the presenter to load the volume again.
        loadService = new LoadSir.Builder()
                .addCallback(new NoInternetCallback())
                .setDefaultCallback(SuccessCallback.class)
                .build().register(parentLayout, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        // Repeated fast taps on reload are dropped before the presenter reloads the volume.
                        if (ScreenUtils.isFastClick()) {
                            return;
                        }
                        presenter.loadSoundVolume();
                    }
                }, (Convertor<Integer>) code -> code == -1 ? NoInternetCallback.class : SuccessCallback.class);
    }

    @Override
    protected boolean needsSaveConfirm() {
        // Leaving asks for confirmation only after the user has tapped a level on the view;
        // programmatic selection does not set this.
        return isVolumeViewTouched();
    }

    private boolean isVolumeViewTouched() {
        return (null != volumeView && volumeView.isTouched());
    }

    @Override
    public void onCommonTitleClick(int statusCode) {
        if (statusCode == 0) {
            onBackPressed();
        } else if (statusCode == 2) {
            // The label at selectedIndex is sent, for example index 2 sends the third string,
            // device_manager_sound_volume_70.
            presenter.saveSoundVolume(labels.get(selectedIndex));
        }
    }

    @Override
    public void finishWithVolume(String volume) {
        // The result is this activity's own intent with "SOUND_VOLUME" added, so the caller also
        // gets back the extras it passed in.
        setResult(RESULT_OK, getIntent().putExtra("SOUND_VOLUME", volume));
        finish();
    }

    @Override
    public int getVolumeIndex(String volume) {
        // Returns -1 when the string matches none of the five labels, for example a null or
        // unrecognised volume.
        return labels.indexOf(volume);
    }

    @Override
    public void setVolumeIndex(int index) {
        // With index -1 the no-network page is shown, onVolumeIndexSelected ignores the value and
        // the view draws no thumb. With 0 to 4 the content is shown and that level is selected.
        loadService.showWithConvertor(index);
        {
            onVolumeIndexSelected(index);
            volumeView.setCurrentIndex(index);
        }
    }

    @Override
    public void onVolumeIndexSelected(int index) {
        // Only 0 to 4 are accepted, matching the five entries of each list; anything else leaves
        // the text, selection and save state unchanged.
        if (-1 < index && index < 5) {
            title.setTitleEnabled(presenter.canSave(index), 2);
            selectedIndex = index;
            volumeText.setTextColor(getResources().getColor(colorIds.get(index)));
            volumeText.setText(labels.get(index));
            volumeUnitText.setTextColor(getResources().getColor(colorIds.get(index)));
            volumeTipText.setText(tipIds.get(index));
        }
    }
}
