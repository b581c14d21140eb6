/*
 * Screen that lists chimes that can be linked, tracks which of them are marked as related, and
 * hands the chosen ids back to the screen that opened it. The presenter is created in
 * createPresenter, gets the launching intent in initPresenterData, and is asked to load chimes 100
 * ms after the views are built. It answers through updateChimeGroups for the list rows,
 * saveChimeSnapshot for an independent copy, and showRelatedChimes for the related subset. Tapping
 * save passes that subset to presenter.linkChimes. finishWithChimeIds then returns the ids and
 * closes the screen.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.ChimeConfigAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.ChimeGroupView;
import com.mm.android.devicemodule.devicemanager.constract.ChimeListView;
import com.mm.android.devicemodule.mvp.presenter.ChimeConfigPresenter;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 关联铃铛
 */
public class DahuaChimeActivity<T extends ChimeListView> extends BaseManagerFragmentActivity<T> implements ChimeGroupView,
        CommonSettingTitle.OnSettingTitleClickListener, ChimeConfigAdapter.ChimeConfigAdapterListener, View.OnClickListener {

    private ListView chimeListView;
    ChimeConfigAdapter chimeAdapter;
    List<RelateChimeInfo> chimeItems;
    /**
     * Subset of the presenter's list whose related flag is set. It is rebuilt by each
     * showRelatedChimes call and is what save sends.
     */
    List<RelateChimeInfo> relatedChimes;
    /**
     * Copies of the last list given to saveChimeSnapshot. They are filled only there and are
     * separate objects from the rows the adapter shows.
     */
    List<RelateChimeInfo> chimeSnapshot;
    private TextView saveButton;

    @Override
    public void onDialogResult(int id) {
        // Dialog id 1 closes the screen; any other id is ignored.
        if (id == 1) {
            finish();
        }
    }

    @Override
    public void updateChimeGroups(List<RelateChimeInfo> chimeList) {
        // Replaces the adapter's rows with the presenter's list and redraws them.
        chimeAdapter.setData(chimeList);
        chimeAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveChimeSnapshot(List<RelateChimeInfo> chimeList) {
        //记录快照
        if (chimeSnapshot == null) {
            chimeSnapshot = new ArrayList<>();
        }
        // Clearing first makes each snapshot replace the previous one rather than append to it.
        chimeSnapshot.clear();
        //需要复制，否则snapshot和data共用一个引用
        for (RelateChimeInfo relateDoorbellInfo : chimeList) {
            // Only four fields are carried over: the related flag, name, SN and doorbell id.
            // Toggling a row later does not change its copy.
            RelateChimeInfo copyInfo = new RelateChimeInfo();
            copyInfo.setRelatedDoorbell(relateDoorbellInfo.isRelatedDoorbell());
            copyInfo.setBellName(relateDoorbellInfo.getBellName());
            copyInfo.setBellSN(relateDoorbellInfo.getBellSN());
            copyInfo.setDoorbellId(relateDoorbellInfo.getDoorbellId());
            chimeSnapshot.add(copyInfo);
        }
    }

    @Override
    public void showRelatedChimes(List<RelateChimeInfo> chimeList) {
        // Enables save whenever any chime exists, even if none is related. For example, 3 chimes
        // with none flagged leaves save enabled and sends an empty list.
        saveButton.setEnabled(chimeList.size() > 0);

        if (relatedChimes == null) {
            relatedChimes = new ArrayList<>();
        } else {
            relatedChimes.clear();
        }
        // Keeps the same objects, not copies. For example, 3 chimes with 2 flagged leaves 2
        // entries that still track the adapter's rows.
        for (RelateChimeInfo chimeInfo : chimeList) {
            if (chimeInfo.isRelatedDoorbell()) {
                relatedChimes.add(chimeInfo);
            }
        }
    }

    @Override
    protected void initPresenterData() {
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_relate_dahua_chime);
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // The presenter is built with this activity as its view and cast to the generic type.
        presenter = (T) new ChimeConfigPresenter<>(this);
    }

    public void exit() {
        finish();
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        chimeListView = (ListView) findViewById(R.id.dahua_chime_lv);
        chimeItems = new ArrayList<>();
        // The adapter starts on the empty chimeItems list; real rows arrive later through setData.
        chimeAdapter = new ChimeConfigAdapter(R.layout.common_select_item2, chimeItems, this, this);
        chimeListView.setAdapter(chimeAdapter);
        saveButton = (TextView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        // Save stays disabled until showRelatedChimes reports at least one chime.
        saveButton.setEnabled(false);

        // loadChimes runs 100 ms later on this thread's looper, after initContentView has
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadChimes();
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            presenter.linkChimes(relatedChimes);
        }
    }

    @Override
    public void finishWithChimeIds(ArrayList<String> chimeIdList) {
        // The launching intent is reused as the result, with the id list under "CHIME_ID_LIST" and
        // RESULT_OK.
        setResult(Activity.RESULT_OK, getIntent().putExtra("CHIME_ID_LIST", chimeIdList));
        exit();
    }

    @Override
    protected View createContentView() {
        // Title clicks are routed to this activity, and the title view is returned as the created
        // content view.
        CommonSettingTitle title = (CommonSettingTitle) findViewById(R.id.title);
        title.setTitleText(R.string.device_manager_dahua_chime_config);
        title.setOnTitleClickListener(this);
        return title;
    }

}
