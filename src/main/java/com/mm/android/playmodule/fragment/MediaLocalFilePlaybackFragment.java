/*
 * Plays one local file in window 0 of the video view, which is the only window this screen uses.
 * The file path is read from the arguments before the title is built. Playback starts once the
 * activity is created. The pause button then moves the window between playing, paused and finished
 * according to its current play state. Play listener callbacks set the state text. The network
 * callbacks do nothing, since nothing here goes over the network.
 */
package com.mm.android.playmodule.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.VideoController;
import com.lorreno.videoview.command.LocalFileCamera;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.presenter.ChannelPlayPresenter;
import com.mm.android.playmodule.utils.FileUtils;
import com.mm.android.playmodule.view.PlaybackPresenter;

import java.util.Collections;

/**
 * Plays a clip saved on the phone (a download or a recorded clip), started by MediaPlayActivity
 * with IS_LOCAL_FILE_PLAY_BACK and "file_path"; it can be paused and resumed.
 */
public class MediaLocalFilePlaybackFragment extends MediaPlayBaseFragment<BasePresenter> implements View.OnClickListener {
    private String filePath;
    private ChannelPlayPresenter playPresenter;
    private TextView stateView;

    public static MediaLocalFilePlaybackFragment newInstance(Bundle args) {
        MediaLocalFilePlaybackFragment fragment = new MediaLocalFilePlaybackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // With no arguments the path is null, and the title and LocalFileCamera are given null.
        filePath = getArguments() == null ? null : getArguments().getString("file_path");
    }

    @Override
    protected PlaybackPresenter createPlaybackPresenter() {
        // Kept in a field because createVideoController binds it to the video view and
        // onActivityCreated starts playback through it.
        playPresenter = new ChannelPlayPresenter();
        return playPresenter;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.play_module_fragment_local_file, group, false);
    }

    @Override
    protected CommonTitle initTitle(View view) {
        CommonTitle title = view.findViewById(R.id.play_module_local_title);
        title.initView(R.drawable.play_module_common_title_back, 0, 0);
        title.setTitleTextCenter(FileUtils.getFileName(filePath));
        return title;
    }

    @Override
    protected LCVideoView initVideoView(View view) {
        return view.findViewById(R.id.play_module_local_video_view);
    }

    @Override
    protected VideoController createVideoController(LCVideoView videoView) {
        playPresenter.bind(videoView);
        return playPresenter;
    }

    @Override
    protected void setupVideoView(LCVideoView videoView) {
        videoView.addPlayListener(this);
    }

    @Override
    protected void initViews(View view) {
        stateView = view.findViewById(R.id.play_module_local_state);
        view.findViewById(R.id.play_module_local_pause).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A single LocalFileCamera fills window 0, which is why onClick and the callbacks only
        // deal with window 0.
        playPresenter.playAll(Collections.singletonList(new LocalFileCamera(filePath)));
    }

    @Override
    public void onClick(View v) {
        // Playing pauses, paused resumes, and finished plays again; any other state, such as
        // loading, ignores the click.
        if (videoView.getPlayState(0) == PlayState.PLAYING) {
            videoView.pause(0);
        } else if (videoView.getPlayState(0) == PlayState.PAUSE) {
            videoView.resume(0);
        } else if (videoView.getPlayState(0) == PlayState.FINISHED) {
            videoView.play(0);
        }
    }

    @Override
    protected void handleFragmentMessage(Message message) {
    }

    @Override
    protected void onNetworkDisconnected(String address) {
    }

    @Override
    protected void onNetworkConnected(String address, String networkType) {
    }

    @Override
    public void onPlayStart(int winId) {
        stateView.setText(R.string.play_module_local_playing);
    }

    @Override
    public void onPause2(int winId) {
        stateView.setText(R.string.play_module_local_paused);
    }

    @Override
    public void onResume2(int winId) {
        stateView.setText(R.string.play_module_local_playing);
    }

    @Override
    public void onPlayFinished(int winId) {
        stateView.setText(R.string.play_module_local_finished);
    }

    @Override
    public void onBadFile(int winId) {
        // Shows the missing-file message for a file the player cannot open.
        stateView.setText(R.string.play_file_unexist);
    }
}
