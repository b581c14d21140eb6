/*
 * Serves a two-level list from a list of groups, each group holding children. Subclasses supply a
 * group's children by overriding getChildList; by default it is empty, so each group has no
 * children. For each row, a group row or child row is built through ItemViewHolder from that row's
 * layout and the recycled view, then handed to bindGroupView or bindChildView to fill. Row ids are
 * plain positions.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.mm.android.mobilecommon.common.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/** Expandable list adapter: groups and their children, each with its own row layout. */
public class BaseExpandableAdapter<G, C> extends BaseExpandableListAdapter {
    protected Context context;
    protected int groupLayoutId;
    protected int childLayoutId;
    protected List<G> groupList = new ArrayList<>();

    public BaseExpandableAdapter(Context context, int groupLayoutId, int childLayoutId) {
        this.context = context;
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
    }

    /**
     * A null list becomes a new empty one, so getGroupCount never meets null. A given list is kept
     * rather than copied, so the caller's later edits show after the next notify.
     */
    public void setData(List<G> groups) {
        groupList = groups == null ? new ArrayList<G>() : groups;
        notifyDataSetChanged();
    }

    public List<G> getData() {
        return groupList;
    }

    /**
     * This is called on every children count and child lookup. The default builds a new empty list
     * each time.
     */
    protected List<C> getChildList(int groupPosition) {
        return new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list from an override counts as zero children.
        List<C> children = getChildList(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // The list view asks only for child positions below getChildrenCount, which reads the same
        // getChildList.
        return getChildList(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they change when groups move.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is unique only within its group: the first child of group 0 and of group 3
        // both get id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The holder is built from the group layout and the recycled convertView. The view it
        // returns is what the list shows.
        ItemViewHolder holder = ItemViewHolder.create(groupLayoutId, convertView, context, parent);
        bindGroupView(holder, getGroup(groupPosition), groupPosition, isExpanded, parent);
        return holder.getConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemViewHolder holder = ItemViewHolder.create(childLayoutId, convertView, context, parent);
        bindChildView(holder, getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild, parent);
        return holder.getConvertView();
    }

    protected void bindGroupView(ItemViewHolder holder, G group, int groupPosition, boolean isExpanded, ViewGroup parent) {
    }

    protected void bindChildView(ItemViewHolder holder, C child, int groupPosition, int childPosition, boolean isLastChild, ViewGroup parent) {
    }
}
