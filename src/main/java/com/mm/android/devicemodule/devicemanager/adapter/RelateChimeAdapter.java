/*
 * Binds a list of linked chimes, held as the caller passed it, to rows of a layout the caller
 * chooses, showing each chime's bell name. Each row's cancel view gets a click listener that
 * passes that row's chime to the RelateChimeAdapterListener. Because the list is not copied, the
 * caller's changes to it show after notifyDataSetChanged.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.util.List;

/** The chimes linked to a doorbell; a row's cancel button asks the listener to unlink that chime. */
public class RelateChimeAdapter extends BaseAdapter {
    public interface RelateChimeAdapterListener {
        void showCancelRelateDialog(RelateChimeInfo info);
    }

    /**
     * Layout used for every row; it must contain relate_chime_name and relate_chime_cancel, since
     * getView looks both up and casts the first to TextView.
     */
    private final int layoutRes;
    private final List<RelateChimeInfo> chimes;
    private final Context context;
    private final RelateChimeAdapterListener listener;

    public RelateChimeAdapter(int layoutRes, List<RelateChimeInfo> chimes, Context context, RelateChimeAdapterListener listener) {
        this.layoutRes = layoutRes;
        this.chimes = chimes;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return chimes.size();
    }

    @Override
    public RelateChimeInfo getItem(int position) {
        return chimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still has the click listener of its old position, so a new listener is
        // set on every bind.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        final RelateChimeInfo chime = getItem(position);
        ((TextView) view.findViewById(R.id.relate_chime_name)).setText(chime.getBellName());
        view.findViewById(R.id.relate_chime_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is not null-checked, so the adapter needs a non-null listener whenever
                // a cancel view can be clicked.
                listener.showCancelRelateDialog(chime);
            }
        });
        return view;
    }
}
