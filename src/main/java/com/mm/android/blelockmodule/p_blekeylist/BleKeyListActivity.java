/*
 * Lists a lock's keys in an always-expanded grouped list and starts the screens that edit or add
 * keys. BleKeyListPresenter reads the lock from the launching intent, loads the keys and reports
 * back through showKeyGroups, showResult and showErrorView. Tapping a key opens BleKeyEditActivity
 * for it. The title's right button opens a KeyPopWindow, and the entry picked there comes back
 * through openKeySetting, which starts BleKeySettingActivity for that key type. Each resume
 * reloads the keys a little later, but only while the lock's device is connected.
 */
package com.mm.android.blelockmodule.p_blekeylist;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorreno.pulltorefreshlistview.Mode;
import com.lorreno.pulltorefreshlistview.PullToRefreshExpandableListView;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.adapter.BleKeyListAdapter;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.BleKeyListView;
import com.mm.android.blelockmodule.entity.bleEntity.BleKeyGroupInfo;
import com.mm.android.blelockmodule.impl.BleKeyListPresenter;
import com.mm.android.blelockmodule.view.popwindow.KeyPopWindow;
import com.mm.android.blelockmodule.view.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

public class BleKeyListActivity<T extends BasePresenter> extends BaseManagerActivity<T> implements CommonTitle.OnTitleClickListener, BleKeyListView, View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,KeyPopWindow.KeyPopWindowListener {
    private static final String TAG = BleKeyListActivity.class.getSimpleName();

    private CommonTitle title;
    private PullToRefreshExpandableListView refreshableList;
    private ExpandableListView expandableList;

    private View emptyView;
    protected View errorLayout;

    private View refreshView;

    /**
     * Holds the lock bean and the loaded key data, and getKeyInfo resolves list positions against
     * that same data.
     */
    private BleKeyListPresenter presenter;
    private BleKeyListAdapter adapter;

    @Override
    public void initData() {
        // The presenter needs this activity as its view, and parseIntent must run before
        // getLockBean is used, because it reads the lock from the launching intent.
        presenter = new BleKeyListPresenter(this);
        presenter.parseIntent(getIntent());
    }

    @Override
    protected View createTitleBar() {
        title = (CommonTitle) findViewById(R.id.key_list_title);
        title.initView(R.drawable.mobile_common_title_back, R.drawable.ble_add_key, R.string.ble_lock_key_manage_title);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The adapter starts empty and is filled only by showKeyGroups.
        adapter = new BleKeyListAdapter(this, new ArrayList<BleKeyGroupInfo>());

        popWindowFactory2 = new PopWindowFactory();
        emptyView = findViewById(R.id.key_list_empty);
        errorLayout = findViewById(R.id.error_layout);
        refreshView = findViewById(R.id.key_list_refresh);
        // Tapping the refresh view asks the presenter to reload the keys.
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refreshKeys();
            }
        });
        refreshableList = (PullToRefreshExpandableListView) findViewById(R.id.key_list);
        // The pull-to-refresh gesture is turned off, so the widget serves only to supply its inner
        // ExpandableListView; reloads come from the refresh view and onResume.
        refreshableList.setMode(Mode.DISABLED);
        expandableList = refreshableList.getRefreshableView();
        expandableList.setOnChildClickListener(this);
        expandableList.setOnGroupClickListener(this);
        expandableList.setAdapter(adapter);
    }

    @Override
    public void showKeyGroups(List<BleKeyGroupInfo> keys) {
        adapter.setData(keys);
        adapter.notifyDataSetChanged();
        // Groups are expanded only after the adapter is notified, because expandAllGroups counts
        // the groups from the new data.
        expandAllGroups();
    }

    @Override
    public void showErrorView() {
        // The error state hides the list and the empty view together; showResult undoes this.
        errorLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        refreshableList.setVisibility(View.GONE);
    }

    private void expandAllGroups() {
        int groupCount = adapter.getGroupCount();
        // Expands every group so that all keys show; since onGroupClick consumes the click, the
        // user can never collapse them.
        for (int i = 0; i < groupCount; i++) {
            expandableList.expandGroup(i);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The presenter decides what back does; closeView is the callback that finishes the
        // screen.
        presenter.back();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        BleKeyInfo keyInfo = presenter.getKeyInfo(groupPosition, childPosition);
        // password (1) and fingerprint (3) keys with user number 65535 cannot be edited
        if ((keyInfo.getAuthType() == 1
                    && keyInfo.getUserNumber() == 65535L)
            || (keyInfo.getAuthType() == 3
                    && keyInfo.getUserNumber() == 65535L)) {
            // Returning false leaves the click unhandled and opens no editor. For example, auth
            // type 3 with user number 65535 stops here, while auth type 2 with 65535 still opens
            // the editor.
            return false;
        }
        Intent intent = new Intent(this, BleKeyEditActivity.class);
        intent.putExtra("intent_lock_bean", presenter.getLockBean());
        intent.putExtra("intent_lock_key_setting_type", keyInfo.getAuthType());
        intent.putExtra("intent_lock_key_info", keyInfo);
        // Key type 1 opens the editor on an existing key; BleKeySettingActivity passes 0 when it
        // hands over a new key.
        intent.putExtra("intent_lock_key_type", 1);
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming the group click stops the list from collapsing or expanding that group.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume can run without a presenter, so the refresh is skipped in that case.
        if(presenter == null){
            return;
        }
        // The refresh happens only when the lock's MAC is reported as connected.
        if (!ProviderLocator.getDeviceProvider().isDeviceConnected(presenter.getLockBean().getDeviceMac())) {
            return;
        }
        Handler handler = new Handler();
        // The refresh runs 100 ms later, so the activity may be destroyed by then; the runnable
        // checks for that and for a missing presenter first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(BleKeyListActivity.this.isActivityDestroyed()){
                    return;
                }
                if(presenter == null){
                    return;
                }
                presenter.refreshKeys();
            }
        },100);
    }

    @Override
    public void showResult(boolean noData) {
        // The list stays visible in both cases, and the empty view only shows on top of it when
        // there is no data.
        hideLoading();
        if (noData) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        refreshableList.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {

    }

    PopWindowFactory popWindowFactory2;
    KeyPopWindow popWindow;

    @Override
    public void onCommonTitleClick(int viewId) {
        switch (viewId) {
            // back button
            case CommonTitle.ID_LEFT:
                presenter.back();
                break;
            // add button on the right
            case CommonTitle.ID_RIGHT:
                // The popup is anchored to the title and filled with the presenter's data; the
                // listener is attached only if the factory returned a window, so choices arrive in
                // openKeySetting.
                popWindow = (KeyPopWindow) popWindowFactory2.createPopWindow(BleKeyListActivity.this,
                        title, PopWindowFactory.PopWindowType.KEY, presenter.getPopWindowData());
                if(popWindow != null){
                    popWindow.setListener(this);
                }
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ble_key_list);
    }

    @Override
    public void openKeySetting(int index) {
        // Each index matches the key auth type that BleKeySettingActivity expects (1, 2, 3 or 5),
        // and any other index does nothing.
        switch (index){
            // password
            case 1:
                Intent passwordIntent = new Intent(this, BleKeySettingActivity.class);
                passwordIntent.putExtra("intent_lock_bean", presenter.getLockBean());
                passwordIntent.putExtra("intent_lock_key_setting_type", 1);
                startActivity(passwordIntent);
                break;
            // card
            case 2:
                Intent cardIntent = new Intent(this, BleKeySettingActivity.class);
                cardIntent.putExtra("intent_lock_bean", presenter.getLockBean());
                cardIntent.putExtra("intent_lock_key_setting_type", 2);
                startActivity(cardIntent);
                break;
            // fingerprint
            case 3:
                Intent fingerIntent = new Intent(this, BleKeySettingActivity.class);
                fingerIntent.putExtra("intent_lock_bean", presenter.getLockBean());
                fingerIntent.putExtra("intent_lock_key_setting_type", 3);
                startActivity(fingerIntent);
                break;
            // face
            case 5:
                Intent faceIntent = new Intent(this, BleKeySettingActivity.class);
                faceIntent.putExtra("intent_lock_bean", presenter.getLockBean());
                faceIntent.putExtra("intent_lock_key_setting_type", 5);
                startActivity(faceIntent);
                break;
        }
    }
}
