/*
 * Adapts a list of key groups to an ExpandableListView. Each group becomes a header showing its
 * group name, and each key inside it becomes a row showing the key's user name. Both are drawn
 * with the platform's stock one-line layouts. List positions serve as IDs, and hasStableIds
 * reports them as unstable.
 */
package com.mm.android.blelockmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mm.android.blelockmodule.entity.bleEntity.BleKeyGroupInfo;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;

import java.util.ArrayList;
import java.util.List;

/** The keys of a lock: one group per key type, one row per key (its user name). */
public class BleKeyListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * setData replaces a null list with an empty one, while the constructor stores whatever list
     * it is given.
     */
    private List<BleKeyGroupInfo> groups;

    public BleKeyListAdapter(Context context, List<BleKeyGroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setData(List<BleKeyGroupInfo> groups) {
        this.groups = groups == null ? new ArrayList<BleKeyGroupInfo>() : groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose key list is null counts as having no children, so its header shows with
        // nothing under it.
        List<BleKeyInfo> keys = groups.get(groupPosition).getBleKeyInfos();
        return keys == null ? 0 : keys.size();
    }

    @Override
    public BleKeyGroupInfo getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public BleKeyInfo getChild(int groupPosition, int childPosition) {
        // There is no null check here, because valid child positions come from getChildrenCount,
        // which is zero for a null key list.
        return groups.get(groupPosition).getBleKeyInfos().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions stand in as IDs, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is. Otherwise the stock layout is inflated
        // against parent without being attached, and its root is cast to TextView.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        view.setText(getGroup(groupPosition).getGroupName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Rows use the plain one-line list layout rather than the group layout.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getChild(groupPosition, childPosition).getUserName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every key row can be selected, so child clicks reach the list's listener.
        return true;
    }
}
