/*
 * ViewHolder that makes sure each item view sits inside a container carrying
 * R.id.template_item_view. It also caches child lookups by id, so each id needs only one
 * findViewById per holder.
 */
package com.lc.lib.ui.recycler;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.lib.ui.R;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public SimpleViewHolder(View itemView) {
        super(wrapInLayout(itemView));
    }

    private static View wrapInLayout(View child) {

        // A view that already contains this id, either itself or a descendant, is used as is,
        // which stops it being wrapped twice.
        if(child.findViewById(R.id.template_item_view) != null) {
            return child;
        }
        LinearLayout layout;

        layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Zero height with weight 1 lets the child take the vertical layout's spare height, while
        // the layout itself wraps its content.
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        childParams.weight = 1;

        child.setLayoutParams(childParams);

        layout.addView(child);
        layout.setId(R.id.template_item_view);

        return layout;
    }

    public <T extends View> T getView(int viewId) {
        View v = views.get(viewId);
        if(v == null) {
            // A missing id stores null, and get returns null again next time, so the lookup is
            // repeated for that id.
            v = itemView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (T) v;
    }
}
