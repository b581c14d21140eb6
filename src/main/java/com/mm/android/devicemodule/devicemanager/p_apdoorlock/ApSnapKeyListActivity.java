/*
 * Lists a lock's snap keys as text rows, one per key with its creation time, and asks the
 * presenter for more pages as the user scrolls to the bottom. The presenter reads the launching
 * intent. It then sends state back through the view calls clear, setEmpty, setLoading, setPosition
 * and showSnapItems. Two flags shared with the scroll listener, loading and more, decide whether
 * reaching the end may request another page. So only one request runs at a time, and paging stops
 * once a page adds nothing.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.ApSnapListView;
import com.mm.android.devicemodule.devicemanager.constract.LoadStateView;
import com.mm.android.devicemodule.devicemanager.entity.IApSnapKeyItem;
import com.mm.android.devicemodule.mvp.presenter.ApSnapKeyPresenter;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The snap keys of an accessory lock (the "DHAP_INFO" extra) or of a door lock (the "device_id" and
 * "channel_id" extras of its settings row), each with when it was made; scrolling
 * to the end reads the next page.
 */
public class ApSnapKeyListActivity<T extends LoadStateView> extends BaseManagerFragmentActivity<T>
        implements ApSnapListView, CommonTitle.OnTitleClickListener {
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView emptyView;
    /**
     * The presenter sets this while a page request runs, which stops the scroll listener from
     * asking again meanwhile.
     */
    private boolean loading;
    /** Whether the last page read added keys (the next one may add more). */
    private boolean more;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ap_key_list);
    }

    @Override
    public void initPresenter() {
        // Unchecked cast: the activity's presenter type T is taken to fit ApSnapKeyPresenter.
        presenter = (T) new ApSnapKeyPresenter<>(this);
    }

    @Override
    protected void initData() {
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    protected View createContentView() {
        CommonTitle title = (CommonTitle) findViewById(R.id.ap_key_title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_snap_key);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        listView = (ListView) findViewById(R.id.ap_key_list);
        emptyView = (TextView) findViewById(R.id.ap_key_empty);
        emptyView.setText(R.string.device_manager_no_snap_key);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row reaches the end of the list: first 10 plus 10
                // visible is at least 20 total. more starts false, so nothing is requested until a
                // page has shown rows.
                if (!loading && more && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    presenter.loadNextPage();
                }
            }
        });
        // The first page is requested only after the adapter and listener exist, since its reply
        // fills them.
        presenter.loadFirstPage();
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Id 0 is treated as the title's back button.
        if (id == 0) {
            finish();
        }
    }

    @Override
    public void clear() {
        adapter.clear();
    }

    @Override
    public void setEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void setPosition(int position) {
        listView.setSelection(position);
    }

    @Override
    public void showSnapItems(List<IApSnapKeyItem> list) {
        List<String> rows = new ArrayList<>();
        for (IApSnapKeyItem item : list) {
            ApSnapKeyInfo key = item.getSnapKey();
            rows.add(getString(R.string.device_manager_snap_key_row, key.getSnapKey(), key.getCreateTime()));
        }
        // Compared against the rows still shown, so it must run before the clear below. With 20
        // rows shown, receiving 30 gives true; receiving 30 again gives false and stops paging.
        more = rows.size() > adapter.getCount();
        adapter.clear();
        adapter.addAll(rows);
    }

    @Override
    public void startActivityForResult(Intent intent, Class targetClass, int requestCode) {
        // Points the caller's intent at the given class before starting it.
        intent.setClass(this, targetClass);
        startActivityForResult(intent, requestCode);
    }
}
