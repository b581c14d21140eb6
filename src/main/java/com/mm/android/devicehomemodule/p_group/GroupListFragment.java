/*
 * Lists groups in a RecyclerView and switches between a plain view and an edit mode each time a
 * GroupEditEvent arrives. The presenter owns the groups and their check states. The fragment
 * forwards row taps, drags and bar buttons to it, and redraws when the presenter answers through
 * showGroupList, setAllGroupsChecked, setDeleteEnabled and leaveEditMode. The editing flag is read
 * by the drag helper, the row binder and row clicks, and only showEditMode writes it, which also
 * redraws every row.
 */
package com.mm.android.devicehomemodule.p_group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.base.BaseManagerFragment;
import com.mm.android.devicehomemodule.constract.GroupListView;
import com.mm.android.devicehomemodule.constract.ProgressView2;
import com.mm.android.devicehomemodule.p_devicelist.DeviceListActivity;
import com.mm.android.devicehomemodule.presenter.GroupListPresenter;
import com.mm.android.mobilecommon.entity.device.DHGroup;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.GroupEditEvent;
import com.mm.android.mobilecommon.eventbus.event.GroupsDeletedEvent;
import com.mm.android.mobilecommon.eventbus.event.RefreshGroupListEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups tab page of the device centre. The edit button of the title (GroupEditEvent) turns on
 * edit mode: rows get a check box, drag to reorder, and the bar offers select all, delete and save
 * order. The presenter's ProgressView2 calls are the group actions; updateSelection rechecks the
 * selection after the check boxes change.
 */
public class GroupListFragment<T extends ProgressView2> extends BaseManagerFragment<T> implements GroupListView,
        View.OnClickListener {
    protected RecyclerView groupList;
    protected View tipContainer;
    protected View editBar;
    protected CheckBox selectAllBox;
    protected TextView deleteText;
    protected TextView saveText;
    /**
     * Created with the fragment, so it exists before initView attaches it and before the first
     * showGroupList.
     */
    private final GroupAdapter adapter = new GroupAdapter();
    /**
     * Written only by showEditMode; false outside edit mode, which turns off drags, check boxes
     * and row taps.
     */
    private boolean editing;
    /**
     * The last state the presenter pushed. The select-all click flips this value rather than
     * reading the box, because a CheckBox has already toggled itself when onClick runs.
     */
    private boolean allChecked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_list, container, false);
    }

    @Override
    protected View createContentView(View baseContentView) {
        return baseContentView;
    }

    @Override
    public void initPresenter() {
        presenter = (T) new GroupListPresenter<>(this);
    }

    @Override
    protected void initView(View view) {
        groupList = view.findViewById(R.id.group_list_rv);
        tipContainer = view.findViewById(R.id.group_tip_container);
        editBar = view.findViewById(R.id.group_edited_ll);
        selectAllBox = view.findViewById(R.id.group_select_all_cb);
        deleteText = view.findViewById(R.id.group_delete_tv);
        saveText = view.findViewById(R.id.group_sort_save_tv);
        groupList.setLayoutManager(new LinearLayoutManager(getContext()));
        groupList.setAdapter(adapter);
        // Drags are vertical only and the swipe directions are 0, so swiping is off and onSwiped
        // stays empty.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean isLongPressDragEnabled() {
                // The helper asks this on each long press, so changing editing turns dragging on
                // or off without rebuilding the helper.
                return editing;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Adapter positions go to the presenter, which owns the order; returning true
                // reports the move as done.
                presenter.moveGroup(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(groupList);
        selectAllBox.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        // Starts with delete disabled and outside edit mode, which hides the bar; showEditMode
        // needs editBar and adapter, so it runs after both are set.
        setDeleteEnabled(false);
        showEditMode(false);
    }

    @Override
    protected void initData() {
        presenter.loadGroups();
    }

    private void showEditMode(boolean edit) {
        editing = edit;
        editBar.setVisibility(edit ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.group_select_all_cb) {
            // Flips the last known state. For example, allChecked false asks the presenter to
            // check all; updateSelection then rechecks, and every row redraws with its new mark.
            presenter.setAllChecked(!allChecked);
            presenter.updateSelection();
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.group_delete_tv) {
            presenter.deleteCheckedGroups();
        } else if (v.getId() == R.id.group_sort_save_tv) {
            presenter.saveGroupOrder();
        }
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        // The base handling runs first, then this page's events.
        super.onMessageEvent(event);
        if (event instanceof GroupEditEvent) {
            // Every toggle first clears all checks, so entering and leaving edit mode both start
            // with nothing checked.
            presenter.setAllChecked(false);
            presenter.updateSelection();
            showEditMode(!editing);
        } else if (event instanceof RefreshGroupListEvent || event instanceof GroupsDeletedEvent) {
            // Both refresh and deletion events reload the groups from the presenter.
            presenter.loadGroups();
        }
    }

    @Override
    public void setAllGroupsChecked(boolean checked) {
        // Kept so the next select-all click knows which way to flip.
        allChecked = checked;
        selectAllBox.setChecked(checked);
    }

    @Override
    public void setDeleteEnabled(boolean enabled) {
        deleteText.setEnabled(enabled);
    }

    @Override
    public void showGroupList(List<DHGroup> groups) {
        // A null list becomes empty, so getItemCount and isEmpty never see null.
        adapter.groups = groups == null ? new ArrayList<DHGroup>() : groups;
        adapter.notifyDataSetChanged();
        // The tip shows only for an empty list; any group hides it.
        if (adapter.groups.isEmpty()) {
            showGroupListEmpty();
        } else {
            tipContainer.setVisibility(View.GONE);
        }
        // When the host is DeviceListActivity, its edit button is enabled only while there are
        // groups; an empty list disables it.
        if (getActivity() instanceof DeviceListActivity) {
            ((DeviceListActivity) getActivity()).setEditEnabled(!adapter.groups.isEmpty(), true);
        }
    }

    @Override
    public void showGroupListEmpty() {
        tipContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSortSaved() {
        showToastInfo(R.string.device_manager_sort_saved);
    }

    /** The page stays: a finished edit leaves edit mode and shows the groups again. */
    @Override
    public void leaveEditMode() {
        // Leaves edit mode first and then reloads, so the rows come back without check boxes.
        showEditMode(false);
        presenter.loadGroups();
    }

    private class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced whole by showGroupList; empty at first, so the count is 0 before the first
         * load.
         */
        List<DHGroup> groups = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_list_item, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty subclass is used; the row views are
            // looked up on each bind.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final so the click listener set below keeps the group of this bind; the listener is
            // set again on each bind, so a recycled row acts on its new group.
            final DHGroup group = groups.get(position);
            ((TextView) holder.itemView.findViewById(R.id.group_name)).setText(group.getGroupName());
            CheckBox box = holder.itemView.findViewById(R.id.group_edited_check_box);
            // Visibility and check mark are set from editing and the model on every bind, so a
            // recycled row keeps no old mark.
            box.setVisibility(editing ? View.VISIBLE : View.GONE);
            box.setChecked(group.isChecked());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside edit mode a row tap does nothing.
                    if (!editing) {
                        return;
                    }
                    // The model is toggled first, then the presenter rechecks, then all rows
                    // redraw.
                    group.setChecked(!group.isChecked());
                    presenter.updateSelection();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }
}
