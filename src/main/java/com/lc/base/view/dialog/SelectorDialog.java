/*
 * Bottom dialog that lets the user pick one of a list of maps, each row showing the value of its
 * map's first entry. newInstance stores the items, selected item, text gravity, title and listener
 * in params. afterViewBind builds a SelectorAdapter with the preselected index and wires the
 * clicks. A click marks the row, reports its position and dismisses the dialog. Window placement
 * at the bottom and at full width happens in onActivityCreated.
 */
package com.lc.base.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.base.BaseDialogFragment;
import com.lc.base.R;
import com.lc.lib.ui.util.ViewUtils;

import core.ui.common.util.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectorDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    ListView listView;
    View topView;
    TextView titleView;
    private SelectorAdapter adapter;
    private SelectorArgs params;

    public SelectorDialog() {
    }

    /**
     * The dialog must be built here, which sets params; show it with show(FragmentManager, tag).
     */
    public static SelectorDialog newInstance(List<HashMap<String, String>> items, HashMap<String, String> selectedItem,
                                             int gravity, String title, OnSelectListener listener) {
        SelectorDialog dialog = new SelectorDialog();
        dialog.params = new SelectorArgs();
        dialog.params.items = items;
        dialog.params.selectedItem = selectedItem;
        dialog.params.gravity = gravity;
        dialog.params.title = title;
        dialog.params.listener = listener;
        return dialog;
    }

    /**
     * Returns the first entry in the map's iteration order, or null for an empty map. For a
     * HashMap with several keys that order is not defined, so only single-entry maps give a
     * predictable result.
     */
    public static Map.Entry<String, String> firstEntry(Map<String, String> map) {
        for (Map.Entry<String, String> pair : map.entrySet()) {
            return pair;
        }
        return null;
    }

    /**
     * Finds the preselected row by comparing key sets only, not values. It returns the first
     * match, or -1 when item is null or nothing matches. With items {a=x} and {b=y}, a selected
     * item {b=z} gives index 1.
     */
    private int indexOf(HashMap<String, String> item) {
        if (item == null) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < params.items.size(); i++) {
            if (item.keySet().equals(params.items.get(i).keySet())) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        if (params == null) {
            // Recreated by the system without newInstance; there is nothing to show.
            dismiss();
            return;
        }
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // More than six items cap the list at 5.5 rows of 50dp, which is 550px at a density of 2;
        // six or fewer items wrap their content.
        if (params.items.size() > 6) {
            height = (int) (ViewUtils.dpToPx(getContext(), 50) * 5.5);
        }
        RelativeLayout.LayoutParams p =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        listView.setLayoutParams(p);
        // The adapter works on the params list itself, and an index of -1 from indexOf leaves
        // every row unselected.
        adapter = new SelectorAdapter(getActivity(), params.items, indexOf(params.selectedItem), params.gravity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // An empty or null title hides the whole top bar.
        if (TextUtils.isEmpty(params.title)) {
            topView.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
            titleView.setText(params.title);
        }
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    public void bindView(View view) {
        listView = (ListView) view.findViewById(R.id.popup_list_view);
        topView = view.findViewById(R.id.top);
        titleView = (TextView) view.findViewById(R.id.title);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.popup_common_list;
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = win != null ? win.getAttributes() : null;
        if (windowParams != null) {
            windowParams.windowAnimations = R.style.PopupBottomAnim;
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.width = ScreenUtils.getScreenWidth(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.lf_dialog_theme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the row and refreshes the list before notifying. The listener must be non-null,
        // because it is called without a check.
        adapter.setSelected(position);
        adapter.notifyDataSetInvalidated();
        params.listener.onSelected(position);
        dismiss();
    }

    public static class SelectorArgs {
        private List<HashMap<String, String>> items;
        private HashMap<String, String> selectedItem;
        private OnSelectListener listener;
        private int gravity;
        private String title;
    }

    public static class SelectorAdapter extends BaseAdapter {

        List<HashMap<String, String>> items;
        Context context;
        /**
         * A value of -1 means no row is highlighted.
         */
        int selectedIndex = -1;
        int gravity;

        public SelectorAdapter(Context context, List<HashMap<String, String>> items, int selectedIndex, int gravity) {
            this.items = items;
            this.context = context;
            this.selectedIndex = selectedIndex;
            this.gravity = gravity;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Map.Entry<String, String> getItem(int position) {
            // Each row is the first entry of its map, and getView shows that entry's value.
            return firstEntry(items.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelected(int selected) {
            this.selectedIndex = selected;
        }

        class ViewHolder {
            public TextView textView;
            public ImageView iconView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view stores its holder in its tag, and a reused view gets
            // the holder back from there, so findViewById runs only once per view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = (LayoutInflater.from(context)).inflate(R.layout.popup_list_common_item, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                holder.iconView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setGravity(gravity);
            // The selected row gets the highlight color and a visible icon. Every other row hides
            // the icon explicitly, because a recycled view may still show the previous state.
            if (position == selectedIndex) {
                holder.textView.setTextColor(ViewUtils.getColor(R.color.color2));
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.textView.setTextColor(ViewUtils.getColor(R.color.color5));
                holder.iconView.setVisibility(View.GONE);
            }
            holder.textView.setText(getItem(position).getValue());
            return convertView;
        }
    }

    /**
     * Receives the clicked row position, which is also the index in the items list.
     */
    public interface OnSelectListener {
        void onSelected(int position);
    }
}
