/*
 * Dialog fragment that slides up from the bottom and shows a list of strings with an optional
 * title, optional content text and a cancel button. ListBottomBuilder collects the adapter, item
 * listener and title; show() then attaches the builder as params and adds the fragment through the
 * activity's support fragment manager. bindView looks up the views, and afterViewBind fills them
 * from params. onActivityCreated and onStart place the window at the bottom at full screen width
 * with a light dim. A plain item listener closes the dialog after each click, while a
 * DismissableItemClickListener can keep it open.
 */
package com.lc.base.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lc.base.BaseDialogFragment;
import com.lc.base.R;
import com.lc.btl.common.dialog.DialogContext;
import com.lc.lib.ui.UiLog;
import com.lc.lib.ui.adapter.BaseListAdapter;
import com.lc.lib.ui.util.ViewUtils;
import com.lc.lib.ui.text.StringUtils;

import core.ui.common.util.ScreenUtils;

import java.util.List;

public class ListBottomDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView contentView;
    private TextView titleView;
    private View topView;

    private ListBottomBuilder params;

    public static ListBottomBuilder builder(FragmentActivity activity){
        return new ListBottomBuilder(activity);
    }
    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        if (params == null) {
            // Recreated by the system without a builder; there is nothing to show.
            dismiss();
            return;
        }
        if (!TextUtils.isEmpty(params.title)) {
            topView.setVisibility(View.VISIBLE);
            // Title and content views are made visible only when they have text; otherwise they
            // keep the visibility the layout gives them.
            titleView.setText(StringUtils.toSpanned(params.title));
        }
        if (!TextUtils.isEmpty(params.content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(StringUtils.toSpanned(params.content));
        }
        try {
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // More than six items cap the list at five and a half rows of 50dp, and the half row
            // shows that the list scrolls. At a density of 2, 50dp is 100px, so the list is 550px
            // tall. Six or fewer items wrap their content.
            if (params.adapter.getItems().size() > 6) {
                height = (int) (ViewUtils.dpToPx(getContext(), 50) * 5.5);
            }
            RelativeLayout.LayoutParams p =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            listView.setLayoutParams(p);
        } catch (Exception e) {
            UiLog.logger.logException(e);
        }
        listView.setAdapter(params.adapter);
        // Without an item listener, rows do not respond to clicks.
        if(params.itemListener!=null){
            listView.setOnItemClickListener(this);
        }

    }

    @Override
    public void bindView(View view) {
        listView = (ListView) view.findViewById(R.id.popup_list_view);
        topView = view.findViewById(R.id.top);
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListBottomDialog.this.dismiss();
                // Lets the adapter return to its initial state when the user cancels.
                if (params.adapter != null) {
                    params.adapter.reset();
                }
            }
        });
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.popup_common_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window win = getDialog().getWindow();
        if (win != null) {
            WindowManager.LayoutParams windowParams = win.getAttributes();
            // Slides the window in from the bottom and stretches it to the full screen width.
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

    public static class ListBottomBuilder {
        private FragmentActivity activity;
        private String title;
        private ItemClickListener itemListener;
        private CancelCallback cancelListener;
        private CommonListAdapter adapter;
        private String content;

        public ListBottomBuilder(FragmentActivity activity){
            this.activity = activity;
        }


        public ListBottomBuilder setAdapter(CommonListAdapter adapter, ItemClickListener itemListener) {
            this.adapter = adapter;
            this.itemListener = itemListener;
            return this;
        }

        public ListBottomBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ListBottomDialog show(){
            ListBottomDialog dialog = new ListBottomDialog();
            dialog.params = this;
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(cancelListener!=null){
                        cancelListener.onCancel(dialog);
                    }
                }
            });
            // Added through the activity's fragment manager under a fixed tag, and made cancelable
            // right after.
            dialog.show(activity.getSupportFragmentManager(), "底部弹出框");
            dialog.setCancelable(true);
            return dialog;
        }
    }

    /**
     * String list adapter whose rows use the given text gravity, highlight the row at
     * selectedIndex, and can take per-row colors from colors.
     */
    public static class CommonListAdapter extends BaseListAdapter<String> {
        /**
         * A value of -1 means no row is selected, so every row gets the normal color.
         */
        protected int selectedIndex = -1;
        protected int gravity;
        /**
         * Each row holds a pair of color strings: index 0 is the row background and index 1 is the
         * text color.
         */
        protected String[][] colors;

        public CommonListAdapter(Context context, List<String> list, int gravity) {
            super(context, R.layout.popup_list_common_item);
            replaceAll(list);
            this.gravity = gravity;
        }

        @Override
        public void bindViewHolder(ViewHolder holder, int position) {
            TextView textView = (TextView) holder.findView(R.id.text);
            ImageView imgView = (ImageView) holder.findView(R.id.img);
            textView.setGravity(gravity);
            String value = getItem(position);
            if (selectedIndex == position) {
                imgView.setVisibility(View.GONE);
                // The icon is hidden in both cases, so only the text color marks the selected row.
                textView.setTextColor(ViewUtils.getColor(R.color.color2));
            } else {
                imgView.setVisibility(View.GONE);
                textView.setTextColor(ViewUtils.getColor(R.color.color5));
            }
            textView.setText(StringUtils.toSpanned(value));

            try {
                // Only positions covered by colors are recolored, and this overrides the selection
                // color. With three pairs, positions 0 to 2 are recolored and position 3 keeps the
                // defaults. A pair with fewer than two entries throws, and the error is logged.
                if (colors != null && colors.length - 1 >= position) {
                    holder.getItemView().setBackgroundColor(ViewUtils.parseColorSafe(colors[position][0]));
                    textView.setTextColor(ViewUtils.parseColorSafe(colors[position][1]));
                }
            } catch (Exception e) {
                UiLog.logger.logError(CommonListAdapter.class.getSimpleName() + "数组长度异常!");
            }
        }
        /**
         * 恢复初始状态
         */
        public void reset() {}
    }

    public interface ItemClickListener {
        void onItemSelected(DialogContext dialog, AdapterView<?> parent, int position);
    }

    /**
     * Item listener that also decides, after each selection, whether the dialog closes.
     */
    public abstract static class DismissableItemClickListener implements ItemClickListener {
        public abstract boolean shouldDismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (params.itemListener != null) {
            params.itemListener.onItemSelected(this, parent, position);
            // Plain listeners always close the dialog after a selection. A dismissable listener
            // keeps it open when shouldDismiss returns false.
            if (params.itemListener instanceof DismissableItemClickListener) {
                if (((DismissableItemClickListener) params.itemListener).shouldDismiss()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The dialog or its window can be missing here, and then no dimming is applied.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Lightens the background dim and applies it with setAttributes so the change takes
        // effect.
        params.dimAmount = 0.2f;
        window.setAttributes(params);
    }

    public interface CancelCallback{
        void onCancel(DialogInterface dialog);
    }
}
