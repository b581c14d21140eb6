/*
 * Lets the user reorder Bluetooth locks by dragging rows, while a SortPresenterImpl holds the
 * order. initContentView builds the title with the save button disabled, attaches a drag
 * controller to the list, registers this activity for drops, and then asks the presenter to load
 * the locks. The presenter answers through showLocks and setSaveEnabled. Each drop is forwarded as
 * moveLock(from, to). The right title button calls saveSort and then closes; the left one closes
 * without saving.
 */
package com.mm.android.blelockmodule.p_deviceSort;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.adapter.LockSortAdapter;
import com.mm.android.blelockmodule.contract.SortPresenter;
import com.mm.android.blelockmodule.contract.SortView;
import com.mm.android.blelockmodule.impl.SortPresenterImpl;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

public class BleSortActivity<T extends SortPresenter> extends BaseMvpFragmentActivity<T> implements SortView, CommonTitle.OnTitleClickListener, DragSortListView.DropListener {

    protected LockSortAdapter adapter;

    protected DragSortListView dragListView;

    protected CommonTitle title;

    /**
     * create the drag and drop controller
     */
    private DragSortController createDragController() {
        DragSortController controller = new DragSortController(this.dragListView);
        // Dragging starts only from the view with id drag_img in each row, not from the whole row.
        controller.setDragHandleId(R.id.drag_img);
        controller.setBackgroundColor(this.getResources().getColor(R.color.c43));
        return controller;
    }

    protected void createAdapter() {
        adapter = new LockSortAdapter(this);
    }

    @Override
    public void onTitleClick(int type) {
        switch (type) {
            case CommonTitle.ID_LEFT:
                this.finish();
                break;
            case CommonTitle.ID_RIGHT:
                presenter.saveSort();
                this.finish();
                break;
        }
    }

    @Override
    public void showLocks(List<LockBean> locks) {
        // The adapter is created on the first showLocks call and attached once. Later calls reuse
        // it and only notify it of the new data.
        if (adapter == null) {
            this.createAdapter();
            adapter.setData(locks);
            dragListView.setAdapter(adapter);
        } else {
            adapter.setData(locks);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // The icon and the enabled state are changed together, so a greyed icon is never
        // clickable.
        title.setIconRight(enabled ? R.drawable.common_image_nav_save : R.drawable.common_image_nav_save_disable);
        title.setItemEnabled(enabled, 2);
    }

    @Override
    protected void initData() {
        // The presenter gets the intent here, separately from loadLocks, which runs in
        // initContentView.
        presenter.initIntentData(getIntent());
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_ble_sort);
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // Whatever super.createPresenter assigns is replaced by SortPresenterImpl. The cast to T
        // is unchecked.
        presenter = (T) new SortPresenterImpl<>(this);
    }

    @Override
    protected void initContentView() {
        title = findViewById(R.id.common_title);
        title.initTitle(R.drawable.common_image_nav_back, R.drawable.common_image_nav_save_disable, R.string.device_sort);
        title.setOnTitleClickListener(this);
        setSaveEnabled(false);
        dragListView = findViewById(R.id.device_list);
        DragSortController controller = createDragController();
        dragListView.setFloatViewManager(controller);
        // The controller is also the touch listener, so it sees the touches that begin a drag on
        // the handle.
        dragListView.setOnTouchListener(controller);
        dragListView.setDropListener(this);
        // Runs last because showLocks needs dragListView to exist.
        presenter.loadLocks();
    }

    @Override
    public void drop(int from, int to) {
        // The from and to values are list positions reported by DragSortListView after the drop.
        presenter.moveLock(from, to);
    }
}
