/*
 * Lets the user pick a gateway scene mode (Home, Away or Disarm) and apply it. A tap on a mode
 * button stores the mode name in sceneMode, and refreshSceneMode then redraws the title, tip,
 * illustration, colors and button selection. Tapping tv_complete submits the mode: Disarm goes
 * straight to presenter.changeSceneMode, while Home and Away go to presenter.confirmSceneMode, and
 * the showConfirmDialog callback's right button calls changeSceneMode. The set*Mode callbacks let
 * the presenter drive the same display, and each color change is mirrored to the host's title bar,
 * so the host must be GatewayModeChangeActivity.
 */
package com.mm.android.devicemodule.devicemainpage.p_mode;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.mvp.contract.GatewayModeChangePresenter;
import com.mm.android.devicemodule.mvp.contract.GatewayModeChangeView;
import com.mm.android.devicemodule.mvp.presenter.GatewayModeChangePresenterImpl;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;

public class GatewayModeChangeFragment<T extends GatewayModeChangePresenter> extends BaseMvpFragment<T> implements GatewayModeChangeView, View.OnClickListener {
    private TextView titleTv;
    private LinearLayout arcModeLayout;
    private RelativeLayout arcModeRy;
    private TextView arcModeTitle;
    private View arcModeBg;
    private ImageView modeTipSetIv;
    protected TextView atHomeBtn;
    protected TextView leaveHomeBtn;
    protected TextView disarmBtn;
    /**
     * Shared by the click handler, the set*Mode callbacks and submitSceneMode; refreshSceneMode
     * treats any value other than Home or Away (compared ignoring case) as disarm.
     */
    private String sceneMode = "";
    private TextView tvComplete;
    private TextView modeTipTv;

    @Override
    protected void initData() {
        // The host activity's Intent carries the device that GatewayModeChangeActivity.start put
        // under "DEVICE_INFO".
        presenter.dispatchIntentData(getActivity().getIntent());
    }

    @Override
    public void initPresenter() {
        this.presenter = (T) new GatewayModeChangePresenterImpl<>(this);
    }

    @Override
    protected void initView(View v) {
        this.titleTv = (TextView) v.findViewById(R.id.title_tv);
        this.modeTipTv = (TextView) v.findViewById(R.id.mode_tip_tv);
        // Lets a tip longer than the view scroll inside it instead of being cut off.
        this.modeTipTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.arcModeTitle = (TextView) v.findViewById(R.id.arc_mode_title);
        this.arcModeLayout = (LinearLayout) v.findViewById(R.id.arc_mode_ly);
        this.arcModeRy = (RelativeLayout) v.findViewById(R.id.arc_mode_ry);
        this.tvComplete = (TextView) v.findViewById(R.id.tv_complete);
        this.arcModeBg = v.findViewById(R.id.arc_mode_bg);
        this.modeTipSetIv = (ImageView) v.findViewById(R.id.mode_tip_set_iv);
        this.atHomeBtn = (TextView) v.findViewById(R.id.mode_at_home_btn);
        this.leaveHomeBtn = (TextView) v.findViewById(R.id.mode_leave_home_btn);
        this.disarmBtn = (TextView) v.findViewById(R.id.mode_disarm_btn);
        // All five clickable views share this fragment as their listener and are told apart by id
        // in onClick.
        this.modeTipSetIv.setOnClickListener(this);
        this.atHomeBtn.setOnClickListener(this);
        this.leaveHomeBtn.setOnClickListener(this);
        this.disarmBtn.setOnClickListener(this);
        this.tvComplete.setOnClickListener(this);
    }

    @Override
    public void setTitle(String title) {
        arcModeTitle.setText(title);
    }

    /**
     * Disarm is applied at once, while Home and Away are sent to confirmSceneMode first. The match
     * is exact, so a name that matches none of the three sends nothing; for example, sceneMode
     * "Away" calls confirmSceneMode("Away").
     */
    public void submitSceneMode(final String sceneMode) {
        if (DHDevice.SceneMode.Disarm.name().equals(sceneMode)) {
            presenter.changeSceneMode(DHDevice.SceneMode.Disarm.name());
        } else if (DHDevice.SceneMode.Away.name().equals(sceneMode)) {
            presenter.confirmSceneMode(DHDevice.SceneMode.Away.name());
        } else if (DHDevice.SceneMode.Home.name().equals(sceneMode)) {
            presenter.confirmSceneMode(DHDevice.SceneMode.Home.name());
        }
    }

    @Override
    public void setDisarmMode(boolean select) {
        // Clearing all three buttons first keeps at most one selected; passing false leaves none
        // selected.
        resetModeButtons();
        // Writing the field here keeps sceneMode in step when the presenter, not a tap, sets the
        // mode, so a later tap on tv_complete submits the mode that is on screen.
        sceneMode = DHDevice.SceneMode.Disarm.name();
        disarmBtn.setSelected(select);
        arcModeRy.setBackgroundColor(getResources().getColor(R.color.arc_mode_disarm));
        // The null check covers a fragment that is not attached; the cast assumes the host is
        // GatewayModeChangeActivity.
        if (getActivity() != null) {
            ((GatewayModeChangeActivity) getActivity()).setRootBackgroundColor(getResources().getColor(R.color.arc_mode_disarm));
        }
    }

    protected void resetModeButtons() {
        atHomeBtn.setSelected(false);
        leaveHomeBtn.setSelected(false);
        disarmBtn.setSelected(false);
    }

    /**
     * Redraws the whole screen from sceneMode. With "Home" it shows the at-home title, tip, color
     * and illustration, selects atHomeBtn and shows the settings icon. With "Away" it does the
     * same for leaving home, and any other value gets the disarm look with the settings icon
     * hidden.
     */
    protected void refreshSceneMode(){
        if (DHDevice.SceneMode.Home.name().equalsIgnoreCase(sceneMode)) {
            setTitle(requireContext().getString(R.string.mobile_common_mode_at_home));
            setTipText(requireContext().getString(R.string.mobile_common_mode_at_home_tip));
            arcModeBg.setBackgroundColor(getResources().getColor(R.color.arc_mode_home));
            setIllustration(R.drawable.mode_illustration_home);
            // setHomeMode resets the buttons and rewrites sceneMode to the Home constant, so a
            // value matched ignoring case is stored in its exact form.
            setHomeMode(true);
            setTipSetVisible(true);
            arcModeRy.setBackgroundColor(getResources().getColor(R.color.arc_mode_home));
            if (getActivity() != null) {
                ((GatewayModeChangeActivity) getActivity()).setRootBackgroundColor(getResources().getColor(R.color.arc_mode_home));
            }
        } else if (DHDevice.SceneMode.Away.name().equalsIgnoreCase(sceneMode)) {
            setTitle(requireContext().getString(R.string.mobile_common_mode_leave_home));
            setTipText(requireContext().getString(R.string.mobile_common_mode_leave_home_tip));
            arcModeBg.setBackgroundColor(getResources().getColor(R.color.arc_mode_away));
            setIllustration(R.drawable.mode_illustration_leave);
            setAwayMode(true);
            setTipSetVisible(true);
            arcModeRy.setBackgroundColor(getResources().getColor(R.color.arc_mode_away));
            if (getActivity() != null) {
                ((GatewayModeChangeActivity) getActivity()).setRootBackgroundColor(getResources().getColor(R.color.arc_mode_away));
            }
        } else {
            setTitle(requireContext().getString(R.string.mobile_common_mode_disalarm));
            setTipText(requireContext().getString(R.string.mobile_common_mode_disalarm_tip));
            arcModeBg.setBackgroundColor(getResources().getColor(R.color.arc_mode_disarm));
            arcModeRy.setBackgroundColor(getResources().getColor(R.color.arc_mode_disarm));
            setIllustration(R.drawable.mode_illustration_disarm);
            // Because setDisarmMode assigns Disarm, any unmatched sceneMode is replaced by the
            // Disarm name here, and a later submit sends Disarm.
            setDisarmMode(true);
            // The settings icon opens GatewayModeConfigActivity, so mode settings can be reached
            // only for Home and Away.
            setTipSetVisible(false);
            if (getActivity() != null) {
                ((GatewayModeChangeActivity) getActivity()).setRootBackgroundColor(getResources().getColor(R.color.arc_mode_disarm));
            }
        }
    }

    @Override
    public void setAwayMode(boolean select) {
        resetModeButtons();
        sceneMode = DHDevice.SceneMode.Away.name();
        leaveHomeBtn.setSelected(select);
        arcModeRy.setBackgroundColor(getResources().getColor(R.color.arc_mode_away));
        if (getActivity() != null) {
            ((GatewayModeChangeActivity) getActivity()).setRootBackgroundColor(getResources().getColor(R.color.arc_mode_away));
        }
    }

    @Override
    public void setIllustration(int res) {
        // The illustration becomes the background of arcModeLayout, replacing the previous one.
        arcModeLayout.setBackground(getResources().getDrawable(res));
    }

    @Override
    public void setHomeMode(boolean select) {
        resetModeButtons();
        sceneMode = DHDevice.SceneMode.Home.name();
        atHomeBtn.setSelected(select);
        arcModeRy.setBackgroundColor(getResources().getColor(R.color.arc_mode_home));
        if (getActivity() != null) {
            ((GatewayModeChangeActivity) getActivity()).setRootBackgroundColor(getResources().getColor(R.color.arc_mode_home));
        }
    }

    /**
     * The title uses the same Home, Away or otherwise-disarm choice as refreshSceneMode; mode is
     * final so that the button listener can capture it.
     */
    @Override
    public void showConfirmDialog(final String mode, String tipMsg) {
        String title;
        if (DHDevice.SceneMode.Home.name().equalsIgnoreCase(mode)) {
            title = getResources().getString(R.string.mobile_common_mode_at_home);
        } else if (DHDevice.SceneMode.Away.name().equalsIgnoreCase(mode)) {
            title = getResources().getString(R.string.mobile_common_mode_leave_home);
        } else {
            title = getResources().getString(R.string.mobile_common_mode_disalarm);
        }

        BaseDialogFragment DialogFragment = new LCAlertDialog.Builder(getActivity())
                .setTitle3(title)
                .setMessage(tipMsg).setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.mobile_common_armed, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        // Only the right (arm) button applies the mode; the left cancel button has
                        // no listener attached.
                        presenter.changeSceneMode(mode);
                    }
                }).create();
        // The dialog's class name serves as its fragment tag.
        DialogFragment.show(getActivity().getSupportFragmentManager(), DialogFragment.getClass().getName());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.mode_tip_set_iv) {
            // Passes the mode shown now as the mode to configure, along with the presenter's
            // device.
            GatewayModeConfigActivity.start(getActivity(), sceneMode, presenter.getDevice());
        } else if (i == R.id.mode_at_home_btn) {
            // Only the local choice changes here; nothing reaches the presenter until tv_complete
            // is tapped.
            sceneMode = DHDevice.SceneMode.Home.name();
            refreshSceneMode();
        } else if (i == R.id.mode_leave_home_btn) {
            sceneMode = DHDevice.SceneMode.Away.name();
            refreshSceneMode();
        } else if (i == R.id.mode_disarm_btn) {
            sceneMode = DHDevice.SceneMode.Disarm.name();
            refreshSceneMode();
        } else if (i == R.id.tv_complete) {
            submitSceneMode(sceneMode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View v = inflater.inflate(R.layout.fragment_arc_mode, container, false);
        return v;
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        final String action = event.getAction();
        if (event instanceof BundleEvent) {
            if (BundleEvent.DEVICE_REFRESH_ACTION.equals(action)) {
                BundleEvent clEvent = (BundleEvent) event;
                Bundle data = clEvent.getBundle();
                String deviceId = data.getString("device_id");
                // A refresh event for another device is ignored; only a matching device_id makes
                // the presenter reload this device.
                if (deviceId.equals(presenter.getDevice().getDeviceId())) {
                    presenter.refreshDevice(deviceId);
                }
            }

        }
    }

    @Override
    public void setTipSetVisible(boolean visible) {
        // GONE also removes the icon's space from the layout, not just its image.
        modeTipSetIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTipText(String tip) {
        modeTipTv.setText(tip);
    }
}
