/*
 * Shows a bottom-anchored five-column grid of scene icons from
 * SmartSceneConstants.helper.getSmartModeOrder and reports the user's pick through
 * IconSelectListener. The host sets the listener and may preselect an icon with setSelectedByName
 * before the view is built. onCreateView copies the icon order into a list, seeds the adapter's
 * selection from selectedIndex, and registers this class for item clicks. A tap records the
 * position, notifies the listener and moves the adapter's highlight. The close icon reports the
 * adapter's current selection, or 0, instead of dismissing.
 */
package com.mm.android.inteligentscene.p_senceedit;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.adapter.IconAdapter;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.utils.ScreenUtils;

import java.util.ArrayList;

public class AddIconDialog extends BaseDialogFragment implements View.OnClickListener, BaseRecyclerAdapter.ImageOptions {

    private boolean cancelableOnTouchOutside = false;
    private View rootView;
    private RecyclerView recyclerView;
    private ImageView cancelButton;
    protected IconAdapter iconAdapter;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * The grid position to highlight when the view is built. It defaults to 0, so the first icon
     * starts selected, and it changes through setSelectedByName and taps.
     */
    private int selectedIndex = 0;
    private int currentSelectIndex = -1;
    private IconSelectListener iconSelectListener;

    public interface IconSelectListener {

        void onIconSelected(int index);
    }

    private View.OnClickListener outsideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        }
    };

    /**
     * Runs from onStart: the width is screen width minus 25dp and the height is two thirds of
     * screen height in integer math, so a 2400 px screen gives 2400 * 2 / 3 = 1600 px. The dialog
     * is bottom-centered and raised 19dp.
     */
    private void configureWindow() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(getContext())
                - ScreenUtils.dip2px(getContext(), 25.0f);
        layoutParams.height = ScreenUtils.getScreenHeight(getContext()) * 2 / 3;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.y = ScreenUtils.dip2px(getContext(), 19.0f);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onItemClick(ViewGroup parent, View v, int position) {
        // position must be below the length of getSmartModeOrder. The listener and the adapter
        // both get the raw position.
        int index = SmartSceneConstants.helper.getSmartModeOrder()[position];
        // Remembered so that a view rebuilt by this instance highlights the same icon.
        this.selectedIndex = position;
        // The listener must be set before any tap, because it is called without a null check.
        this.iconSelectListener.onIconSelected(position);
        IconAdapter adapter = iconAdapter;
        if (adapter != null) {
            adapter.setSelectedIndex(position);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the outside-touch flag now that getDialog() is available.
        getDialog().setCanceledOnTouchOutside(cancelableOnTouchOutside);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_add_icon, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_icon_list);
        cancelButton = (ImageView) rootView.findViewById(R.id.cancel_btn);
        // The close icon commits the current choice rather than dismissing. It reports the
        // adapter's selected index and falls back to 0 when there is no adapter or the index is
        // negative, so -1 becomes 0.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconSelectListener != null) {
                    iconSelectListener.onIconSelected(iconAdapter != null && iconAdapter.getSelectedIndex() >= 0 ? iconAdapter.getSelectedIndex() : 0);
                }
            }
        });
        // Five icons per row, scrolling vertically.
        GridLayoutManager layoutParams = new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutParams);
        recyclerView.setHasFixedSize(true);
        iconAdapter = new IconAdapter(recyclerView);

        ArrayList<Integer> icons = new ArrayList<>();
        int[] iconInt = SmartSceneConstants.helper.getSmartModeOrder();
        // Boxes each icon int into the list the adapter takes, in getSmartModeOrder's order, so
        // grid positions match that array's indices.
        for (int i = 0; i < iconInt.length; i++) {
            icons.add(iconInt[i]);
        }
        if (iconAdapter != null) {
            // Seeded from selectedIndex, which setSelectedByName may have changed before the view
            // was built.
            iconAdapter.setSelectedIndex(selectedIndex);
        }
        iconAdapter.setData(icons);
        recyclerView.setAdapter(iconAdapter);
        iconAdapter.setOnItemClickListener(this);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != dismissListener) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        configureWindow();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Root taps dismiss only when cancelableOnTouchOutside is set.
        view.setOnClickListener(outsideClickListener);
    }

    public void setCancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;

        try {
            if (getDialog() != null) {
                // Stores the flag and applies it now if the dialog exists. Any exception is
                // swallowed.
                getDialog().setCanceledOnTouchOutside(cancelable);
            }
        } catch (Exception e) {
        }
    }

    public void setIconSelectListener(IconSelectListener iconSelectListener) {
        this.iconSelectListener = iconSelectListener;
    }

    /**
     * name must not be null. The index is the name's position in getSmartModeKeys, which runs
     * parallel to the grid's getSmartModeOrder. With no match, selectedIndex keeps its old value;
     * with duplicate names, the last match wins. It only has an effect when called before
     * onCreateView.
     */
    public void setSelectedByName(String name) {
        for (int i = 0; i < SmartSceneConstants.helper.getSmartModeKeys().length; i++) {
            if (name.equals(SmartSceneConstants.helper.getSmartModeKeys()[i])) {
                selectedIndex = i;
            }
        }
    }
}
