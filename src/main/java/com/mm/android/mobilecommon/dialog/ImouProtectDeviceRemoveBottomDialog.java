/*
 * Bottom-anchored dialog that lists string keys through FunctionAdapter, lets the user toggle any
 * number of them, and offers remove and cancel buttons. onCreateView reads the key list, title and
 * message from the arguments and wires up the adapter. onItemClick keeps selectedKeys in step with
 * taps and pushes the selection back to the adapter. onStart sizes the window from the measured
 * heights of its views, so the text must be filled in before then. The remove button reports its
 * view id to RemoveClickListener and dismisses, and the caller reads the chosen keys through
 * getSelectedKeys.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.function.FunctionAdapter;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ImouProtectDeviceRemoveBottomDialog extends BaseDialogFragment implements View.OnClickListener, BaseRecyclerAdapter.ImageOptions {

    private View rootView;
    private TextView titleView;
    private TextView messageView;
    private RemoveClickListener buttonClickListener;
    private LinearLayout bottomLayout;
    private TextView removeButton;
    private TextView cancelButton;
    private RecyclerView listView;
    private List<String> buttonKeys;
    private FunctionAdapter adapter;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean cancelOnOutside = false;
    private FrameLayout bottomContainer;
    private int contentLayoutRes;
    private String closeTime;
    /**
     * Cleared in onCreateView, so each newly created view starts with nothing selected.
     */
    private List<String> selectedKeys = new ArrayList<>();

    /**
     * Returns the list the dialog itself changes, not a snapshot, so later taps change what the
     * caller holds.
     */
    public List<String> getSelectedKeys() {
        return selectedKeys;
    }

    /**
     * Set on the fragment's root view in onViewCreated; a tap on the root closes the dialog only
     * when cancelOnOutside is true.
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
     * Replaces the title with an inflated close-time row inside bottomContainer. It returns early
     * unless both the container and a layout resource are present, and the inflated layout must
     * contain a share_close_time TextView.
     */
    private void addCloseTimeView() {
        if (bottomContainer == null || contentLayoutRes == 0) return;
        View contentView = LayoutInflater.from(getContext()).inflate(contentLayoutRes, null);
        TextView timeView = contentView.findViewById(R.id.share_close_time);
        timeView.setText(closeTime);
        bottomContainer.addView(contentView);
        bottomContainer.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Places the window at the bottom centre, 25 dp narrower than the screen and raised 19 dp,
     * with a height summed from its parts measured without constraints.
     */
    private void adjustWindowSize() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2px(getContext(), 25);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.y = ScreenUtils.dp2px(getContext(), 19);
        LogUtils.debug("225650", "当前窗口的高度为" + params.y);
        bottomLayout.measure(0, 0);
        titleView.measure(0, 0);
        messageView.measure(0, 0);
        listView.measure(0, 0);
        // A list measuring over 10 px gets 20 px of slack, otherwise 100 px. Example: bottom 150,
        // title 60, message 80 and list 300 give 150+60+80+320 = 610 px; with a list height of 0
        // the sum is 150+60+80+100 = 390 px.
        params.height = bottomLayout.getMeasuredHeight()
                + titleView.getMeasuredHeight()
                +messageView.getMeasuredHeight()
                +(listView.getMeasuredHeight()>10?listView.getMeasuredHeight()+20:listView.getMeasuredHeight()+100);
        LogUtils.debug("225650", "11111" + bottomLayout.getMeasuredHeight() + "...." + listView.getMeasuredHeight()+"...."+ titleView.getMeasuredHeight()+"...."+messageView.getMeasuredHeight());
        window.setAttributes(params);
    }

    /**
     * Toggles the tapped key: with keys [a, b], tapping a selects it and tapping a again removes
     * it. The whole current selection is then handed to the adapter so it can redraw.
     */
    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        String key = buttonKeys.get(position);
        LogUtils.debug("", "onRecylerViewItemClick" + key);
        if (selectedKeys.contains(key)) {
            selectedKeys.remove(key);
        } else {
            selectedKeys.add(key);
        }
        adapter.updateItems(selectedKeys);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.getDialog().setCanceledOnTouchOutside(cancelOnOutside);
    }


    /**
     * Only the remove button reaches here, because cancel has its own listener. The callback gets
     * the clicked view's id, and the dialog closes whether or not a listener is set.
     */
    @Override
    public void onClick(View v) {
        if (this.buttonClickListener != null) {
            this.buttonClickListener.onButtonClick(v.getId());
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setStyle(0, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        this.rootView = inflater.inflate(R.layout.mobile_common_dialog_device_imou_protect_remove_bottom_layout, parent, false);
        this.titleView = (TextView) this.rootView.findViewById(R.id.dialog_bottom_title);
        this.bottomLayout = (LinearLayout) this.rootView.findViewById(R.id.bottom_layout);
        this.messageView = (TextView) this.rootView.findViewById(R.id.dialog_bottom_message);
        this.listView = (RecyclerView) this.rootView.findViewById(R.id.function_list);
        this.removeButton = (TextView) this.rootView.findViewById(R.id.tv_remove_btn);
        this.cancelButton = (TextView) this.rootView.findViewById(R.id.tv_cancel_btn);

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        removeButton.setOnClickListener(this);
        // Starts each new view with an empty selection, so keys from an earlier view are not
        // carried over.
        selectedKeys.clear();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        listView.setHasFixedSize(true);
        adapter = new FunctionAdapter(listView, getContext());
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        if (getArguments() != null) {
            if (getArguments().containsKey("BUTTON_KEY_LIST")) {
                buttonKeys = getArguments().getStringArrayList("BUTTON_KEY_LIST");
            }
            if (getArguments().containsKey("TITLE")) {
                Object titleObject = getArguments().get("TITLE");
                if (titleObject instanceof Integer) {
                    this.titleView.setText(((Integer) titleObject).intValue());
                } else if (titleObject instanceof String) {
                    this.titleView.setText((String) titleObject);
                }
            } else {
                this.titleView.setVisibility(View.GONE);
            }
            if (getArguments().containsKey("MESSAGE")) {
                Object messageObject = getArguments().get("MESSAGE");
                if (messageObject instanceof Integer) {
                    this.messageView.setText(((Integer) messageObject).intValue());
                } else if (messageObject instanceof String) {
                    this.messageView.setText((String) messageObject);
                }
                // Gravity is read only when a message is present. getInt falls back to
                // Gravity.CENTER only when the stored value is not an int, since the key is known
                // to exist.
                if (getArguments().containsKey("MESSAGE_GRAVITY")) {
                    int gravity = getArguments().getInt("MESSAGE_GRAVITY", Gravity.CENTER);
                    messageView.setGravity(gravity);
                }
            } else {
                this.messageView.setVisibility(View.GONE);
            }
        }

        bottomContainer = rootView.findViewById(R.id.dialog_bottom_title_view2);
        // Done after the argument block, so the adapter receives the key list read from the
        // arguments.
        adapter.setData(buttonKeys);
        addCloseTimeView();
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.mobile_common_corner_white_15));
        return this.rootView;
    }

    /**
     * 点击外部取消对话框
     */
    public void setCancelOnOutside(boolean cancelOnOutside) {
        // Stored for the root-view tap handler and also applied to a live dialog at once, so a
        // call made after creation still takes effect; an exception while applying it is ignored.
        this.cancelOnOutside = cancelOnOutside;
        try {
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(cancelOnOutside);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Forwards the dismissal to dismissListener, when one is held, after the fragment's own
     * handling.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        DialogInterface.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialogInterface);
        }
    }

    /**
     * Sizing runs here because the views and the dialog window both exist by onStart.
     */
    public void onStart() {
        super.onStart();
        adjustWindowSize();
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.setOnClickListener(this.outsideClickListener);
    }

    public void setOnButtonClickListener(RemoveClickListener clickListener) {
        this.buttonClickListener = clickListener;
    }

    public interface RemoveClickListener {
        void onButtonClick(int i);
    }
}
