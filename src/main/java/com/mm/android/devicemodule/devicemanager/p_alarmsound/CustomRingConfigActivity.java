/*
 * Lists the ringtones for a device or accessory and lets the user select one, delete one and
 * record new ones. The RingtonePresenter parses the launch intent and decides whether selecting
 * and recording are allowed and which texts to show. It pushes list data back through
 * showRingtoneConfig and the chosen name through returnRingtone. The screen starts with an empty
 * list and asks for a refresh 100 ms later, and again whenever the record screen returns
 * RESULT_OK. Tapping a row only marks it in the adapter; the title's save icon sends the choice to
 * the presenter.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.RingtoneView2;
import com.mm.android.devicemodule.devicemanager.constract.StatusView;
import com.mm.android.devicemodule.mvp.presenter.RingtonePresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class CustomRingConfigActivity<T extends StatusView> extends BaseManagerFragmentActivity<T> implements RingtoneView2, CommonTitle.OnTitleClickListener, BaseListAdapter.OnItemOperationListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private RingtoneListAdapter ringtoneAdapter;
    private CommonTitle titleBar;
    private ListView ringListView;
    private TextView submitButton;

    /**
     * Request code for CustomRingRecordActivity; only this code together with RESULT_OK triggers a
     * refresh.
     */
    private final int recordRequestCode = 10002;
    /**
     * Set on the first row tap and never cleared here; needsSaveConfirm reports it to the base
     * class.
     */
    private boolean ringSelectionChanged;

    private void openRecordActivity(int requestCode) {
        Intent intent = new Intent(this, CustomRingRecordActivity.class);
        // Forwards this activity's extras unchanged, so the record flow sees the same device data
        // and TYPE.
        intent.putExtras(getIntent().getExtras());
        startActivityForResult(intent, requestCode);
    }

    /**
     * Counts the rows whose ring mode equals the custom type name, and recording is allowed only
     * while the count is below 3. Example: 2 custom and 5 built-in rings give a count of 2, so
     * recording opens, while a third custom ring blocks it. Returns false before the adapter
     * exists.
     */
    private boolean canAddCustomRing(){
        if(ringtoneAdapter == null){
            return false;
        }
        int customCount = 0;
        List<RingstoneConfig.RingBean> list = ringtoneAdapter.getData();
        for (RingstoneConfig.RingBean bean:list
             ) {
            if(TextUtils.equals(bean.getRingMode(), RingstoneConfig.RingType.custom.name())){
                customCount++;
            }
        }
        return customCount < 3;
    }

    @Override
    protected boolean needsSaveConfirm() {
        return ringSelectionChanged;
    }

    @Override
    public void onTitleClick(int flag) {
        switch (flag) {
            case 0:
                onBackPressed();
                break;
            // Flag 2 is the title's right save icon, the same slot that setRightEnabled(..., 2)
            // enables.
            case 2:
                applySelectedRing();
                break;
        }
    }

    private void applySelectedRing(){
        // The adapter's selected index is a ring's own index, not a list position, so the bean is
        // found by matching getIndex. Nothing is sent when the selection is -1 or no ring matches.
        if(ringtoneAdapter == null || ringtoneAdapter.getSelectedIndex() == -1){
            return;
        }
        int selectIndex = ringtoneAdapter.getSelectedIndex();
        RingstoneConfig.RingBean bean = null;
        for (RingstoneConfig.RingBean item : ringtoneAdapter.getData()) {
            if (item.getIndex() == selectIndex) {
                bean = item;
                break;
            }
        }
        if (bean == null) {
            return;
        }
        presenter.selectRing(bean.getIndex(), bean.getName());
    }

    @Override
    public void returnRingtone(String ringtone, boolean exit) {
        // The result reuses the launch intent, so the caller gets its own extras back plus
        // RINGTONE_NAME. When exit is set, the activity closes 500 ms later, posted on the list
        // view.
        Intent resultIntent = getIntent();
        resultIntent.putExtra("RINGTONE_NAME", ringtone);
        setResult(RESULT_OK, resultIntent);
        if (exit) {
            ringListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    @Override
    public void onItemOperation(int position, int type, int operationType) {
        if(ringtoneAdapter == null){
            return;
        }
        final int index = ((RingstoneConfig.RingBean)ringtoneAdapter.getItem(operationType)).getIndex();
        confirmDeleteRing(index);
    }

    @Override
    public void showRingtoneConfig(RingstoneConfig config) {
        // The adapter is created once, and the presenter's select and record permissions are fixed
        // at that moment. Later configs only replace its data and selected index.
        if(ringtoneAdapter == null){
            ringtoneAdapter = new RingtoneListAdapter(R.layout.item_ring_config, config.getList(), config.getRingIndex(),
                    presenter.canSelectRing(), presenter.canRecordRing(), this, this);
            ringListView.setAdapter(ringtoneAdapter);
        }else{
            ringtoneAdapter.setData(config.getList());
            ringtoneAdapter.setSelectedIndex(config.getRingIndex());
            ringtoneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handleIntent() {
        presenter.parseIntent(getIntent());
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_alarm_sound_config_layout);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = (T) new RingtonePresenter<>(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        ringListView = (ListView) findViewById(R.id.ringtone_listview);
        // Rows are tappable only when presenter.canSelectRing(); the save icon in the title follows the
        // same flag.
        if(presenter.canSelectRing()){
            ringListView.setOnItemClickListener(this);
        }
        submitButton = (TextView) findViewById(R.id.submit_button);
        submitButton.setText(presenter.getRecordButtonText());
        submitButton.setOnClickListener(this);
        submitButton.setVisibility(presenter.canRecordRing() ? View.VISIBLE : View.GONE);
        // An empty list with selected index -1 builds the adapter before any data arrives, so row
        // taps and canAddCustomRing already have an adapter.
        RingstoneConfig config = new RingstoneConfig();
        config.setList(new ArrayList<RingstoneConfig.RingBean>());
        config.setRingIndex(-1);
        showRingtoneConfig(config);
        // The refresh is posted 100 ms later and is skipped if loading is already in progress.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading()) {
                    presenter.refresh();
                }
            }
        }, 100);
    }

    public void confirmDeleteRing(final int ringIndex) {
        // Cancel closes the dialog with no action. Delete asks the presenter to remove the ring by
        // its ring index, and updating the list is left to the presenter.
        BaseDialogFragment dialog = new LCAlertDialog.Builder(CustomRingConfigActivity.this)
                .setTitleRes(R.string.common_hint)
                .setMessageRes(presenter.getDeleteTipText())
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_delete, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int button, boolean isCheckbox) {
                        presenter.deleteRing(ringIndex);
                    }
                })
                .create();
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == recordRequestCode && resultCode == RESULT_OK) {
            presenter.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId ==  R.id.submit_button){
            // The record button opens the recorder only while fewer than 3 custom rings exist;
            // otherwise the presenter's limit message is shown.
            if(canAddCustomRing()){
                openRecordActivity(recordRequestCode);
            }else{
                showStatusMessage(presenter.getMaxCustomTipText());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // Taps are ignored while a row is being swiped, so a swipe does not also change the
        // selection.
        if(ringtoneAdapter.isSwiping()){
            return;
        }
        // A tap enables the save icon and marks the screen as changed; the index stored is the
        // ring's own index.
        ringSelectionChanged = true;
        titleBar.setRightEnabled(true, 2);
        RingstoneConfig.RingBean bean = ringtoneAdapter.getItem(position);
        ringtoneAdapter.setSelectedIndex(bean.getIndex());
        ringtoneAdapter.notifyDataSetChanged();
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        // The save icon appears only when the presenter allows selection, and it starts disabled
        // until a row is tapped.
        titleBar.setup(R.drawable.mobile_common_title_back, presenter.canSelectRing() ? R.drawable.selector_common_title_save : 0, presenter.getTitleText());
        titleBar.setRightEnabled(false, 2);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }
}
