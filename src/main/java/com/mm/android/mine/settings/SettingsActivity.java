/*
 * Shows the account settings screen, loads and saves each user's settings, and reports the current
 * cache size. onCreate binds the views, then initSettings fills them from PreferenceHelper and
 * hands most clicks to a SettingsPresenter, and updateItemVisibility hides rows the build does not
 * support. The presenter reaches back through the MineView methods to show pickers, dialogs,
 * progress and the saved notify period. Cache size is computed on a background thread into the
 * shared cacheSize field and shown on the UI thread. clearCache resets the field and label, and
 * confirmClearCache decides whether to ask first by reading that label.
 */
package com.mm.android.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mine.R;
import com.mm.android.mine.settings.contract.MineView;
import com.mm.android.mine.settings.presenter.SettingsPresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerRoundDialog;
import com.mm.android.mobilecommon.file.utils.FileUtils;
import com.mm.android.mobilecommon.task.BackgroundExecutor;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.widget.ImouSwitch;
import com.mm.android.mobilecommon.widget.PeriodSelectDialog;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseFragmentActivity implements MineView {
    private TextView logout, accountSafety;
    private ImouSwitch cellularSwitch;
    private TextView pushStrategy;
    private ImageView btnBack;
    private TextView resetPwd;
    private TextView about;
    private TextView faq, experience;
    private TextView timeBegin, deviceDisplayMode;
    private TextView timeEnd;
    private TextView nextDay;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout advertLayout;
    private RelativeLayout deviceDisplayLayout;
    private ProgressBar clearCacheProgress;
    private TextView totalCacheSize, msgNotifyText;
    private ImouSwitch advertSwitch;
    /**
     * Total cache in MB. It is written by the background task in calculateCacheSize and reset by
     * clearCache, and it keeps its last value if a calculation throws.
     */
    private double cacheSize;
    private RelativeLayout decodeTypeLayout;
    private TextView decodeType;

    /**
     * Prefix for the per-user device list mode key; onResume appends "_" and the user id.
     */
    public static String devListModeKey = "dev_list_mode";
    public SettingsPresenter presenter;

    private void initSettings() {
        // Must come before the setOnClickListener calls below, which all pass this presenter.
        presenter = new SettingsPresenter(this);
        if (true == ProviderLocator.getMessageProvider().isMessageNotifyEnabled()) {
            setNotifyEnabled(true);
            // Stored as "begin-end", each part "H:mm", in the form showNotifyPeriod writes, e.g.
            // "22:00-06:00". An empty value leaves the layout's labels as they are. A non-empty
            // value must contain "-", or notifyTimes[1] is out of range.
            String msgNotifyTime = PreferenceHelper.getInstance(this).getString(ProviderLocator.getAccountProvider().getUserId() + "msgNotifyTime");
            // The per-user key is the user id followed by "msgNotifyTime", the same key
            // showNotifyPeriod writes, so a period saved earlier shows before the presenter's load
            // returns.
            if (!"".equals(msgNotifyTime)) {
                String[] notifyTimes = msgNotifyTime.split("-");
                String begin = notifyTimes[0];
                String end = notifyTimes[1];
                boolean isEndOnNextDay = isEndOnNextDay(begin, end);
                if (isEndOnNextDay) {
                    nextDay.setVisibility(View.VISIBLE);
                } else {
                    nextDay.setVisibility(View.GONE);
                }
                timeBegin.setText(begin);
                timeEnd.setText(end);
            }
        } else {
            setNotifyEnabled(false);
        }
        presenter.loadMsgNotifyConfig();
        if (OemConfigManager.getInstance().isAdvertSupported()) {
            presenter.loadAdvertState();
        }
        //移动3G流量设置
        boolean state = PreferenceHelper.getInstance(this).getBoolean("cellular_allow_always" + ProviderLocator.getAccountProvider().getUserId());
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not write the preference back.
        cellularSwitch.setChecked(state);
        cellularSwitch.setClickable(true);

        btnBack.setOnClickListener(presenter);
        accountSafety.setOnClickListener(presenter);
        msgNotifyText.setOnClickListener(presenter);
        cellularSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Written under the same "cellular_allow_always" plus user id key read above, so
                // the switch state survives restarts per account.
                PreferenceHelper.getInstance(SettingsActivity.this).putBoolean("cellular_allow_always" + ProviderLocator.getAccountProvider().getUserId(), isChecked);
            }
        });
        logout.setOnClickListener(presenter);
        resetPwd.setOnClickListener(presenter);
        pushStrategy.setOnClickListener(presenter);
        about.setOnClickListener(presenter);
        faq.setOnClickListener(presenter);
        deviceDisplayLayout.setOnClickListener(presenter);
        if (OemAppInitializer.getInstance().isOverseas()) {
            faq.setText(getResources().getText(R.string.support_center));
        } else {
            faq.setText(getResources().getText(R.string.me_settings_faq));
        }

        // 用户体验改进
        experience.setOnClickListener(presenter);
        clearCacheLayout.setOnClickListener(presenter);
        advertSwitch.setOnClickListener(presenter);
        // Starts the asynchronous size calculation; the label stays hidden behind the progress bar
        // until the result is posted.
        calculateCacheSize();

        decodeTypeLayout.setOnClickListener(presenter);
        // Any stored value other than "hard_decode" is shown as software decoding. showDecodeTypePicker
        // uses the same mapping.
        decodeType.setText((PreferenceHelper.getInstance(this).getString("decode_type", "hard_decode").equals("hard_decode")) ? getResources().getString(R.string.user_settings_hardware_decoding) : getResources().getString(R.string.user_settings_software_decoding));
    }

    /**
     * Only hides rows and never shows them, so rows keep the visibility set in the layout unless a
     * check fails.
     */
    private void updateItemVisibility() {
        if (!OemConfigManager.getInstance().isUserExperienceSupported()) {
            experience.setVisibility(View.GONE);
        }

        if (!OemAppInitializer.getInstance().isOverseas()) {
            resetPwd.setVisibility(View.GONE);
        }

        if (!OemConfigManager.getInstance().isAdvertSupported()) {
            advertLayout.setVisibility(View.GONE);
        }
    }

    private void findViews() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        accountSafety = (TextView) findViewById(R.id.account_safety);
        cellularSwitch = (ImouSwitch) findViewById(R.id.me_settings_cellular_right_icon);
        logout = (TextView) findViewById(R.id.me_settings_logout);
        resetPwd = (TextView) findViewById(R.id.me_settings_reset_pwd);
        pushStrategy = (TextView) findViewById(R.id.me_settings_user_push_strategy);
        about = (TextView) findViewById(R.id.me_settings_about);
        faq = (TextView) findViewById(R.id.me_settings_faq);
        experience = (TextView) findViewById(R.id.me_settings_experience);
        timeBegin = (TextView) findViewById(R.id.me_settings_time_begin);
        timeEnd = (TextView) findViewById(R.id.me_settings_time_end);
        nextDay = (TextView) findViewById(R.id.me_settings_next_day);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.me_settings_clear_cache);
        clearCacheProgress = (ProgressBar) findViewById(R.id.me_settings_clear_cache_pb);
        totalCacheSize = (TextView) findViewById(R.id.me_settings_total_cache_size);
        advertSwitch = (ImouSwitch) findViewById(R.id.me_settings_advert_icon);
        advertLayout = (RelativeLayout) findViewById(R.id.me_settings_advert);
        deviceDisplayLayout = (RelativeLayout) findViewById(R.id.me_settings_device_display);
        deviceDisplayMode = (TextView) findViewById(R.id.device_display_mode);
        msgNotifyText = (TextView) findViewById(R.id.tv_msg_notify);
        decodeTypeLayout = (RelativeLayout) findViewById(R.id.me_settings_decode_type);
        decodeType = (TextView) findViewById(R.id.decode_type);
    }

    /**
     * Each argument must be "H:mm"; a missing ":" throws ArrayIndexOutOfBoundsException and a
     * non-numeric part throws NumberFormatException. A period ends the next day when the end is
     * not after the begin. For example, "22:00" to "06:00" gives true because 22 > 6, "08:00" to
     * "08:00" gives true because the minutes are equal, and "08:30" to "09:00" gives false.
     */
    public boolean isEndOnNextDay(String begin, String end) {

        String[] beginHourMinute = begin.split(":");
        String[] endHourMinute = end.split(":");

        int beginHour = Integer.parseInt(beginHourMinute[0]);
        int beginMinute = Integer.parseInt(beginHourMinute[1]);
        int endHour = Integer.parseInt(endHourMinute[0]);
        int endMinute = Integer.parseInt(endHourMinute[1]);

        if (beginHour > endHour) {
            return true;
        } else if (beginHour == endHour) {
            // An equal begin and end counts as the next day, so the period covers a full day
            // rather than nothing.
            if (beginMinute >= endMinute) {
                return true;
            }
        }

        return false;
    }

    private void clearCache() {
        try {
            // Any step that throws skips the remaining deletions and the label reset, but the log
            // line below still runs.
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
            FileUtils.deleteFiles(ProviderLocator.getAppProvider().getImageCachePath());
            FileUtils.deleteFiles(ProviderLocator.getAppProvider().getVideoCachePath());
            FileUtils.deleteFiles(ProviderLocator.getAppProvider().getExtraCachePath());
            // cacheSize + "MB" yields "0.0MB", the exact text confirmClearCache treats as an empty
            // cache.
            cacheSize = 0.0;
            totalCacheSize.setText(cacheSize + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.debug("32752", "setting activity clear cache over");
    }

    private void calculateCacheSize() {
        clearCacheProgress.setVisibility(View.VISIBLE);
        totalCacheSize.setVisibility(View.GONE);

        // File sizes are read off the UI thread; only the view updates are posted back through
        // runOnUiThread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File uilCacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
                    String imageCache = ProviderLocator.getAppProvider().getImageCachePath();
                    String videoCache = ProviderLocator.getAppProvider().getVideoCachePath();

                    File imageCacheDir = new File(imageCache);
                    File videoCacheDir = new File(videoCache);
                    // uil设置的缓存
                    double uilCache = calculateDirSizeMb(uilCacheDir);
                    // Rounds to three decimals, e.g. 1.23456 MB becomes 1.235. The same rounding
                    // is repeated for each part before summing.
                    uilCache = Math.round(uilCache * 1000) / 1000d;

                    // 图片缓存文件中的图片大小
                    double imageCacheSize = calculateDirSizeMb(imageCacheDir);
                    imageCacheSize = Math.round(imageCacheSize * 1000) / 1000d;

                    // 视频缓存文件中的视频大小
                    double videoCacheSize = calculateDirSizeMb(videoCacheDir);
                    videoCacheSize = Math.round(videoCacheSize * 1000) / 1000d;

                    cacheSize = uilCache + imageCacheSize + videoCacheSize;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even after an exception, so the progress bar is always replaced by the
                // label, which then shows the previous or initial cacheSize.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearCacheProgress.setVisibility(View.GONE);
                        totalCacheSize.setVisibility(View.VISIBLE);
                        // Shown with one decimal, e.g. 4.235 becomes "4.2MB" in a locale that uses
                        // a dot.
                        totalCacheSize.setText(String.format("%.1f", cacheSize) + "MB");
                    }
                });
            }
        });
    }

    /**
     * 计算文件夹大小
     *
     * @param file 文件
     * @return 大小（MB）
     */
    public static double calculateDirSizeMb(File file) {
        // Sums file lengths recursively in MB (bytes / 1024 / 1024), e.g. a single 3,145,728-byte
        // file gives 3.0. A missing path gives 0, and a directory whose listFiles returns null or
        // empty adds nothing.
        if (!file.exists()) {
            return 0;
        }

        if (file.isDirectory()) {
            double summary = 0;
            File[] children = file.listFiles();
            if (children != null && children.length != 0) {
                for (File child : children) {
                    summary += calculateDirSizeMb(child);
                }
            }

            return summary;
        } else {
            return (file.length() / 1024d / 1024d);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_settings_layout);
        // findViews must run before initSettings, which dereferences the view fields it assigns.
        findViews();
        initSettings();
        updateItemVisibility();
    }

    /**
     * 事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusListener(String msg) {
        // Runs on the main thread because of the annotation, so clearCache can touch views
        // directly. Only the exact string "clearAllUserCache" triggers the clear, after which the
        // app provider is told with true.
        if (msg.equals("clearAllUserCache")) {
            LogUtils.debug("32752", "receive event bus event -> clear cache");
            clearCache();
            ProviderLocator.getAppProvider().onCacheCleared(this, true);
        }
    }

    @Override
    public boolean isNotifyEnabled() {
        return false;
    }

    @Override
    public void showNotifyPeriod(String msg) {
        // A message without "-" falls back to "00:00" to "23:59" and leaves the next-day marker as
        // it was. In both cases the displayed pair is saved as "begin-end" under the per-user key
        // that initSettings reads.
        if (msg.contains("-")) {
            String[] notifyTimes = msg.split("-");
            String begin = notifyTimes[0];
            String end = notifyTimes[1];
            timeBegin.setText(begin);
            timeEnd.setText(end);
            boolean isEndOnNextDay = isEndOnNextDay(begin, end);
            if (isEndOnNextDay) {
                nextDay.setVisibility(View.VISIBLE);
            } else {
                nextDay.setVisibility(View.GONE);
            }
        } else {
            timeBegin.setText("00:00");
            timeEnd.setText("23:59");
        }
        String msgNotifyTime = timeBegin.getText().toString() + "-" + timeEnd.getText().toString();
        PreferenceHelper.getInstance(this).putString(ProviderLocator.getAccountProvider().getUserId() + "msgNotifyTime", msgNotifyTime);
    }

    @Override
    public void confirmClearCache() {
        // Relies on the label text rather than the cacheSize field; exactly "0.0MB" skips the
        // dialog, still runs clearCache, shows an empty-cache toast and posts the reset-photo
        // event.
        final String cacheSize = totalCacheSize.getText().toString();
        final boolean hasCache = !cacheSize.equals("0.0MB");
        if (!hasCache) {
            clearCache();
            toast(R.string.me_setting_clear_cache_null);
            EventBus.getDefault().post(AppFlags.resetPhotoAction);
            return;
        }
        LCAlertDialog.Builder mBuilder = new LCAlertDialog.Builder(SettingsActivity.this);
        // The dialog message appends the displayed size string, e.g. "...4.2MB". The cancel button
        // has no listener, so only confirm clears the cache.
        mBuilder.setTitle(R.string.me_setting_clear_cache).setMessage(getResources().getString(R.string.me_setting_clear_cache_message) + cacheSize).setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int whichBtn, boolean isChecked) {
                try {
                    clearCache();
                    EventBus.getDefault().post(AppFlags.resetPhotoAction);
                } catch (Exception e) {
                }
            }
        });
        mBuilder.create().show(getSupportFragmentManager(), null);
    }


    @Override
    public void showToast(String msg) {
        LCAlertDialog.Builder mBuilder = new LCAlertDialog.Builder(SettingsActivity.this.context);
        // On confirm, resets the "BIND_EMAIL_SUCCESS" preference to false before asking the
        // presenter to reset the account.
        mBuilder.setTitle(R.string.device_settings_exit_tips).setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int whichBtn, boolean isChecked) {
                PreferenceHelper.getInstance(SettingsActivity.this).putBoolean("BIND_EMAIL_SUCCESS", false);
                presenter.resetAccount();
            }
        });
        mBuilder.create().show(((FragmentActivity) SettingsActivity.this.context).getSupportFragmentManager(), null);
    }

    @Override
    public void setNotifyEnabled(boolean enabled) {

    }

    @Override
    public void showPeriodPicker(int beginHour, int beginMinute, int endHour, int endMinute) {

        // The current period goes in through the bundle keys BEGIN_HOUR, BEGIN_MINUTE, END_HOUR
        // and END_MINUTE. The chosen period goes back to the presenter's saveNotifyPeriod, and the
        // dialog is then dismissed.
        PeriodSelectDialog dialog = new PeriodSelectDialog();
        PeriodSelectDialog.OnPeriodSelectedListener listener = new PeriodSelectDialog.OnPeriodSelectedListener() {

            @Override
            public void onPeriodSelected(int beginHour, int beginMinute,
                                 int endHour, int endMinute, BaseDialogFragment dialog) {
                presenter.saveNotifyPeriod(beginHour, beginMinute, endHour, endMinute);
                dialog.dismiss();
            }
        };
        dialog.setOnPeriodSelectedListener(listener);

        Bundle bundle = new Bundle();
        bundle.putInt("BEGIN_HOUR", beginHour);
        bundle.putInt("BEGIN_MINUTE", beginMinute);
        bundle.putInt("END_HOUR", endHour);
        bundle.putInt("END_MINUTE", endMinute);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "PeriodSelectDialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a result Intent updates the labels. Unlike showNotifyPeriod,
        // this path does not write the period to preferences.
        if (requestCode == 1 && data != null) {
            String beginTime = data.getStringExtra("beginTime");
            String endTime = data.getStringExtra("endTime");
            timeBegin.setText(beginTime);
            timeEnd.setText(endTime);
            if (isEndOnNextDay(beginTime, endTime)) {
                nextDay.setVisibility(View.VISIBLE);
            } else {
                nextDay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showDecodeTypePicker() {
        final ArrayList<String> items = new ArrayList<String>(Arrays.asList(getResources().getString(R.string.user_settings_hardware_decoding), getResources().getString(R.string.user_settings_software_decoding)));
        // Index 0 is hardware and 1 is software decoding, matching the item order above. The
        // picker starts on the stored choice, with "hard_decode" as the default.
        final SingleWheelPickerRoundDialog picker = SingleWheelPickerRoundDialog.newInstance("", "", items, PreferenceHelper.getInstance(this).getString("decode_type", "hard_decode").equals("hard_decode") ? 0 : 1);


        picker.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = picker.getSelectedPosition();
                decodeType.setText(items.get(position));
                // Saves the same two values that initSettings reads, so the label and the stored
                // setting stay in step.
                PreferenceHelper.getInstance(picker.getActivity()).putString("decode_type", position == 0 ? "hard_decode" : "soft_decode");
                picker.dismiss();
            }
        });
        picker.show(getSupportFragmentManager(), "SettingsActivity");
    }


    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onReady() {
        showProgressDialog();
    }

    @Override
    public void onHide() {
        hideProgressDialog();
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void setAdvertChecked(boolean isChecked) {
        advertSwitch.setChecked(isChecked);
        // Mirrors the switch into the "ADVERT_STATE" preference each time the presenter sets it.
        PreferenceHelper.getInstance(this).putBoolean("ADVERT_STATE", isChecked);
    }

    @Override
    public void toastError(int resId, int errorCode) {
        toast(resId, errorCode);
    }

    @Override
    public void toastMessage(String resString) {
        toast(resString);
    }

    @Override
    public boolean isAdvertChecked() {
        return advertSwitch.isChecked();
    }

    @Override
    protected void onResume() {
        super.onResume();

        long loginAccountId = ProviderLocator.getAccountProvider().getUserId();
        // Read again on every resume, so a change made on another screen shows on return. A value
        // of 102 shows the small view; any other value shows the big view.
        int mode = PreferenceHelper.getInstance(this).getInt(devListModeKey + "_" + loginAccountId);
        deviceDisplayMode.setText(mode == 102 ? R.string.device_display_small_view : R.string.device_display_big_view);
    }
}
