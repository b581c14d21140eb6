/*
 * Feeds an expandable list with groups of lock keys. Each DevKeyGroupInfo becomes a header showing
 * its group name, and each DevKeyInfo in it becomes a child row. Counts, items and views all index
 * into the current groups list and each group's key list, so both must stay unchanged between a
 * notify and the redraw. Ids are plain positions and hasStableIds reports false.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroupInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;

import java.util.List;

/**
 * The keys of a lock channel, a header per key type and a row per key (its name, or its id when
 * unnamed).
 */
public class GroupKeyAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final DHChannel channel;
    private List<DevKeyGroupInfo> groups;

    public GroupKeyAdapter(Context context, List<DevKeyGroupInfo> groups, DHChannel channel) {
        this.context = context;
        this.groups = groups;
        this.channel = channel;
    }

    /**
     * Replaces the groups without redrawing; notifyDataSetChanged must follow.
     */
    public void setGroupList(List<DevKeyGroupInfo> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's key list must be non-null; an empty one gives a header with no rows below
        // it.
        return groups.get(groupPosition).getKeys().size();
    }

    @Override
    public DevKeyGroupInfo getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public DevKeyInfo getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getKeys().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, because only the child's position within its group is
        // used.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.adapter_single_text_item, parent, false);
        ((TextView) view.findViewById(R.id.single_text)).setText(getGroup(groupPosition).getGroupName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.common_select_item, parent, false);
        // A key with a null or empty name shows its key id instead; for example, name "" and id
        // "3" shows "3".
        DevKeyInfo key = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.select_item_name)).setText(key.getName() == null || key.getName().isEmpty() ? key.getKeyId() : key.getName());
        // GONE hides the shared layout's tick and frees its space, since key rows mark no choice.
        view.findViewById(R.id.select_item_checked).setVisibility(View.GONE);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True lets child rows receive clicks.
        return true;
    }
}
