/*
 * Lists one channel's door-lock keys in an expandable list whose groups are always open. The
 * presenter reads the launching intent and supplies the channel to the adapter. Keys are loaded
 * 100 ms after setup or on the refresh button, and the presenter reports back through
 * showKeyGroups, setEmptyVisible, showErrorView and showError. Tapping a key starts
 * KeyEditActivity with request code 211, and a RESULT_OK reply is handed to
 * presenter.updateKeyInfo with the key and its delete flag.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorreno.pulltorefreshlistview.Mode;
import com.lorreno.pulltorefreshlistview.PullToRefreshExpandableListView;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.presenter.KeyListPresenter;
import com.mm.android.devicemodule.devicemanager.adapter.GroupKeyAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.KeyChannelView;
import com.mm.android.devicemodule.devicemanager.constract.KeyGroupView;
import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroupInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class KeyListActivity<T extends KeyChannelView> extends BaseManagerFragmentActivity<T>
        implements KeyGroupView, CommonTitle.OnTitleClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    protected PullToRefreshExpandableListView refreshLayout;
    protected ExpandableListView listView;
    protected GroupKeyAdapter groupAdapter;
    protected View emptyView;
    protected View errorView;
    protected View refreshButton;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected View createContentView() {
        CommonTitle title = (CommonTitle) findViewById(R.id.key_list_title);
        title.initView(R.drawable.mobile_common_title_back, 0,
                R.string.device_manager_keys_manager);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void onTitleClick(int type) {
        if (type == 0) {
            finish();
        }
    }

    @Override
    protected void initData() {
        presenter.dispatchIntentData(getIntent());
        // dispatchIntentData must come first because getChannel supplies the channel given to the
        // adapter. The adapter starts with an empty group list.
        groupAdapter = new GroupKeyAdapter(this, new ArrayList<DevKeyGroupInfo>(), presenter.getChannel());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_key_list);
    }

    @Override
    public void createPresenter() {
        presenter = (T) new KeyListPresenter<>(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        emptyView = findViewById(R.id.key_list_empty);
        errorView = findViewById(R.id.error_layout);
        refreshButton = findViewById(R.id.key_list_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadKeys();
            }
        });
        // The pull-to-refresh container only supplies the inner ExpandableListView below.
        refreshLayout = (PullToRefreshExpandableListView) findViewById(R.id.key_list);
        // Pull-to-refresh is off. Reloads come from the refresh button or from the delayed call
        // below, which is skipped when isActivityDestroyed() returns true.
        refreshLayout.setMode(Mode.DISABLED);
        listView = refreshLayout.getRefreshableView();
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);
        listView.setAdapter(groupAdapter);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityDestroyed()) {
                    presenter.loadKeys();
                }
            }
        }, 100);
    }

    /**
     * Hides the empty and error views while the channel loads.
     */
    @Override
    public void hideStateViews() {
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // The error view is always hidden here, so the empty and error states never show together.
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showError(int errorCode) {
        // Only shows a toast for the code; the list and state views stay as they are.
        showToastMessage(ErrorMessageUtil.getErrorMessage(errorCode, this));
    }

    @Override
    public void showErrorView() {
        // This is the reverse of setEmptyVisible: the error view is shown and the empty view is
        // hidden.
        errorView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showKeyGroups(List<DevKeyGroupInfo> groups) {
        groupAdapter.setGroupList(groups);
        groupAdapter.notifyDataSetChanged();
        // Expanding after the notify lets the loop use the new group count.
        expandAllGroups();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored, so backing out of the edit screen leaves the
        // list unchanged.
        if (resultCode == RESULT_OK && requestCode == 211) {
            final DevKeyInfo keyInfo = (DevKeyInfo) data.getSerializableExtra("DEV_KEYS_KEY_INFO");
            // A missing flag reads as false, meaning the key is updated and not removed.
            final boolean delete = data.getBooleanExtra("DEV_KEYS_IS_DELETE", false);
            presenter.updateKeyInfo(keyInfo, delete);
        }
    }

    private void expandAllGroups() {
        final int groupCount = groupAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming every group click stops groups from collapsing, so they stay as
        // expandAllGroups left them.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent,
                                View v, int groupPosition, int childPosition, long id) {
        Bundle bundle = new Bundle();
        // The edit screen hands this intent to its own presenter, which reads the channel and the
        // key looked up for this position.
        bundle.putSerializable("DHCHANNEL_INFO", presenter.getChannel());
        bundle.putSerializable("DEV_KEYS_KEY_INFO",
                presenter.findKeyInfo(groupPosition, childPosition));
        Intent intent = new Intent(KeyListActivity.this,
                KeyEditActivity.class);
        intent.putExtras(bundle);
        // 211 is the request code that onActivityResult checks.
        startActivityForResult(intent, 211);
        return true;
    }
}
