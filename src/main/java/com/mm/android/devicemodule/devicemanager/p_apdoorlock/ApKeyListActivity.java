/*
 * Shows the keys of a door-lock accessory in a plain text list. The activity sets up the adapter
 * and the empty text, passes its intent to ApKeyListPresenter and asks for the first page. The
 * presenter then drives the inner KeyRows, which clears the adapter, adds one row per key and
 * shows or hides the empty text. KeyRows uses the activity's adapter, empty view and presenter
 * fields, so those are shared between the two.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.ApKeyView;
import com.mm.android.devicemodule.devicemanager.constract.LoadStateView;
import com.mm.android.devicemodule.mvp.presenter.ApKeyListPresenter;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;

/** The keys of an accessory lock (the "DHAP_INFO" extra): each key's name and kind. */
public class ApKeyListActivity<T extends LoadStateView> extends BaseManagerFragmentActivity<T>
        implements CommonTitle.OnTitleClickListener {
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ap_key_list);
    }

    @Override
    public void initPresenter() {
        // The presenter gets the activity itself and a separate KeyRows that it fills with rows.
        presenter = (T) new ApKeyListPresenter<>(this, new KeyRows());
    }

    @Override
    protected void initData() {
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    protected View createContentView() {
        CommonTitle title = (CommonTitle) findViewById(R.id.ap_key_title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_keys_manager);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        emptyView = (TextView) findViewById(R.id.ap_key_empty);
        emptyView.setText(R.string.device_manager_no_ap_key);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.ap_key_list)).setAdapter(adapter);
        // The first load is started only after the adapter and the empty view exist, because the
        // KeyRows callbacks write to both.
        presenter.loadFirstPage();
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Only id 0 closes the page; any other title click does nothing.
        if (id == 0) {
            finish();
        }
    }

    /** The list's rows, as the presenter fills them. */
    private class KeyRows implements ApKeyView {
        @Override
        public void showApKey(ApKeyInfo info) {
            // A key named Front whose type constant is X shows as "Front (X)"; a null type shows
            // the name alone.
            adapter.add(info.getType() == null ? info.getName() : info.getName() + " (" + info.getType().name() + ")");
        }

        @Override
        public void clearApKey() {
            adapter.clear();
        }

        /** Reads the keys again. */
        @Override
        public void reloadApKeys() {
            presenter.loadFirstPage();
        }

        /** The keys shown are rows from .. to; none shows the empty text. */
        @Override
        public void setApKeyRange(int from, int to) {
            // For from 0 and to 3 the empty text is hidden; equal bounds, or a to below from, show
            // it.
            emptyView.setVisibility(to > from ? View.GONE : View.VISIBLE);
        }
    }
}
