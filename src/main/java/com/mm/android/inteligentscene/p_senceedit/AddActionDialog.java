/*
 * Shows a bottom-anchored list of action types for a scene and sends a tap to the matching picker
 * screen. The host builds it with the action list and a home flag, may seed already chosen actions
 * through setExistingActions, and sets a cancel listener. onCreateView hands the list and the flag
 * to AddActionAdapter and registers this class for its item clicks. A DEVICE entry opens
 * InteligentSceneSelectDeviceActivity with request code 10002, and a USER entry opens
 * SceneNotDisturbActivity with 10001. Both are started from the host activity, so the result lands
 * there, and the dialog then closes itself.
 */
package com.mm.android.inteligentscene.p_senceedit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.adapter.AddActionAdapter;
import com.mm.android.inteligentscene.p_notdisturb.SceneNotDisturbActivity;
import com.mm.android.inteligentscene.p_selecteddevice.InteligentSceneSelectDeviceActivity;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddActionDialog extends BaseDialogFragment implements View.OnClickListener, BaseRecyclerAdapter.ImageOptions {

    /**
     * Starts false. The root view click handler reads it, and onActivityCreated pushes it to the
     * Dialog, so a value set before the dialog exists still takes effect.
     */
    private boolean cancelableOnTouchOutside = false;

    private View rootView;
    private ImageView cancelButton;
    private TextView titleTv;
    private RecyclerView recyclerView;
    /**
     * onItemClick looks up the tapped position in this list, so it must be the same list that was
     * given to the adapter. It is null until the constructor or the restored state provides it.
     */
    private List<ActionInfo> actions;
    private DismissListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    protected AddActionAdapter adapter;
    /**
     * Actions already on the scene, sent to the device selector under DEVICE_SELECT_ACTION_INFOS.
     * It is not written to the instance state, so after recreation it stays empty until
     * setExistingActions is called again.
     */
    private List<ActionInfo> selectedAction = new ArrayList<>();
    /**
     * Passed to the adapter as its muted flag. While the adapter reports muted, USER taps are
     * ignored.
     */
    private boolean isHome;

    public AddActionDialog() {
    }

    /**
     * The framework recreates fragments through the empty constructor, so onCreate restores
     * actions and isHome from the saved bundle instead of relying on these arguments.
     */
    public AddActionDialog(List<ActionInfo> actions, boolean isHome) {
        this.actions = actions;
        this.isHome = isHome;
    }

    public interface DismissListener {
        void onClick();

    }

    /**
     * Attached to the root view in onViewCreated. A tap on the root dismisses only when
     * cancelableOnTouchOutside is set.
     */
    private View.OnClickListener outsideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        }
    };

    /**
     * Runs from onStart, once the dialog window exists. The width is screen width minus 25dp, the
     * height a fixed 320dp, bottom-centered and raised 19dp. For example, on a 1080 px screen
     * where 25dp converts to 75 px, the width is 1005 px.
     */
    private void configureWindow() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(getContext())
                - ScreenUtils.dip2px(getContext(), 25.0f);
        layoutParams.height = ScreenUtils.dip2px(getContext(), 320.0f);
        layoutParams.y = ScreenUtils.dip2px(getContext(), 19.0f);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onItemClick(ViewGroup parent, View v, int position) {
        // A position at or beyond the list size, a null entry or a null type is ignored.
        if (actions != null && actions.size() > position) {
            ActionInfo mActionInfo = actions.get(position);
            if (mActionInfo != null && mActionInfo.getEntityType() != null) {
                // The entity type chooses the destination, and a type that is neither DEVICE nor
                // USER does nothing.
                if (mActionInfo.getEntityType().equals("DEVICE")) {
                    Intent intent = new Intent(getActivity(), InteligentSceneSelectDeviceActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("ACTION_INFO", mActionInfo);
                    b.putString("SELECT_DEVICE_STATE", "action");
                    // The cast holds because selectedAction is an ArrayList, which is
                    // Serializable.
                    b.putSerializable("DEVICE_SELECT_ACTION_INFOS", (Serializable) selectedAction);
                    intent.putExtras(b);
                    // Started from the host activity rather than this fragment, so the activity
                    // receives the 10002 result. Dismissing with allowed state loss lets the close
                    // go through even after the activity has saved its state.
                    getActivity().startActivityForResult(intent, 10002);
                    dismissAllowingStateLoss();
                }

                if (mActionInfo.getEntityType().equals("USER")) {
                    if (adapter != null) {
                        // A muted adapter blocks the USER route completely: no screen opens and
                        // the dialog stays open.
                        if (adapter.isMuted()) {
                            return;
                        }
                    }
                    Intent intent = new Intent(getActivity(), SceneNotDisturbActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("ACTION_INFO", mActionInfo);
                    intent.putExtras(b);
                    getActivity().startActivityForResult(intent, 10001);
                    dismissAllowingStateLoss();
                }

            }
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
        if (savedInstanceState != null) {
            // Restores the list written by onSaveInstanceState, and the unchecked cast relies on
            // that method having stored an ArrayList of ActionInfo. isHome falls back to the
            // current field when the key is absent.
            actions = (List<ActionInfo>) savedInstanceState.getSerializable("ACTIONS");
            isHome = savedInstanceState.getBoolean("IS_HOME", isHome);
        }
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (actions != null) {
            // Copies into an ArrayList so the bundle holds a Serializable list whatever list type
            // the caller passed.
            outState.putSerializable("ACTIONS", new ArrayList<>(actions));
        }
        outState.putBoolean("IS_HOME", isHome);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_action_list_dialog, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.action_list);
        titleTv = (TextView) rootView.findViewById(R.id.function_introduction_title_tv);
        titleTv.setText(getResources().getString(R.string.smart_scene_add_action));
        cancelButton = (ImageView) rootView.findViewById(R.id.cancel_btn);
        // The close icon does not dismiss on its own. It only notifies cancelListener, which
        // decides what happens.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new AddActionAdapter(recyclerView, getContext());
        // The adapter reads the same flag that onItemClick checks through isMuted.
        adapter.setMuted(isHome);
        adapter.setData(actions);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // A color of 0 is fully transparent, so only the inflated layout's own background shows.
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
        view.setOnClickListener(outsideClickListener);
    }

    /**
     * Stores the flag for later use and applies it right away if the dialog already exists. Any
     * exception from the dialog is swallowed.
     */
    public void setCancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;

        try {
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(cancelable);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies into the owned list instead of keeping the caller's reference. A null argument throws
     * from addAll.
     */
    public void setExistingActions(List<ActionInfo> actionInfos) {
        selectedAction.clear();
        selectedAction.addAll(actionInfos);
    }

    /**
     * Updates the flag, which a view built later will use, and also the live adapter if the view
     * already exists.
     */
    public void setMuted(boolean muted) {
        isHome = muted;
        if (adapter != null) {
            this.adapter.setMuted(muted);
        }
    }

    public void setCancelListener(DismissListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
