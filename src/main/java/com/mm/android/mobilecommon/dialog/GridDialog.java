/*
 * Shows a two-column grid of CommonData items in a dialog, lets the user pick items, and reports
 * the choice through OnConfirmListener. newInstance packs a title and an item list into the
 * fragment arguments. onCreateView reads them into dataList, the one list that the adapter, the
 * click handler, updateSubmitState and confirmSelection all read and change. Each item tap flips
 * selection flags in dataList, re-checks whether submit is enabled and redraws the grid.
 * Submitting collects the flagged items, hands them to the listener with the full list, and
 * dismisses.
 */
package com.mm.android.mobilecommon.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.SpaceItemDecoration;

import java.util.ArrayList;

public class GridDialog extends BaseDialogFragment {
    protected RecyclerView recyclerView;
    protected RelativeLayout closeLayout;
    protected TextView titleView;
    private TextView submitView;
    private GridAdapter adapter;
    /**
     * Filled in onCreateView with the result of copy() for each argument item, not with the
     * argument objects themselves; the selection flags live on these entries.
     */
    private ArrayList<CommonData> dataList = new ArrayList<>();
    private OnConfirmListener confirmListener;
    private boolean multiSelect = false;
    private boolean cancelOnOutside = false;

    /**
     * Binds one CommonData to a grid cell: the cell's selected state, its label, its icon and its
     * check mark all follow the item's select flag and resource ids.
     */
    class GridAdapter extends BaseRecyclerAdapter<CommonData> {

        public GridAdapter(RecyclerView recyclerview) {
            super(recyclerview, R.layout.mobile_common_grid_dialog_choice_item);
        }

        @Override
        public void convert(RecyclerViewHolder recyclerViewHolder, CommonData itemData, int position) {
            // Setting the selected state on the whole cell lets state-based drawables in the item
            // layout follow the item's flag.
            recyclerViewHolder.getConvertView().setSelected(itemData.isSelect());
            TextView name = (TextView) recyclerViewHolder.getView(R.id.tv_choice_name);
            name.setText(itemData.getDescription());
            // In right-to-left layouts the icon goes in the right drawable slot, so it stays at
            // the start of the text; otherwise it goes in the left slot.
            if (ScreenUtils.isRtl(GridDialog.this.getContext())) {
                name.setCompoundDrawablesWithIntrinsicBounds(0, 0, itemData.getDrawableResId(), 0);
            } else {
                name.setCompoundDrawablesWithIntrinsicBounds(itemData.getDrawableResId(), 0, 0, 0);
            }
            ImageView selectView = (ImageView) recyclerViewHolder.getView(R.id.iv_select);
            selectView.setImageResource(itemData.getSelectResId());
            // GONE rather than INVISIBLE, so an unselected item's check mark takes no space.
            selectView.setVisibility(itemData.isSelect() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Bound to the layout's root view; a tap there closes the dialog only when cancelOnOutside is
     * true, and is ignored otherwise.
     */
    private View.OnClickListener outsideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cancelOnOutside) {
                dismiss();
            }
        }
    };

    /**
     * Runs on submit. The listener gets the whole dataList and the subset whose flag is set, in
     * list order; the dialog dismisses even when no listener is registered.
     */
    private void confirmSelection() {
        ArrayList<CommonData> select = new ArrayList<>();
        for (CommonData commonData : dataList) {
            if (commonData.isSelect()) {
                select.add(commonData);
            }
        }
        if (confirmListener != null) {
            confirmListener.onConfirm(dataList, select);
        }
        dismiss();
    }

    /**
     * Only a String title is stored here, but onCreateView also accepts an Integer under the same
     * key and treats it as a string resource id.
     */
    public static GridDialog newInstance(String title, ArrayList<CommonData> list) {
        GridDialog gridDialog = new GridDialog();
        Bundle bundle = new Bundle();
        bundle.putString("key_title", title);
        bundle.putSerializable("key_list", list);
        gridDialog.setArguments(bundle);
        return gridDialog;
    }

    /**
     * Submit is enabled only while at least one item is selected, so an empty list leaves it
     * disabled.
     */
    public void updateSubmitState() {
        if (getSelectedItems() != null && getSelectedItems().size() > 0) {
            submitView.setEnabled(true);
        } else {
            submitView.setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The platform outside-touch flag reads cancelOnOutside once, here; outsideClickListener
        // reads the field again at each tap.
        getDialog().setCanceledOnTouchOutside(cancelOnOutside);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(0, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View layout = inflater.inflate(R.layout.mobile_common_grid_dialog_layout, null, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);
        closeLayout = (RelativeLayout) layout.findViewById(R.id.rl_close);
        titleView = layout.findViewById(R.id.tv_title);
        submitView = layout.findViewById(R.id.tv_submit);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        // Without arguments the list stays empty and the title keeps the layout's own text.
        if (getArguments() != null) {
            if (getArguments().containsKey("key_list")) {
                ArrayList<CommonData> arrayList = (ArrayList<CommonData>) getArguments().getSerializable("key_list");
                for (CommonData commonData : arrayList) {
                    dataList.add(commonData.copy());
                }
            }
            if (getArguments().containsKey("key_title")) {
                Object titleObject = getArguments().get("key_title");
                if (titleObject instanceof Integer) {
                    titleView.setText(((Integer) titleObject).intValue());
                } else if (titleObject instanceof String) {
                    titleView.setText((String) titleObject);
                }
            } else {
                // A missing title key hides the title view entirely.
                titleView.setVisibility(View.GONE);
            }
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(getActivity(), 10), ScreenUtils.dip2px(getActivity(), 10)));
        adapter = new GridAdapter(recyclerView);
        adapter.setData(dataList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ImageOptions() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                // Multi-select flips the tapped item. Single-select clears every item and then
                // sets the tapped one, so tapping an already selected item keeps it selected.
                // Out-of-range positions change nothing in either branch.
                if (multiSelect) {
                    if (position >= 0 && position < dataList.size()) {
                        CommonData commonData = dataList.get(position);
                        commonData.setSelect(!commonData.isSelect());
                    }
                } else {
                    selectSingle(position);
                }
                updateSubmitState();
                adapter.notifyDataSetChanged();
            }
        });
        // Evaluated once at creation, so items that arrive already selected enable submit straight
        // away.
        updateSubmitState();
        View rootView = layout.findViewById(R.id.root_view);
        rootView.setOnClickListener(outsideClickListener);
        return layout;
    }

    /**
     * Example: flags [true, false, false] with position 2 become [false, false, true]; position 5
     * on a three-item list leaves every flag as it was.
     */
    private void selectSingle(int position) {
        if (position >= 0 && position < dataList.size()) {
            for (CommonData data : dataList) {
                data.setSelect(false);
            }
            CommonData commonData = dataList.get(position);
            commonData.setSelect(true);
        }
    }

    /**
     * Builds a fresh list on each call, but it holds the same objects as dataList, so changing an
     * item changes the dialog's state.
     */
    public ArrayList<CommonData> getSelectedItems() {
        ArrayList<CommonData> items = new ArrayList<>();
        for (CommonData item : dataList) {
            if (item.isSelect()) {
                items.add(item);
            }
        }
        return items;
    }

    public void setCancelOnOutside(boolean cancelOnOutside) {
        this.cancelOnOutside = cancelOnOutside;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }


    public interface OnConfirmListener {
        void onConfirm(ArrayList<CommonData> items, ArrayList<CommonData> selectedItem);
    }
}
