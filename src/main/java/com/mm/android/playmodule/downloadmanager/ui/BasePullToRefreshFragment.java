/*
 * Hosts a pull-to-refresh list under a common title bar and turns result messages into list
 * updates. onCreateView inflates the layout, and initViews sets the labels, the refresh listener
 * and the mode from getRefreshMode. Subclasses deliver results through handleMessage. The first
 * success builds the adapter with createAdapter and installs the empty view, and later successes
 * call updateAdapter. A failure shows a toast chosen from the error code. The adapter field is
 * shared state: once it is set, resume and unhide redraw it.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorreno.pulltorefreshlistview.Mode;
import com.lorreno.pulltorefreshlistview.PullToRefreshBase;
import com.lorreno.pulltorefreshlistview.PullToRefreshListView;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;

public abstract class BasePullToRefreshFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    PullToRefreshListView listView;
    CommonTitle title;
    /**
     * Created in initViews, which runs during onCreateView on the main thread, so work posted to
     * it runs there too; setupEmptyView relies on this.
     */
    private Handler handler;
    /**
     * Null until the first successful result. Whether it is null decides between createAdapter and
     * updateAdapter in handleResult.
     */
    private BaseAdapter adapter;

    protected abstract void updateAdapter(Message msg, boolean loadData2UI);

    protected abstract BaseAdapter createAdapter(Message msg);

    protected abstract void initTitle(CommonTitle title);

    protected abstract int getEmptyLayoutId();

    private void initViews(View rootView) {
        handler = new Handler();
        listView = rootView.findViewById(R.id.refresh_layout);
        initTitle(rootView.findViewById(R.id.title));
        // The start-side proxy (true, false) gets the pull-down labels; the end-side proxy (false,
        // true) below gets the load-more labels.
        listView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));
        listView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.mobile_common_data_loading_more));

        listView.setOnRefreshListener(this);
        listView.setMode(getRefreshMode());
        listView.setScrollEmptyView(false);

    }

    /**
     * Package-private hook that subclasses override to change which pull directions are enabled.
     */
    Mode getRefreshMode() {
        return Mode.PULL_FROM_START;
    }

    /**
     * Must run after the adapter is set and the view exists, because it finds the stub through
     * getView().
     */
    private void setupEmptyView() {
        int emptyViewId = getEmptyLayoutId();
        ViewStub emptyViewStub = (ViewStub) getView().findViewById(R.id.empty);
        emptyViewStub.setLayoutResource(emptyViewId);
        // Inflating a ViewStub replaces it in the hierarchy, so the list's empty view is switched
        // to the inflated layout. Posting defers that switch until the inflation callback has
        // returned.
        emptyViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, final View inflated) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.getRefreshableView().setEmptyView(inflated);
                    }
                });
            }
        });
        // The stub itself is the first empty view; when the list makes it visible, it inflates and
        // fires the listener above.
        listView.getRefreshableView().setEmptyView(emptyViewStub);
    }

    private void handleResult(Message msg, boolean loadData2UI) {
        // Results can arrive after the fragment is detached. Views and resources must not be
        // touched then, so the message is dropped.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // The loading dialog and the refresh indicator are cleared for success and failure alike.
        dismissLoading();
        listView.onRefreshComplete();
        // what 1 with arg1 0 carries a successful result
        if (msg.what == 1 && msg.arg1 == 0) {
            if (adapter == null) {
                adapter = createAdapter(msg);
                listView.setAdapter(adapter);
                setupEmptyView();
            } else {
                updateAdapter(msg, loadData2UI);
            }
        } else {
            showToastRes(ErrorMessageUtil.getErrorResId(msg.arg1));
        }
        // With no adapter or no items, the list is kept visible so its empty view can appear.
        if (adapter == null || adapter.isEmpty()) {
            listView.getRefreshableView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point for subclasses; it always passes loadData2UI as false.
     */
    void handleMessage(Message msg) {
        handleResult(msg, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.play_module_common_title_pulltorefresh, container, false);
        initViews(rootView);
        return rootView;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Items may have changed while the fragment was hidden, so the rows are redrawn when it is
     * shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (adapter != null && !hidden) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setProgressDialogLayout(R.layout.play_module_common_progressdialog_layout);

    }

}
