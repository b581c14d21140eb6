/*
 * Records a voice clip of up to ten seconds while the user holds a button, then lets them replay
 * it, discard it, or upload it. Touches post start and stop messages to a main-looper handler.
 * Starting checks the microphone permission, then runs a ten-second animator that scrolls the wave
 * view and drives the button progress and the timer, while native capture appends chunks to
 * audioChunks. When that animator ends, capture stops and finishRecording merges the chunks,
 * writes them to a cache file and shows the review controls. Play reads that file through a
 * MediaPlayer beside a second animator, and next uploads the merged bytes through the presenter,
 * whose success opens the rename screen.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorreno.common.AudioCapture;
import com.lorreno.common.AudioCaptureListener;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_alarmsound.QuickRingPresenterImpl;
import com.mm.android.devicemodule.devicemanager.constract.ChannelConfigView;
import com.mm.android.devicemodule.devicemanager.constract.MessageView;
import com.mm.android.devicemodule.devicemanager.views.QuickResponseRecordButton;
import com.mm.android.devicemodule.devicemanager.views.WaveView;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCRoundAlertDialog;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class QuickRingRecordFragment<T extends ChannelConfigView> extends
        BaseMvpFragment<T> implements MessageView, CommonTitle.OnTitleClickListener, View.OnClickListener {
    private CommonTitle titleBar;
    private TextView pressHintText;
    private TextView timeText;
    private QuickResponseRecordButton recordButton;
    private ImageView cancelButton;
    private Button nextButton;
    private ImageView playButton;
    private PermissionHelper permissionHelper;
    private ObjectAnimator recordAnimator;
    private List<byte[]> audioChunks;
    private int marginStart;
    private long recordedDuration;
    private ObjectAnimator playAnimator;
    private float waveWidth;
    private MediaPlayer mediaPlayer = null;
    private boolean playing = false;
    private WaveView waveView;
    private TextView descriptionText;

    static {
        // Loads the native library behind AudioCapture once, when the class is first loaded and
        // before any capture call.
        System.loadLibrary("AudioCapture");
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(long duration) {
        // Clamps to the ten-second recording limit, so the timer never reads past 00:10:00.
        if (duration > 10000L) {
            duration = 10000L;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        // the value is a duration, not a point in time
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Worked example: 3456 ms formats as "00:03", and hundredths = 456 / 10 = 45, giving
        // "00:03:45"; 1050 ms gives 50 / 10 = 5, padded to "00:01:05".
        long hundredths = duration % 1000L / 10L;
        return dateFormat.format(duration) + (hundredths < 10L ? ":0" : ":") + hundredths;

    }

    //合并成整段音频
    private byte[] mergeAudioData() {
        // Null only before resetUi first runs; after resetUi or startRecording the list is empty
        // instead, so callers check both null and zero length.
        if (audioChunks == null) {
            return null;
        }
        // Two passes: the first sums the lengths so the result is allocated once, the second
        // copies in capture order. Chunks of 320 and 160 bytes give a 480-byte array, with the
        // second chunk starting at offset 320.
        int length = 0;
        for (byte[] chunk : audioChunks) {
            length += chunk.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] chunk : audioChunks) {
            System.arraycopy(chunk, 0, result, offset, chunk.length);
            offset += chunk.length;
        }
        return result;
    }

    private void openRenameFragment(String url) {
        // Resets this screen before hiding it, so coming back through the back stack shows a fresh
        // record state. The url is added to this fragment's own arguments, which must already be
        // set, as newInstance does.
        resetUi();
        CustomResponseRingRenameFragment fragment = new CustomResponseRingRenameFragment();
        Bundle arguments = getArguments();
        arguments.putString("url", url);
        fragment.setArguments(arguments);
        // Hiding rather than replacing keeps this fragment alive under the rename screen, and the
        // back-stack entry lets back return to it.
        getParentFragmentManager().beginTransaction()
                .hide(QuickRingRecordFragment.this)
                .add(R.id.comment, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @SuppressLint("SetTextI18n")
    private void resetUi() {
        // Returns every control to the pre-record state: wave scrolled back, timer zeroed, record
        // button enabled with its touch listener re-attached (finishRecording detaches it), player
        // released, review controls hidden.
        titleBar.setTitleRight(0);
        waveView.setTranslationX(0f);
        descriptionText.setText(R.string.quick_response_press_start_hint);
        timeText.setTextColor(getResources().getColor(R.color.c41));
        timeText.setText("00:00:00");
        recordButton.setEnabled(true);
        recordButton.setOnTouchListener(touchListener);
        recordButton.reset();
        if (mediaPlayer != null) {
            stopPlayback();
        }
        playing = false;
        updatePlayIcon();
        playButton.setEnabled(false);
        setControlsVisible(false);
        // A fresh empty list, which mergeAudioData turns into a zero-length array until capture
        // adds chunks.
        audioChunks = new ArrayList();
    }

    /**
     * Switches between recording and review layouts; the record button and press hint always take
     * the opposite visibility of play, cancel and next, and INVISIBLE keeps their layout space.
     */
    private void setControlsVisible(boolean visible) {
        playButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        cancelButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        recordButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        nextButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        pressHintText.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * openRenameFragment later writes into these arguments, so the bundle passed here must not be
     * null.
     */
    public static QuickRingRecordFragment newInstance(Bundle bundle) {
        QuickRingRecordFragment fragment = new QuickRingRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Call after every change to playing so the icon matches it.
     */
    private void updatePlayIcon() {
        if (playing) {
            playButton.setImageResource(R.drawable.quickresponse_btn_pause);
        } else {
            playButton.setImageResource(R.drawable.quickresponse_btn_play);
        }
    }

    /**
     * Uploads nothing when no audio was captured. Playback and its animation are stopped before
     * the presenter call, whose success comes back through onUploadSuccess.
     */
    private void submitRecording() {
        byte[] data = mergeAudioData();
        if (data != null && data.length > 0) {
            stopPlayback();
            cancelPlayAnimation();
            presenter.uploadRecording(data);
        }
    }

    /**
     * Confirming finishes the activity and drops the recording; cancel only dismisses. The dialog
     * is shown only while the fragment is attached.
     */
    private void showExitDialog() {
        BaseDialogFragment dialogFragment = new LCRoundAlertDialog.Builder(getActivity())
                .setMessage(R.string.quick_response_not_save_hint)
                .setTitle(R.string.common_notice)
                .setPositiveButton(R.string.device_manager_exit, new LCRoundAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(LCRoundAlertDialog dialog, int which, boolean keep) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();
        if (getActivity() != null) {
            dialogFragment.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * Confirming discards the take: the play animation is cancelled, resetUi releases the player
     * and empties the chunks, then a toast confirms.
     */
    private void showClearDialog() {
        BaseDialogFragment dialogFragment = new LCRoundAlertDialog.Builder(getActivity())
                .setMessage(R.string.device_detail_add_quick_responses_clear_tip)
                .setTitle(R.string.common_notice)
                .setPositiveButton(R.string.common_delete, new LCRoundAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(LCRoundAlertDialog dialog, int which, boolean keep) {
                        cancelPlayAnimation();
                        resetUi();
                        showToastInfo(R.string.common_delete_success);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();
        if (getActivity() != null) {
            dialogFragment.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * The player is built from the cache file that saveAudioFile wrote. After stopPlayback it is
     * null and gets rebuilt; after natural completion the same player is started again without
     * preparing.
     */
    private void startPlayback() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override  // android.media.MediaPlayer$OnCompletionListener
                    public void onCompletion(MediaPlayer mp) {
                        // Clears the flag and icon so the next tap starts playback again; the play
                        // animator runs on its own clock.
                        playing = false;
                        updatePlayIcon();
                    }
                });
                String pathName = ProviderLocator.getAppProvider().getCachePath();
                File file = new File(pathName, "a.aac");
                mediaPlayer.setDataSource(file.getPath());
                mediaPlayer.prepare();
            }
            mediaPlayer.start();
        } catch (IOException ignored) {
        }
    }

    /**
     * Releases and nulls the player so the next startPlayback builds a new one; does nothing when
     * no player exists.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void initData() {
        // The presenter reads its data from the host activity's intent rather than from this
        // fragment's arguments.
        presenter.dispatchIntentData(getActivity().getIntent());
    }

    @Override
    public void initPresenter() {
        // The presenter gets this fragment as its view and later calls onUploadSuccess on it.
        presenter = (T) new QuickRingPresenterImpl<>(this);
    }

    @Override  // com.mm.android.mobilecommon.widget.CommonTitle$OnTitleClickListener
    public void onCommonTitleClick(int button) {
        // Only button 0 is handled. With more than one back-stack entry it pops; otherwise it
        // leaves at once when nothing was recorded and asks first when audio exists.
        if (button == 0) {
            if (getParentFragmentManager().getBackStackEntryCount() > 1) {
                getParentFragmentManager().popBackStack();
            } else if (mergeAudioData() == null || mergeAudioData().length <= 0) {
                getActivity().finish();
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    protected void initView(View v) {
        // Start margin for the wave view, applied below.
        marginStart = ScreenUtils.getHorizontalOffset(getActivity());

        titleBar = v.findViewById(R.id.device_setting_title);
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, 0);
        titleBar.setOnTitleClickListener(this);

        playButton = v.findViewById(R.id.play_btn);
        cancelButton = v.findViewById(R.id.cancel_btn);
        recordButton = v.findViewById(R.id.record_btn);
        descriptionText = v.findViewById(R.id.description_record_ring);
        nextButton = v.findViewById(R.id.btn_next);
        pressHintText = v.findViewById(R.id.quick_response_press_hint);
        timeText = v.findViewById(R.id.tv_time);

        playButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        waveView = v.findViewById(R.id.ring_img);
        // The wave view is sized to the background bitmap's width, and both animators scroll by
        // that same width, so a full take moves exactly one image width.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ring_bg_gif);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) waveView.getLayoutParams();
        layoutParams.width = bitmap.getWidth();
        layoutParams.setMarginStart(marginStart);
        waveView.setLayoutParams(layoutParams);
        waveWidth = bitmap.getWidth();
        // resetUi needs every view looked up above.
        resetUi();
        permissionHelper = new PermissionHelper(getActivity());
    }

    @Override  // com.mm.android.devicemodule.devicemanager.constract.MessageView
    public void onUploadSuccess(String url) {
        openRenameFragment(url);
    }

    /**
     * Only re-enables the record button if recording was never started. Cancelling a running animator fires its end
     * listener, which stops capture and posts this message again. A second call must therefore be
     * harmless.
     */
    public void finishRecording() {
        if (recordAnimator != null) {
            recordAnimator.cancel();
            // The chunks captured before the cancel decide the result: none resets the screen;
            // otherwise the take is saved and the review controls replace the record button.
            byte[] bytes = mergeAudioData();
            if (bytes == null || bytes.length <= 0) {
                resetUi();
            } else {
                saveAudioFile();
                setControlsVisible(true);
                recordButton.setEnabled(true);
                recordButton.complete();
                // Detached so a new press cannot start another take until resetUi attaches the
                // listener again.
                recordButton.setOnTouchListener(null);
                playButton.setEnabled(true);
            }
        } else {
            // Undoes the disable the touch listener applied on release.
            recordButton.setEnabled(true);
        }
    }

    @Override
    public void onResultCode(int code) {
        super.onResultCode(code);
    }

    @SuppressLint("SetTextI18n")
    void startPlayAnimation() {
        timeText.setTextColor(getResources().getColor(R.color.c10));
        timeText.setText("00:00:00");
        float currentFloat = 0f;
        waveView.setTranslationX(currentFloat);
        float waveWidth = this.waveWidth;
        if (playAnimator != null) {
            playAnimator.cancel();
            playAnimator = null;
        }
        playAnimator = ObjectAnimator.ofFloat(waveView, "translationX", new float[]{currentFloat, -waveWidth});
        playAnimator.addListener(new AnimatorListenerAdapter() {
            @Override  // android.animation.AnimatorListenerAdapter
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                timeText.setText(formatTime(recordedDuration));
            }
        });
        playAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override  // android.animation.ValueAnimator$AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue("translationX");
                if (value != null) {
                    // Shows elapsed play time, not the translation value.
                    timeText.setText(formatTime(playAnimator.getCurrentPlayTime()));
                }
            }
        });
        playAnimator.setDuration(recordedDuration);
        playAnimator.start();
    }

    /**
     * One record animator is reused across takes: it is built with its listeners and a ten-second
     * duration on the first call, and later calls cancel it before restarting.
     */
    public void startRecording() {
        timeText.setTextColor(getResources().getColor(R.color.c10));
        float waveWidth = this.waveWidth;
        String value = "translationX";
        if (recordAnimator != null) {
            recordAnimator.cancel();
        } else {
            // Progress is position / -waveWidth: with a width of 600 and a position of -150, the
            // button shows 0.25.
            recordAnimator = ObjectAnimator.ofFloat(waveView, value, new float[]{0f, -waveWidth});
            recordAnimator.addListener(new AnimatorListenerAdapter() {
                @Override  // android.animation.AnimatorListenerAdapter
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Runs both at the ten-second limit and on cancel. It stops native capture and
                    // posts a single stop message, removing any pending one first, so
                    // finishRecording runs on the handler.
                    AudioCapture.stop();
                    descriptionText.setText(R.string.quick_response_complete_hint);
                    recordButton.complete();
                    messageHandler.removeMessages(MSG_STOP_RECORD);
                    messageHandler.sendEmptyMessage(MSG_STOP_RECORD);
                }
            });
            recordAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override  // android.animation.ValueAnimator$AnimatorUpdateListener
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object animatedValue = animation.getAnimatedValue("translationX");
                    if (animatedValue != null) {
                        float position = (Float) animatedValue;
                        recordButton.setProgress(position / -waveWidth);
                        // Elapsed animator time is kept as the take length and later sets the
                        // playback animator's duration.
                        recordedDuration = recordAnimator.getCurrentPlayTime();
                        timeText.setText(formatTime(recordedDuration));
                    }
                }
            });
            recordAnimator.setDuration(10000L);
        }
        recordAnimator.start();
        // A new list for each take, so audio from an earlier take is never merged in.
        audioChunks = new ArrayList();
        AudioCapture.create(8000, 16, 26);
        AudioCapture.setListener(new AudioCaptureListener() {
            @Override
            public void onAudioCapture(byte[] bytes, int i) {
                // Chunks are kept in arrival order, and each chunk's length is fed to the wave
                // view.
                audioChunks.add(bytes);
                waveView.addWave(bytes.length);
                LogUtils.debug("onAudioCapture2222", "---------" + bytes.length);
            }
        });
        AudioCapture.start();
        descriptionText.setText(R.string.quick_response_release_stop_hint);
    }

    /**
     * Cancelling fires the play animator's end listener, which sets the timer to the recorded
     * duration.
     */
    void cancelPlayAnimation() {
        if (playAnimator != null) {
            playAnimator.cancel();
        }
    }

    /**
     * Replaces any earlier cache file with the merged bytes. startPlayback reads the same path and
     * onDestroy deletes it; IO errors are only logged.
     */
    public void saveAudioFile() {
        String pathName = ProviderLocator.getAppProvider().getCachePath();
        File file = new File(pathName, "a.aac");
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(mergeAudioData());
            bufferedOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        // Play toggles: stopping releases the player and cancels the animation, starting restarts
        // both from zero. Cancel asks before discarding, and next uploads.
        int id = v.getId();
        if (id == R.id.play_btn) {
            if (playing) {
                playing = false;
                stopPlayback();
                cancelPlayAnimation();
            } else {
                playing = true;
                startPlayAnimation();
                startPlayback();
            }
            updatePlayIcon();
        } else if (id == R.id.cancel_btn) {
            showClearDialog();
        } else if (id == R.id.btn_next) {
            submitRecording();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quick_sound_record_dm, container, false);
    }

    @Override
    public void onDestroy() {
        // Stops capture, releases the player, cancels both animators (whose end listeners still
        // run) and deletes the cache file.
        AudioCapture.stop();
        if (mediaPlayer != null) {
            stopPlayback();
        }
        if (recordAnimator != null) {
            recordAnimator.cancel();
        }
        if (playAnimator != null) {
            playAnimator.cancel();
        }
        String pathName = ProviderLocator.getAppProvider().getCachePath();
        File ringBytesFile = new File(pathName, "a.aac");
        if (ringBytesFile.exists()) {
            ringBytesFile.delete();
        }
        super.onDestroy();
    }

    /**
     * handleMessage compares against the literal values of these two codes.
     */
    private final int MSG_START_RECORD = 1298;
    private final int MSG_STOP_RECORD = 1297;
    /**
     * Runs start and stop requests from the touch listener and the record animator's end listener
     * on the main thread. Stop calls finishRecording. Start records only when RECORD_AUDIO is
     * granted; otherwise it requests the permission with an empty callback, so the user must press
     * again.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override  // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i = msg.what;
            if (i == 1297) {
                finishRecording();
            } else {
                if (i != 1298) {
                    return;
                }

                if (!permissionHelper.hasPermission("android.permission.RECORD_AUDIO")) {
                    permissionHelper.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, new PermissionCallback() {
                        @Override
                        public void onPermissionResult() {
                        }
                    });
                } else {
                    startRecording();
                }
            }
        }
    };
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override  // android.view.View$OnTouchListener
        public boolean onTouch(View v, MotionEvent event) {
            // Every event returns true, so this view keeps receiving the rest of the gesture after
            // the down.
            boolean running = true;
            // On down (0), a start message is posted unless a take is already running.
            if (event.getAction() == 0) {
                if (recordAnimator != null && recordAnimator.isRunning()) {
                    return running;
                }

                recordButton.setPressed(running);
                messageHandler.removeMessages(MSG_START_RECORD);
                messageHandler.sendEmptyMessage(MSG_START_RECORD);
            } else if (event.getAction() == 1 || event.getAction() == 3) {
                messageHandler.removeMessages(MSG_STOP_RECORD);
                messageHandler.sendEmptyMessage(MSG_STOP_RECORD);
                recordButton.setPressed(false);
                recordButton.setEnabled(false);

            }

            return running;
        }
    };

}
