/*
 * Hub screen for the chimes linked to a doorbell. It shows the linked chimes in a list and their
 * count on a settings item. Taps are routed to the presenter to open ring settings, link a new
 * chime, open the chime list, or open third-party chime setup. 100 ms after the views are built
 * the presenter loads the linked chimes and replies through updateRelateChimes and the count
 * methods. Unlinking goes through a confirmation dialog. Results that come back with request code
 * 205 and RESULT_OK are handed to presenter.onChimeResult.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.RelateChimeAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.ChimeView;
import com.mm.android.devicemodule.devicemanager.constract.RelateChimeView;
import com.mm.android.devicemodule.presenter.RelateChimePresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;

import java.util.ArrayList;
import java.util.List;

public class RelateChimeActivity<T extends ChimeView> extends BaseManagerFragmentActivity<T> implements RelateChimeView,
        CommonSettingTitle.OnSettingTitleClickListener, View.OnClickListener, RelateChimeAdapter.RelateChimeAdapterListener {

    CommonSettingTitle titleBar;
    ImageView newlyRelateButton;
    ListView chimeListView;
    CommonItem ringConfigItem, chimeConfigItem, thirdPartConfigItem;
    RelateChimeAdapter chimeAdapter;
    /**
     * This list instance is shared with the adapter, so it is always changed in place and never
     * reassigned after initContentView.
     */
    List<RelateChimeInfo> chimes;

    @Override
    public void onDialogResult(int id) {
        if (id == 1) {
            finish();
        }
    }

    @Override
    public void updateRelateChimes(List<RelateChimeInfo> chimeList) {
        // A null or empty list empties the rows; chimes is already created by initContentView at
        // this point.
        if (chimeList == null || chimeList.isEmpty()) {
            chimes.clear();
        } else {
            if (chimes == null) {
                chimes = new ArrayList<>();
            } else {
                chimes.clear();
            }
            // References are copied into the adapter's list so that the adapter keeps seeing the
            // same instance.
            chimes.addAll(chimeList);
        }
        // The adapter is notified on both branches, including when the list was emptied.
        chimeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRelateChimeCount(List<RelateChimeInfo> chimeList) {
        String chimeNum;
        // A null list shows a blank count, while an empty list shows "0".
        if (chimeList == null) {
            chimeNum = "";
        } else {
            chimeNum = String.valueOf(chimeList.size());
        }
        // The count is written as the item's name text; the item's title was set separately in
        // initContentView.
        chimeConfigItem.setName(chimeNum);
    }

    @Override
    public void onChimeCountChanged(int chimeNumber) {
        LogUtils.log("setChimeNumbers" + " - number: " + chimeNumber);
        // Sets the count directly from a number, e.g. 3 becomes "3".
        chimeConfigItem.setName(String.valueOf(chimeNumber));
    }

    @Override
    protected void initPresenterData() {
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_relate_chime);
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // The presenter is built with this activity as its view and cast to the generic type.
        presenter = (T) new RelateChimePresenter<>(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        ringConfigItem = (CommonItem) findViewById(R.id.doorbell_ring_config);
        newlyRelateButton = (ImageView) findViewById(R.id.doorbell_newly_relate);
        chimeListView = (ListView) findViewById(R.id.doorbell_chime_list);

        // Of the four tappable views, the ring, chime and third-party items get their titles here;
        // the count text is filled in later.
        ringConfigItem.setTitle(R.string.device_manager_ring_setting);
        ringConfigItem.setOnClickListener(this);
        newlyRelateButton.setOnClickListener(this);
        chimeConfigItem = (CommonItem) findViewById(R.id.dahua_chime_config);
        chimeConfigItem.setTitle(R.string.device_manager_dahua_chime_config);
        thirdPartConfigItem = (CommonItem) findViewById(R.id.third_part_config);
        thirdPartConfigItem.setTitle(R.string.device_manager_third_part_chime_config);

        chimeConfigItem.setOnClickListener(this);
        thirdPartConfigItem.setOnClickListener(this);

        // The list is created before the adapter so that the adapter and updateRelateChimes work
        // on the same instance.
        chimes = new ArrayList<>();
        chimeAdapter = new RelateChimeAdapter(R.layout.item_relate_chime, chimes, this, this);
        chimeListView.setAdapter(chimeAdapter);

        // loadLinkedChimes runs 100 ms later on this thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadLinkedChimes();
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity against the four fields; any other view is ignored.
        if (v == ringConfigItem) {
            presenter.openRingConfig();
        } else if (v == newlyRelateButton) {
            presenter.openRelateNewChime();
        } else if (v == chimeConfigItem) {
            presenter.openDahuaChime();
        } else if (v == thirdPartConfigItem) {
            presenter.openThirdPartChime();
        }
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonSettingTitle) findViewById(R.id.title);
        titleBar.setTitleText(R.string.device_manager_relate_chime);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void showCancelRelateDialog(final RelateChimeInfo info) {
        // The left button has no listener. Only the right button acts, unlinking the chime
        // captured when the dialog was built.
        BaseDialogFragment dialog = new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.device_manager_is_cancel_relate)
                .setLeftButtonRes(R.string.device_manager_continue_relate, null)
                .setRightButtonRes(R.string.device_manager_cancel_relate, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean checked) {
                        presenter.unlinkChime(info);
                    }
                })
                .create();
        // The dialog is shown through the support fragment manager, tagged with the dialog's class
        // name.
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK replies with request code 205 reach the presenter; all others stop after
        // the superclass handles them.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 205) {
                presenter.onChimeResult(data);
            }
        }
    }

}
