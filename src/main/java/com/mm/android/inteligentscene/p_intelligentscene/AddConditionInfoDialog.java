/*
 * A bottom-anchored dialog that lists condition types from conditions through ConditionAdapter. A
 * tap picks the target screen by the row's entity type, packs the extras that screen reads, starts
 * it from the hosting activity and dismisses the dialog. The list survives re-creation through the
 * saved instance state. Cancel only tells dismissListener and leaves dismissal to it. A tap on an
 * unknown type does nothing and the dialog stays open.
 */
package com.mm.android.inteligentscene.p_intelligentscene;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.adapter.ConditionAdapter;
import com.mm.android.inteligentscene.p_geofence.GeofenceGuideActivity;
import com.mm.android.inteligentscene.p_geofence.GeofenceMapActivity;
import com.mm.android.inteligentscene.p_selecteddevice.InteligentSceneSelectDeviceActivity;
import com.mm.android.inteligentscene.p_senceedit.InteligentSceneEditActivity;
import com.mm.android.inteligentscene.p_timing.InteligentTimingActivity;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the condition type of a new scene: MANUAL opens the editor for a manual scene, DEVICE
 * the device picker, GEOINTO / GEOOUTOF the geofence map (after its guide on first use), TIMING
 * the timing screen. The screen opened is started from the activity with request code 10002, so
 * the scene page reloads when the editor reports a save.
 */
public class AddConditionInfoDialog extends BaseDialogFragment implements BaseRecyclerAdapter.ImageOptions {

    /**
     * This is called from the cancel button, and the dialog does not dismiss itself there.
     */
    public interface DismissListener {
        void onClick();
    }

    /**
     * The constructor's list is used directly, not copied. After re-creation the system calls the
     * no-argument constructor, so this starts empty and onCreate refills it from the saved state.
     */
    private final List<ConditionInfo> conditions;
    private DismissListener dismissListener;
    /**
     * This is read in onStart, so a change made while the dialog is showing takes effect at its
     * next start.
     */
    private boolean cancelOnTouchOutside = true;

    public AddConditionInfoDialog() {
        this(new ArrayList<ConditionInfo>());
    }

    public AddConditionInfoDialog(List<ConditionInfo> conditions) {
        this.conditions = conditions;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state exists only on re-creation, so a fresh dialog keeps its list unchanged and a
        // recreated one gets the saved rows appended to its empty list.
        if (savedInstanceState != null && savedInstanceState.getSerializable("CONDITIONS") != null) {
            conditions.addAll((List<ConditionInfo>) savedInstanceState.getSerializable("CONDITIONS"));
        }
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The rows are copied into an ArrayList so the bundle gets a Serializable list whatever
        // list type was passed in.
        outState.putSerializable("CONDITIONS", new ArrayList<>(conditions));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_action_list_dialog, container, false);
        ((TextView) rootView.findViewById(R.id.function_introduction_title_tv)).setText(R.string.smart_scene_add_condition);
        rootView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onClick();
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.action_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ConditionAdapter adapter = new ConditionAdapter(recyclerView, getContext());
        // The adapter shares this list, so row positions match the indexes checked in onItemClick.
        adapter.setData(conditions);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // A transparent window background lets only the layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the screen width less 25 dp. For example, at density 3 that is 75 px, so a
        // 1080 px screen gives a 1005 px dialog.
        params.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dip2px(getContext(), 25.0f);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // This drops out-of-range positions and null rows before any screen is picked.
        if (position < 0 || position >= conditions.size() || conditions.get(position) == null) {
            return;
        }
        ConditionInfo condition = conditions.get(position);
        String type = condition.getEntityType();
        Bundle bundle = new Bundle();
        Intent intent;
        // For MANUAL no condition is passed, only the editor mode.
        if ("MANUAL".equals(type)) {
            intent = new Intent(getActivity(), InteligentSceneEditActivity.class);
            bundle.putString("SCENE_EDIT_MODE", "scene");
        } else if ("DEVICE".equals(type)) {
            intent = new Intent(getActivity(), InteligentSceneSelectDeviceActivity.class);
            bundle.putString("SELECT_DEVICE_STATE", "condition");
            bundle.putSerializable("CONDITION_INFO", condition);
        } else if ("GEOINTO".equals(type) || "GEOOUTOF".equals(type)) {
            long userId = ProviderLocator.getAccountProvider().getUserId();
            // The default is true, so the guide appears until GeofenceGuideActivity stores false
            // under this user's key. Each account therefore sees it once.
            boolean showGuide = PreferenceHelper.getInstance(getActivity()).getBoolean("isShowGeofenceGuide_" + userId, true);
            // The guide passes these same extras on to the map when the user taps next.
            intent = new Intent(getActivity(), showGuide ? GeofenceGuideActivity.class : GeofenceMapActivity.class);
            // Only the mode: the map returns a condition it is handed to the page that opened it,
            // and sends a new one on to the scene editor.
            bundle.putSerializable("GEO_MODE", type);
        } else if ("TIMING".equals(type)) {
            intent = new Intent(getActivity(), InteligentTimingActivity.class);
            bundle.putSerializable("CONDITION_INFO", condition);
        } else {
            // An unknown type returns here, so nothing is started and the dialog stays open.
            return;
        }
        intent.putExtras(bundle);
        // Starting from the activity sends the result with code 10002 to the activity rather than
        // to this dialog, which is gone by the time the result arrives.
        getActivity().startActivityForResult(intent, 10002);
        // Allowing state loss keeps the dismissal from throwing if the activity's state was saved
        // while the new screen was launching.
        dismissAllowingStateLoss();
    }
}
