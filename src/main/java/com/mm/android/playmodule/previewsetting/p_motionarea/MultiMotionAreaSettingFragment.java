/*
 * Plays one channel in forced landscape and lets the user edit detection regions drawn over the
 * video. AiDetectionPresenter loads the channel, fetches the regions and saves them. It calls back
 * through RegionListView: setRegionMap fills the RegionAreaView, getAllRegionMap reads it back for
 * saving, and clearRegions closes the screen. Playback goes through the PlayPresenter controller,
 * and this fragment, as LinkageView, receives its play-state, password and network callbacks. Save
 * is enabled only after an edit or a clear, and back asks for confirmation while the presenter
 * reports unsaved changes.
 */
package com.mm.android.playmodule.previewsetting.p_motionarea;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayerPresenter;
import com.lorreno.videoview.VideoController;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.RegionPoint;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.controller.MediaControlView;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.playmodule.presenter.LinkageView;
import com.mm.android.playmodule.presenter.PlayPresenter;
import com.mm.android.playmodule.presenter.PlayerViewBuilder;
import com.mm.android.playmodule.previewsetting.model.AiDetectionModel;
import com.mm.android.playmodule.previewsetting.presenter.AiDetectionPresenter;
import com.mm.android.playmodule.previewsetting.view.RegionListView;
import com.mm.android.playmodule.previewsetting.views.RegionAreaView;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.view.TitleBarPresenterImpl;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Landscape screen that plays one channel and draws the AI detection regions of one type ("human"
 * or "car", the remindRegionPlayType) over it: a tap adds a corner, clear starts again, save sends
 * the regions through AiDetectionPresenter.
 */
public class MultiMotionAreaSettingFragment extends MediaPlayBaseFragment<AiDetectionPresenter<MultiMotionAreaSettingFragment, AiDetectionModel>>
        implements RegionListView, LinkageView, View.OnClickListener, VideoEncryptInputDialog.PasswordCallback, RegionAreaView.RegionChangedListener {
    private RegionAreaView regionView;
    private View saveButton;

    /**
     * The three strings are stored under these keys, and initViews passes the bundle to the
     * presenter.
     */
    public static MultiMotionAreaSettingFragment newInstance(String deviceId, String channelId, String playType) {
        MultiMotionAreaSettingFragment fragment = new MultiMotionAreaSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("channel_id", channelId);
        bundle.putString("remindRegionPlayType", playType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        // The presenter must exist here, since onActivityCreated and onBackPressed read its
        // channel.
        presenter = new AiDetectionPresenter<>(this);
        presenter.loadArguments(getArguments());
    }

    @Override
    protected PlayPresenter createController() {
        return new TitleBarPresenterImpl(this, getClass().getSimpleName());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_multi_motion_area_setting, group, false);
    }

    @Override
    protected LCVideoView findVideoView(View rootView) {
        return rootView.findViewById(R.id.multi_motion_area_play_view);
    }

    @Override
    protected VideoController createVideoController(LCVideoView videoView) {
        // setEnabled(false) turns off zoom, drag, PTZ and talk on the window. Double tap, title,
        // tool bar and border keep their builder defaults.
        return new MediaControlView(videoView, this, this, new PlayerViewBuilder.Builder().setEnabled(false).setActivity(getActivity()).build());
    }

    @Override
    protected void initVideoView(LCVideoView videoView) {
        ((PlayPresenter) getController()).bindVideoView(videoView, this, true, true);
    }

    @Override
    protected void initViewEvents(View rootView) {
        regionView = rootView.findViewById(R.id.multi_motion_area_region_view);
        regionView.setRegionChangedListener(this);
        rootView.findViewById(R.id.multi_motion_area_back_btn).setOnClickListener(this);
        rootView.findViewById(R.id.multi_motion_area_clear_btn).setOnClickListener(this);
        saveButton = rootView.findViewById(R.id.multi_motion_area_save_btn);
        saveButton.setOnClickListener(this);
        // Save starts disabled and is enabled by onRegionChanged or the clear button.
        saveButton.setEnabled(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Orientation sensing is stopped first so the forced landscape is not turned back by the
        // sensor.
        onStopSensor();
        changeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Without a channel nothing is played or fetched.
        if (presenter.getChannel() == null) {
            return;
        }
        ((PlayPresenter) getController()).initialize();
        ((PlayPresenter) getController()).startPlay(presenter.getChannel(), presenter.getDevice(), videoView);
        // Regions are requested after play starts; they arrive through setRegionMap.
        presenter.fetchRegions();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.multi_motion_area_back_btn) {
            // onBackPressed returns true when it has shown the confirm dialog; only when it
            // returns false does the screen close directly.
            if (!onBackPressed() && getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.multi_motion_area_clear_btn) {
            // Clearing leaves an empty region set, and save is enabled so that empty set can be
            // saved.
            regionView.setRegions(null);
            saveButton.setEnabled(true);
        } else if (id == R.id.multi_motion_area_save_btn) {
            presenter.saveRegions();
        }
    }

    @Override
    public void onRegionChanged() {
        saveButton.setEnabled(true);
    }

    /** Unsaved regions are confirmed before leaving. */
    @Override
    public boolean onBackPressed() {
        if (presenter == null || presenter.getChannel() == null || !presenter.hasRegionChanged()) {
            return false;
        }
        // Cancel only closes the dialog. Exit finishes the activity without saving.
        new LCAlertDialog.Builder(getActivity()).setTitle3(getString(R.string.device_manager_settings_not_save))
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButton(getString(R.string.device_manager_exit), new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int buttonType, boolean isChecked) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }).create().show(getChildFragmentManager(), null);
        return true;
    }

    // ---- RegionListView

    /** No channel or type to draw for, or the regions were saved: the screen closes. */
    @Override
    public void clearRegions() {
        if (regionView != null) {
            regionView.setRegions(null);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public HashMap<String, List<RegionPoint>> getAllRegionMap() {
        // Read by the presenter when saving, so it reflects the current edits.
        return regionView.getRegions();
    }

    /** Several regions of one type come as an array of corner arrays: "Zone 1", "Zone 2" ... in order. */
    @Override
    public HashMap<String, List<RegionPoint>> getRegionMapByType(String type) {
        HashMap<String, List<RegionPoint>> map = new HashMap<>();
        try {
            // type is itself the JSON text. For example "[[[0,0],[1,1]],[[2,2]]]" gives Zone 1
            // with two corners and Zone 2 with one. Malformed text keeps the zones parsed before
            // the error.
            JSONArray zones = new JSONArray(type);
            for (int i = 0; i < zones.length(); i++) {
                map.put("Zone " + (i + 1), getRegions(zones.getJSONArray(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /** A region's corners as the device keeps them: [[x, y], ...]. */
    @Override
    public List<RegionPoint> getRegions(String type) {
        List<RegionPoint> points = new ArrayList<>();
        try {
            // A null or empty string gives an empty list. For example "[[0.1,0.2],[0.5,0.6]]"
            // gives corners (0.1, 0.2) and (0.5, 0.6), and on a parse error the corners read so
            // far are returned.
            JSONArray array = new JSONArray(type == null || type.isEmpty() ? "[]" : type);
            for (int i = 0; i < array.length(); i++) {
                JSONArray point = array.getJSONArray(i);
                points.add(new RegionPoint((float) point.getDouble(0), (float) point.getDouble(1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return points;
    }

    @Override
    public void setRegionMap(HashMap<String, List<RegionPoint>> regionMap) {
        // The TreeMap hands the view its zones in string order of their keys rather than hash
        // order.
        regionView.setRegions(new java.util.TreeMap<>(regionMap));
        // Freshly loaded regions match the device, so there is nothing to save until an edit.
        saveButton.setEnabled(false);
    }

    @Override
    public void setSelectable(boolean selectable) {
        // The region view and save are enabled or disabled together.
        regionView.setEnabled(selectable);
        saveButton.setEnabled(selectable);
    }

    // ---- LinkageView and the player

    @Override
    public void onLiveStarted(int winId) {
        ((PlayPresenter) getController()).updatePlayState(this, winId, false);
    }

    @Override
    public void onRecordStart(int winId) {
        // Marks the window playable and closes any open key dialog.
        videoView.setProperty(winId, "lc.player.property.CAN_PLAY", true);
        PlayUtils.dismissEncryptDialog(getActivity());
    }

    @Override
    public void onAudioChanged(int winId) {
        ((PlayPresenter) getController()).checkPlay(videoView, true, this);
    }

    @Override
    public void onPlayStarted(int winId) {
        // Play start runs the same checkPlay(videoView, true, this) as an audio change.
        onAudioChanged(winId);
    }

    @Override
    public void onFullScreenChanged(int winId, boolean isFullScreen) {
        // Opens the key input dialog for the window, with this fragment receiving the password or
        // cancel.
        PlayUtils.showEncryptInputDialog(getActivity(), this, winId, true, true, 0);
    }

    @Override
    public void onPasswordInput(int winId, String password) {
        ((PlayPresenter) getController()).playWithPassword(videoView, winId, presenter.getDevice(), presenter.getChannel(), password);
    }

    @Override
    public void cancel() {
        PlayUtils.dismissEncryptDialog(getActivity());
    }

    @Override
    public PlayerPresenter getPlayerHelper() {
        // The player helper is the video controller made in createVideoController.
        return getVideoController();
    }

    @Override
    protected void handleFragmentMessage(Message message) {
    }

    @Override
    protected void onNetworkDisconnected(String address) {
        ((PlayPresenter) getController()).handleNetworkDisconnected(videoView, address);
    }

    @Override
    protected void onNetworkConnected(String address, String networkType) {
        ((PlayPresenter) getController()).checkPlay(videoView, false, this);
    }

    @Override
    public void onPause() {
        // Playback stops before the base fragment's own pause handling.
        videoView.stop(0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PlayPresenter) getController()).checkPlay(videoView, false, this);
    }
}
