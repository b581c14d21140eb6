/*
 * Lists the names of the doorbells linked to this device, or shows an empty-state panel when there
 * are none. initContentView sets the empty-state text and image, binds an adapter over an empty
 * list, and schedules a name load 100 ms later. The presenter delivers the names through
 * showStringList, which switches between the list and the panel. Dialog id 0 closes the screen.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.DoorbellAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.ConfirmView2;
import com.mm.android.devicemodule.devicemanager.constract.StringListView;
import com.mm.android.devicemodule.presenter.RelateDoorbellPresenter;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class RelateDoorbellActivity<T extends ConfirmView2> extends BaseManagerFragmentActivity<T> implements StringListView, CommonTitle.OnTitleClickListener {

    RelativeLayout noDataLayout;
    ListView doorbellListView;
    DoorbellAdapter doorbellAdapter;
    /**
     * Holds the handler used for the delayed load; each loadDoorbellsDelayed call replaces it with
     * a new one.
     */
    Handler delayHandler;

    @Override
    public void onDialogResult(int id) {
        if (id == 0) {
            finish();
        }
    }

    /**
     * Runs presenter.loadDoorNames 100 ms later on this thread's looper.
     */
    private void loadDoorbellsDelayed() {
        delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity is destroyed within the 100 ms, the load is skipped.
                if (!isActivityDestroyed()) {
                    presenter.loadDoorNames();
                }
            }
        }, 100);
    }

    /**
     * Exactly one of the panel and the list is visible: true shows the panel, false shows the
     * list.
     */
    private void setEmptyState(boolean empty) {
        noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        doorbellListView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showStringList(List<String> stringList) {
        // With at least one name the list is shown and refilled. With none only the panel shows,
        // and the adapter keeps its earlier rows.
        if (stringList.size() > 0) {
            setEmptyState(false);
            // The adapter is only created in initContentView, so this check skips the refill if
            // names arrive before that.
            if (null != doorbellAdapter) {
                doorbellAdapter.setData(stringList);
                doorbellAdapter.notifyDataSetChanged();
            }
        } else {
            setEmptyState(true);
        }
    }

    @Override
    protected void initPresenterData() {
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.common_list_view);
    }

    @Override
    public void createPresenter() {
        // The presenter is built with this activity as its view and cast to the generic type.
        presenter = (T) new RelateDoorbellPresenter<>(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_rl);

        TextView noDataTv = (TextView) findViewById(R.id.no_data_tv);
        // Text and image shown by the empty-state panel when showStringList receives no names.
        noDataTv.setText(getString(R.string.device_manager_no_relate_doorbell));
        ((ImageView) findViewById(R.id.no_data_iv)).setImageResource(R.drawable.mobile_common_common_pic_fail);

        doorbellListView = (ListView) findViewById(R.id.data_list_lv);
        doorbellAdapter = new DoorbellAdapter(R.layout.adapter_single_text_item, new ArrayList<String>(), this);
        doorbellListView.setAdapter(doorbellAdapter);

        loadDoorbellsDelayed();
    }

    @Override
    protected View createContentView() {
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        // The title has a back icon, no right icon (0) and the linked-doorbell title.
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_relate_doorbell);
        title.setOnTitleClickListener(this);
        return title;
    }

}
