/*
 * Shows chime names with a multi-select marker. Tapping a row toggles that chime in
 * `selectedChimes`, passes the list to the listener and redraws. Each bind sets the marker from
 * the list, because rows are recycled. The list is created lazily, so `getSelectedChimes` returns
 * null until the first tap or `clearSelection`.
 */
package com.mm.android.deviceaddmodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.util.ArrayList;
import java.util.List;

public class ChimeAdapter extends ListAdapterBase<RelateChimeInfo> {

    private List<RelateChimeInfo> selectedChimes;
    private OnChimeSelectedListener listener;

    public ChimeAdapter(int layoutId, List<RelateChimeInfo> data, Context context, OnChimeSelectedListener listener) {
        super(layoutId, data, context);
        this.listener = listener;
    }

    /**
     * Creates the list if needed, so after this call `getSelectedChimes` returns an empty list,
     * not null.
     */
    public void clearSelection(){
        if(selectedChimes == null){
            selectedChimes = new ArrayList<>();
        }

        selectedChimes.clear();
        notifyDataSetChanged();
    }

    @Override
    public void convert(ItemViewHolder helper, RelateChimeInfo item, final int position, ViewGroup parent) {

        RelativeLayout mlChimeItem = (RelativeLayout) helper.getView(R.id.chime_item_rl);

        TextView mTvChimeName = (TextView) helper.getView(R.id.chime_name);

        ImageView mIvChimeSelected = (ImageView) helper.getView(R.id.chime_select_iv);

        mTvChimeName.setText(item.getBellName());
        mlChimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedChimes==null) {
                    selectedChimes = new ArrayList<>();
                }
                // Membership uses `RelateChimeInfo.equals`. A second tap on the same chime removes
                // it.
                if(selectedChimes.contains(item)){
                    mIvChimeSelected.setSelected(false);
                    selectedChimes.remove(item);
                }else{
                    mIvChimeSelected.setSelected(true);
                    selectedChimes.add(item);
                }
                // The listener gets the adapter's own list, not a copy, so later taps change what
                // it holds. The listener is called with no null check.
                listener.onSelectionChanged(selectedChimes);
                notifyDataSetChanged();
            }
        });

        // State is set on every bind, so a recycled row never keeps the marker of the chime it
        // showed before.
        if(selectedChimes!=null && selectedChimes.contains(item)) {
            mIvChimeSelected.setSelected(true);
        } else {
            mIvChimeSelected.setSelected(false);
        }

    }

    public List<RelateChimeInfo> getSelectedChimes() {
        return selectedChimes;
    }

    public interface OnChimeSelectedListener{
        void onSelectionChanged(List<RelateChimeInfo> data);
    }
}
