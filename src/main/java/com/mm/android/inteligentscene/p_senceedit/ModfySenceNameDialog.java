/*
 * Lets the user type a name or pick one from a two-column grid of suggestions above a
 * ClearEditText, then hands the result to a NameConfirmListener. The host builds it with the
 * listener, ids, an initial name and a device-mode flag. onCreateView loads six suggestions for
 * scene or device mode, fills the input with the initial name, installs input filters and a text
 * watcher, and wires Confirm and Cancel to the listener. The watcher keeps Confirm enabled and
 * colored only while the trimmed input is non-empty. Closing paths clear the input and hide the
 * soft keyboard.
 */
package com.mm.android.inteligentscene.p_senceedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.adapter.NameAdapter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.utils.MaxLengthInputFilter;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ModfySenceNameDialog extends BaseDialogFragment implements BaseRecyclerAdapter.ImageOptions {

    /**
     * Passed to MaxLengthInputFilter to bound the name's length.
     */
    private final int maxNameLength = 20;
    private TextView confirmTv;
    private TextView cancelTv;
    private TextView hintTv;
    protected NameAdapter nameAdapter;
    private String initialName = "";
    /**
     * The last suggestion tapped. It only fills the input, because Confirm reads the input text
     * instead.
     */
    private String selectedName = "";
    private ClearEditText nameInput;
    private int selectedType;
    /**
     * The suggestion list, owned by this dialog and handed to the adapter. loadNames clears and
     * refills it, and onItemClick positions index into it.
     */
    private List<String> names = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Chooses which set of six suggestions loadNames adds.
     */
    private boolean isDeviceMode = false;
    private int sceneId, position;

    public ModfySenceNameDialog() {
    }

    public interface NameConfirmListener {

        void onNameConfirmed(int type, String name);

        void cancel();
    }

    private NameConfirmListener listener;

    /**
     * A non-default constructor, hence the ValidFragment suppression. Its arguments live only in
     * fields and are not written to instance state.
     */
    public ModfySenceNameDialog(NameConfirmListener listener, int sceneId, int position, String initialName, boolean isDeviceMode) {
        this.listener = listener;
        this.sceneId = sceneId;
        this.position = position;
        this.initialName = initialName;
        this.isDeviceMode = isDeviceMode;
    }

    /**
     * 获取Input框中的Text文字
     *
     * @return Input中的文字
     */
    private String getInputText() {
        if (nameInput != null) {
            return nameInput.getText().toString();
        }
        return "";
    }

    // 修正布局弹窗位置
    private void updateWindowLayout() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            WindowManager.LayoutParams paramsWindow = null;
            // getDialog() or its window can be null here, for example before the dialog is
            // created. The NPE is caught and the update skipped.
            try {
                paramsWindow = getDialog().getWindow().getAttributes();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (paramsWindow == null) {
                return;
            }

            paramsWindow.y = ScreenUtils.dip2px(getContext(), 19.0f);
            int orientation = this.getResources().getConfiguration().orientation;
            // All three orientation branches compute the same width, screen width minus 25dp.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                paramsWindow.width = ScreenUtils.getScreenWidth(getActivity())
                        - ScreenUtils.dip2px(getContext(), 25.0f);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                paramsWindow.width = ScreenUtils.getScreenWidth(getActivity())
                        - ScreenUtils.dip2px(getContext(), 25.0f);
            } else {
                paramsWindow.width = ScreenUtils.getScreenWidth(getActivity())
                        - ScreenUtils.dip2px(getContext(), 25.0f);
            }
            paramsWindow.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getDialog().getWindow().setAttributes(paramsWindow);
        }
    }

    @Override
    public void dismiss() {
        // Clears the input after dismissing and drops the input and progress bar references. After
        // that, clearInput and hideKeyboard do nothing until onCreateView runs again.
        super.dismiss();
        clearInput();
        progressBar = null;
        nameInput = null;

    }

    @Override
    public void onItemClick(ViewGroup parent, View v, int position) {
        // position must be within names. The suggestion replaces the whole input, and setText runs
        // the text watcher on the new text.
        selectedName = names.get(position);
        nameInput.setText(selectedName);
        // Moves the cursor to the end of the new text, and any exception from setSelection is
        // logged and ignored.
        try {
            if (TextUtils.isEmpty(selectedName)) {
                nameInput.setSelection(0);
            } else {
                nameInput.setSelection(nameInput.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Confirm is enabled here based on the raw suggestion, so an empty suggestion disables it.
        ScreenUtils.setViewEnabled(TextUtils.isEmpty(selectedName) ? false : true, confirmTv);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cleared before super, so the input is already empty when the cancel handling runs.
        clearInput();
        super.onCancel(dialog);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the window width, since the screen width changes with rotation.
        updateWindowLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.scene_edit_modify_name_dialog, container, false);
        // Needs getContext(), so it runs here after the fragment is attached rather than in the
        // constructor.
        loadNames();
        cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
        confirmTv = (TextView) v.findViewById(R.id.tv_confirm);
        nameInput = (ClearEditText) v.findViewById(R.id.scene_edit_modify_name_input);
        nameInput.setText(initialName);
        // Sets the initial Confirm state from the raw initial name. The watcher later tests the
        // trimmed text.
        ScreenUtils.setViewEnabled(TextUtils.isEmpty(initialName) ? false : true, confirmTv);
        if (!TextUtils.isEmpty(initialName)) {
            nameInput.setSelection(nameInput.getText().toString().length());
        }
        // The color follows the same emptiness check: c43 with text and c10 without.
        if (nameInput.getText().toString().length() > 0) {
            confirmTv.setTextColor(getResources().getColor(R.color.c43));
        } else {
            confirmTv.setTextColor(getResources().getColor(R.color.c10));
        }
        // The initial name was set before these filters and the watcher were installed, so neither
        // of them processed it. Only later edits go through the regex filter and the length limit.
        InputFilter regexInputFilter = new RegexInputFilter(
                "[\\x{1F300}-\\x{1F5FF}\\x{1F600}-\\x{1F64F}\\x{1F900}-\\x{1F9FF}" +
                        "\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}]");
        nameInput.setFilters(new InputFilter[]{
                regexInputFilter,
                new MaxLengthInputFilter(maxNameLength)});
        nameInput.addTextChangedListener(textWatcher);
        // For an empty start, this runs the newly added watcher once, so Confirm gets its disabled
        // state and c10 color through the watcher.
        if (TextUtils.isEmpty(initialName)) {
            nameInput.setText("");
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel empties the input, shows the grid again, hides the keyboard and notifies
                // the listener. It does not dismiss the dialog itself.
                nameInput.setText("");
                setListVisible(true);
                hideKeyboard();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing without a listener. Otherwise it sends the current input
                // text rather than selectedName, so edits typed after a tap are kept.
                if (listener != null) {
                    setListVisible(true);
                    hideKeyboard();
                    listener.onNameConfirmed(selectedType, getInputText());
                }
            }
        });
        recyclerView = (RecyclerView) v.findViewById(R.id.rcv_name_list);
        // Two suggestions per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        nameAdapter = new NameAdapter(recyclerView);
        nameAdapter.setData(names);
        recyclerView.setAdapter(nameAdapter);
        nameAdapter.setOnItemClickListener(this);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Touches outside the dialog never cancel it.
        getDialog().setCanceledOnTouchOutside(false);
        return v;
    }

    /**
     * Keeps Confirm in step with the text: enabled and c43 when the text is non-empty after
     * trimming, and disabled and c10 when it is empty or only spaces, so "  " disables it.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String name = nameInput.getText().toString();
            ScreenUtils.setViewEnabled(TextUtils.isEmpty(name.trim()) ? false : true, confirmTv);
            if (!TextUtils.isEmpty(name.trim())) {
                confirmTv.setTextColor(getResources().getColor(R.color.c43));
            } else {
                confirmTv.setTextColor(getResources().getColor(R.color.c10));
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // While the input is blank once trimmed, spaces are stripped, so the name cannot start
            // with them. Typing a space into an empty field gives " ", which splits into no parts
            // and resets the text to empty. That setText calls this watcher again, but the new
            // text has no space, so the recursion stops. The cursor is clamped to the shorter
            // text, so start 0 on an emptied field gives 0.
            if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < parts.length; i++) {
                        sb.append(parts[i]);
                    }
                    nameInput.setText(sb.toString());
                    nameInput.setSelection(Math.min(start, nameInput.getText().length()));
                }
            }
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Shows the grid, hides the keyboard and clears any hint before super finishes the
        // dismissal.
        setListVisible(true);
        hideKeyboard();
        if (hintTv != null) {
            hintTv.setVisibility(View.GONE);
            hintTv.setText("");
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the window layout on every resume, once the dialog window exists.
        updateWindowLayout();
    }

    public void clearInput() {
        if (nameInput != null)
            nameInput.setText("");
    }

    public void hideKeyboard() {
        // Returns early when the fragment is detached or the input is gone, as it is after
        // dismiss.
        if (getActivity() == null) {
            return;
        }
        if (nameInput == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the input's window token. A flags value of 0 adds no options.
        manager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }

    public void loadNames() {
        // Cleared first so that repeated view creation does not duplicate entries. getContext()
        // must be non-null, so call this only while the fragment is attached.
        names.clear();
        if (!isDeviceMode) {
            names.add(getContext().getResources().getString(R.string.smart_scene_home));
            names.add(getContext().getResources().getString(R.string.smart_scene_away));
            names.add(getContext().getResources().getString(R.string.smart_scene_goodnigh));
            names.add(getContext().getResources().getString(R.string.smart_scene_holiday));
            names.add(getContext().getResources().getString(R.string.smart_scene_visitor));
            names.add(getContext().getResources().getString(R.string.smart_scene_let_out));
        } else {
            names.add(getContext().getResources().getString(R.string.smart_rules_group_control_front_door));
            names.add(getContext().getResources().getString(R.string.smart_rules_group_control_living_room));
            names.add(getContext().getResources().getString(R.string.smart_rules_group_control_bedroom));
            names.add(getContext().getResources().getString(R.string.smart_rules_group_control_dining_room));
            names.add(getContext().getResources().getString(R.string.smart_rules_group_control_garage));
            names.add(getContext().getResources().getString(R.string.smart_rules_group_control_basement));
        }
    }

    public void setListVisible(boolean isVisible) {
        // Does nothing before the view exists.
        if (recyclerView != null) {
            recyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
