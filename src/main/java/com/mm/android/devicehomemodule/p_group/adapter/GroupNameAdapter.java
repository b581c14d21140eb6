/*
 * Shows a list of group-name strings in a RecyclerView, one TextView row per string, and hands row
 * clicks to a listener together with the row's index. The list and the listener are set after
 * construction; setGroupNames only stores the reference, so the caller has to notify the adapter
 * for rows to redraw.
 */
package com.mm.android.devicehomemodule.p_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicehomemodule.R;

import java.util.List;

public class GroupNameAdapter extends RecyclerView.Adapter<GroupNameAdapter.GroupNameViewHolder> {

    /**
     * Set through setItemClickListener and called from each row's click handler.
     */
    private OnItemClickListener itemClickListener = null;
    //分组名列表
    private List<String> groupNames;
    //上下文
    private Context context;

    public GroupNameAdapter(Context context){
        this.context = context;
    }

    @Override
    public GroupNameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params and RecyclerView attaches it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.group_name_item, viewGroup, false);
        return new GroupNameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GroupNameViewHolder viewHolder, final int i) {
        viewHolder.nameText.setText(groupNames.get(i));

        //点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the index captured when this row was bound, not the holder's current
                // adapter position.
                itemClickListener.onItemClick(view,i);
            }
        });

    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setGroupNames is
        // called.
        return null == groupNames ? 0 : groupNames.size();
    }

    //填充onCreateViewHolder方法返回的holder中的控件
    static class GroupNameViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        GroupNameViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.name_item);
        }
    }

    public void setGroupNames(List<String> groupNames) {
        this.groupNames = groupNames;
    }
}
