/*
 * Lets the user pick one favorite map to be replaced and sends the chosen list position to
 * CollectMapPresenter2. bindView disables the replace button, and the adapter's selection callback
 * enables it only while a row is selected. afterViewBind uses the fields set in bindView, so
 * bindView must run first. The presenter can fill the list through showMapList and end the screen
 * through closePage.
 */
package com.mm.android.robot.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.robot.R;
import com.mm.android.robot.adapter.MapListAdapter;
import com.mm.android.robot.base.LCActivity;
import com.mm.android.robot.contract.CleanHistoryView;
import com.mm.android.robot.contract.ProgressView2;
import com.mm.android.robot.model.CollectMapItem;
import com.mm.android.robot.presenter.CollectMapPresenter2;

import java.util.ArrayList;
import java.util.List;

public class MapReplaceActivity extends LCActivity implements CleanHistoryView, MapListAdapter.ItemSelectListener {
    /**
     * Holds the CollectMapPresenter2 created in initPresenter; replaceMap is the only call made on
     * it here.
     */
    private ProgressView2 presenter;
    private RecyclerView recyclerView;
    private Button replaceButton;
    private MapListAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_map_replace;
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(this);
        replaceButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<CollectMapItem> items = new ArrayList<>();
        adapter = new MapListAdapter(getContext(), items);
        adapter.setHasStableIds(true);
        // Selection mode: rows report selection changes to onSelectionChanged instead of item
        // clicks.
        adapter.setSelectionMode(true);
        adapter.setItemSelectListener(this);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        recyclerView = (RecyclerView) findViewById(R.id.rv_map_list);
        replaceButton = (Button) findViewById(R.id.btn_replace_map);
        // Starts disabled, so the replace button cannot send a position before the user has chosen
        // a row.
        replaceButton.setEnabled(false);
    }

    @Override
    public void onSelectionChanged(MapListAdapter adapter, int position) {
        if (position != -1) {
            replaceButton.setEnabled(true);
        } else {
            replaceButton.setEnabled(false);
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new CollectMapPresenter2(this);
    }

    @Override
    public void showMapList(List<CollectMapItem> items) {
        if (items != null && items.size() > 0) {
            adapter.setItems(items);
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_replace_map) {
            // Sends whichever row the adapter has selected. The button is enabled only after a
            // selection is reported.
            presenter.replaceMap(adapter.getSelectedPosition());
        }
    }
}
