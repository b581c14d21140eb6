/*
 * Full-screen viewer for the pictures of an alarm message, with optional paging between several
 * pictures, decryption with a password, saving or sharing, and a jump to live play. Arguments are
 * read in onCreate, views are built in onCreateView, and refreshImages then picks either the
 * single PhotoView or the JazzyViewPager, fetching picture URLs from the message API when none
 * were passed. Image loads run through ThumbnailLoadingListener with a key derived from
 * cloudPassword; their callbacks set the shared loadFailed flag and show or hide lockedIcon.
 * Tapping the lock opens the password dialog, and onPasswordInput reloads the page through
 * ImageLoadListener, which stores a working password back into cloudPassword.
 */
package com.mm.android.playmodule.alarmimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.Cancelable;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.file.utils.FileCopyUtils;
import com.mm.android.mobilecommon.file.utils.FileUriUtils;
import com.mm.android.mobilecommon.utils.ActivityUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.mobilecommon.widget.jazzyviewpager.OutlineContainer;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.popup.SaveSharePopup;
import com.mm.android.playmodule.dialog.MediaPlayGuideTapDialog;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.utils.FileUtils;
import com.mm.android.playmodule.utils.PasswordUtils;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.playmodule.utils.ThumbnailLoadingListener;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.settings.AppSettingsApi;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;

public class ImageAlarmFragment extends BaseFragment implements ViewPager.OnPageChangeListener, VideoEncryptInputDialog.PasswordCallback {
    /**
     * Message being shown; it can be replaced at runtime when the user picks another message from
     * the popup.
     */
    private UniAlarmMessageInfo alarmMessage;
    /**
     * Pending picture-URL request in paging mode; kept so a later refresh or onDestroyView can
     * cancel it.
     */
    private MessageHandler handler;
    private DisplayImageOptions displayOptions;
    private SaveSharePopup.ActionCallback actionListener;
    private SaveSharePopup.LoadCallback loadListener;
    private SaveSharePopup.PopupCallback<UniAlarmMessageInfo> messageListener;
    /**
     * Fallback URL used when picUrls and the message thumbnail give nothing, and the URL shown in
     * single-image mode.
     */
    private String singleImageUrl;
    private String deviceSnCode;
    /**
     * Comes from the message's own list, so detail results copied into it also change the list
     * held by alarmMessage when both are the same object.
     */
    private List<String> picUrls;// 当前的图片
    private PhotoView photoView;

    private ImagePagerAdapter pagerAdapter;

    private TextView pageIndexView, pictureMakingView;
    private Button goLiveButton;

    private View rootView;


    /**
     * Package-private because ImageLoadListener writes it after a typed password succeeds; later
     * page loads derive their decrypt key from it.
     */
    String cloudPassword;
    /**
     * Shared by all load callbacks: true after a decrypt error on the visible image, false after
     * success or a page change. While true, saving is refused and tapping the lock opens the
     * password dialog.
     */
    boolean loadFailed = false;
    JazzyViewPager pager;
    ImageView lockedIcon;
    /**
     * When false, one picture is shown and details are fetched only if no URL is known; when true,
     * the pager is used and the URL list may be requested.
     */
    private boolean messageSwitchSupported = false;


    // 使用输入的密码重新加载图片
    private void loadImage(String url, String password, String deviceSn,
                           final PhotoView target, final int position) {
        // Unlike loadPageImage, decrypts with the password just typed and reports through
        // ImageLoadListener, which on success saves that password as cloudPassword.
        FileUtils.displayImage(url, new ImageViewAware(target, false), getDisplayOptions(),
                new SimpleImageLoadingListener() {
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        target.setImageBitmap(loadedImage);
                        // The tag marks the view as holding a loaded bitmap rather than a
                        // placeholder.
                        target.setTag("IMAGE_LOADING_COMPLETE");

                    }

                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        target.setImageResource(R.drawable.play_module_common_defaultcover_big);
                    }
                }, new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(password),
                        deviceSn, new ImageLoadListener(this,
                        position, deviceSn, password))
        );
    }

    // 弹出输入密码框
    private void showEncryptDialog(int item) {
        // The dialog needs a live activity; password callbacks can arrive after the fragment is
        // detached.
        if (!isFragmentActive()) {
            return;
        }
        // The item passed here comes back as inputCode in onPasswordInput, so the password is
        // applied to that page.
        PlayUtils.showEncryptInputDialog(getActivity(), this, item,
                PlayUtils.getDefaultPassword(getDeviceSn()), false);
    }

    /**
     * Loads one pager page with the stored cloud password; the error and success callbacks only
     * act for the page currently selected, since the pager also builds neighbouring pages.
     */
    private void loadPageImage(final int position, final PhotoView target) {

        String url = getImageUrl(position);
        // A null URI makes the loader show the empty-URI placeholder configured in
        // getDisplayOptions.
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(null, new ImageViewAware(target, false), getDisplayOptions());
        } else {

            FileUtils.displayImage(url, new ImageViewAware(target, false), getDisplayOptions(),
                    new SimpleImageLoadingListener() {
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            target.setImageBitmap(loadedImage);
                            target.setTag("IMAGE_LOADING_COMPLETE");

                        }

                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            target.setImageResource(R.drawable.play_module_common_defaultcover_big);
                        }
                    }, new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(cloudPassword), deviceSnCode, new PasswordUtils.PlayerLoadCallback() {
                @Override
                public void onError(final int e) {
                    // 判断当前是否是当前位置
                    if (position != pager.getCurrentItem()) {
                        return;
                    }
                    LogUtils.info("", "onError" + e);

                    // The error is recorded before the activity check so saveImage still refuses
                    // even if the icon cannot be shown.
                    loadFailed = true;

                    if (!isFragmentActive()) {
                        return;
                    }
                    // Loader callbacks may not run on the main thread, so the view change is
                    // posted to it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lockedIcon.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onSuccess(String password) {
                    // 判断当前是否是当前位置
                    if (position != pager.getCurrentItem()) {
                        return;
                    }
                    LogUtils.info("", "onSuccess");

                    loadFailed = false;

                    if (!isFragmentActive()) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lockedIcon.setVisibility(View.GONE);
                        }
                    });
                }
            })
            );
        }


    }

    /**
     * Prefers the serial number from the arguments and falls back to the message's device id; null
     * when neither is set.
     */
    final String getDeviceSn() {
        return TextUtils.isEmpty(deviceSnCode) ?
                (alarmMessage != null ? alarmMessage.getDeviceId() : null) : deviceSnCode;
    }

    /**
     * Order of lookup: the picture list at position, else the message thumbnail, else
     * singleImageUrl, else "". For example, with an empty list, no thumbnail and singleImageUrl
     * "u", every position yields "u". The index is not range-checked against the list.
     */
    private String getImageUrl(int position) {
        String url = null;
        if (null != picUrls && picUrls.size() != 0) {
            url = picUrls.get(position);
        } else {
            url = null == (alarmMessage) ? null : alarmMessage.getThumbUrl();
        }

        // An empty or null URL from the first two sources falls through to the single-image URL.
        if (TextUtils.isEmpty(url)) {
            url = null == (this.singleImageUrl) ? "" : this.singleImageUrl;
        }
        return url;
    }

    /**
     * Built once and reused; disk caching must stay on because copyCachedImage reads the saved
     * file back from the loader's disk cache.
     */
    private DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.play_module_common_defaultcover_big)
                    .showImageOnLoading(R.drawable.play_module_common_defaultcover_big)
                    .showImageOnFail(R.drawable.play_module_common_defaultcover_big)
                    .considerExifParams(true)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .build();
        }
        return displayOptions;
    }

    private View getRootView() {
        return rootView;
    }

    /**
     * The first argument is the target folder from copyCachedImage, so the result is a full path.
     * It joins the folder, a millisecond timestamp, the serial, the tag twice, a two-digit year
     * code and a month-to-second stamp, ending in .jpg.
     */
    private String buildSaveFileName(String nvrName, String deviceSNCard, String modification) {
        Date curDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss", Locale.US);
        // getYear counts years from 1900, so this is years since 1900 minus 114; %02d pads it to
        // at least two digits.
        int year = curDate.getYear() - 115 + 1;
        String targetYear = String.format(Locale.US, "%02d", year);
        String totalName = nvrName + df.format(curDate) + "_"
                + deviceSNCard + "_" + modification + "_" + modification + targetYear + formatter.format(curDate) + ".jpg";

        return totalName;
    }

    /**
     * Async callbacks use this to avoid touching views or the activity once the fragment has been
     * removed.
     */
    final boolean isFragmentActive() {
        if (getActivity() == null) {
            return false;
        }
        return isAdded();
    }

    private void openLivePlay() {
        if (alarmMessage == null) {
            return;
        }
        // The channel is looked up by device and child id; a null result means it is no longer in
        // the device list, so a toast is shown instead.
        DHChannel channel = ProviderLocator.getDeviceManagerApi().getChannel(alarmMessage.getDeviceId(), alarmMessage.getChildId());
        if (null != channel) {
            PlayUtils.startPlay(getActivity(), channel.getDeviceId(), channel.getUuid());
        } else {
            showToastRes(R.string.mobile_common_bec_device_has_deleted);
        }
    }

    /**
     * Finds and wires every view, then calls refreshImages, which needs pager, photoView,
     * lockedIcon and the text views to exist.
     */
    private void initViews(View rootView) {
        pager = (JazzyViewPager) rootView.findViewById(R.id.img_pager);
        pager.addOnPageChangeListener(this);
        pager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);

        ImageView rightBtn = (ImageView) rootView.findViewById(R.id.tv_more);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                showMoreDialog();
            }
        });
        goLiveButton = (Button) rootView.findViewById(R.id.btn_go_live_play);
        // Made visible here but refreshImages hides it again right away; only showSingleImage with
        // no URL shows it.
        goLiveButton.setVisibility(View.VISIBLE);
        goLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                openLivePlay();
            }
        });
        pictureMakingView = (TextView) rootView.findViewById(R.id.tv_play_picture_making);

        // The adapter is attached only in showPagerView, so the pager stays empty in single-image
        // mode.
        pagerAdapter = new ImagePagerAdapter();

        photoView = (PhotoView) rootView.findViewById(R.id.photo_view);

        lockedIcon = (ImageView) rootView.findViewById(R.id.iv_locked_state);
        lockedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                // The lock only opens the dialog after a decrypt error; the dialog is tied to the
                // current page index.
                if (loadFailed) {
                    showEncryptDialog(pager.getCurrentItem());
                }
            }
        });

        pageIndexView = (TextView) rootView.findViewById(R.id.tv_page_index);

        ImageView saveButton = (ImageView) rootView.findViewById(R.id.tv_save);
        ImageView shareButton = (ImageView) rootView.findViewById(R.id.tv_download);

        // This button passes true, which copyCachedImage treats as a share; the other button
        // passes false and saves to the snapshot folder.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                saveImage(true);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                saveImage(false);
            }
        });

        CommonTitle title = (CommonTitle) rootView.findViewById(R.id.title);
        title.setIconLeft(R.drawable.common_nav_back);
        // Without a message the title falls back to the device serial from the arguments.
        title.setTitleTextCenter(alarmMessage == null ? deviceSnCode : alarmMessage.getName());
        title.setTextColorCenter(R.color.c43);
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                if (position == CommonTitle.ID_LEFT) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().finish();
                }
            }
        });
        title.setVisibleBottom(View.GONE);
        // The title bar is drawn transparent over the image.
        title.setBackgroundColor(title.getResources().getColor(R.color.play_module_transparent));

        refreshImages();
    }

    /**
     * Starts by hiding the placeholder text and live button; showSingleImage turns them back on if
     * no URL is available.
     */
    private void refreshImages() {
        pictureMakingView.setVisibility(View.GONE);
        goLiveButton.setVisibility(View.GONE);
        if (!messageSwitchSupported) {  // 不支持切换的话  直接显示当前一张
            setPageIndexText("");
            // Details are fetched only when no picture URL is known yet and there is a message to
            // ask about; meanwhile the placeholder is shown.
            if (TextUtils.isEmpty(getImageUrl(0)) && alarmMessage != null) {
                LogUtils.info("ImageAlarmFragment", "return not support switch");
                if (pager != null) {
                    showSingleImage();
                }
                showLoading(R.layout.play_module_common_progressdialog_layout);
                // The user may dismiss this spinner; the handler is not stored, so only the
                // isFragmentActive check guards a late reply.
                setLoadingCancelable(true);
                ProviderLocator.getMessageApi().requestAlarmMessageDetail(alarmMessage.getDeviceId(), alarmMessage.getChildId(), alarmMessage.getId(), alarmMessage.getAlarmMessageType(), new MessageHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (!isFragmentActive()) {
                            LogUtils.info("ImageAlarmFragment", "return !isFragmentActive");
                            return;
                        }
                        dismissLoading();
                        // what == 1 is the success code for the detail request; any other value
                        // keeps the single-image view.
                        if (msg.what == 1) {
                            UniAlarmMessageInfo detailInfo = (UniAlarmMessageInfo) msg.obj;
                            if (detailInfo == null) {
                                if (pager != null) {
                                    showSingleImage();
                                }
                                return;
                            }
                            List<String> urls = detailInfo.getPicurlArray();
                            if (urls == null || urls.size() == 0) {
                                // With no picture list, the detail's thumbnail is copied into the
                                // message so getImageUrl(0) returns it when picUrls is empty, and
                                // that becomes singleImageUrl.
                                alarmMessage.setThumbUrl(detailInfo.getThumbUrl());
                                picUrls = alarmMessage == null ? new ArrayList<String>() : alarmMessage.getPicurlArray();
                                singleImageUrl = getImageUrl(0);
                                if (pager != null) {
                                    showSingleImage();
                                }
                                return;
                            }
                            // The list is refilled in place so the adapter, which reads picUrls,
                            // sees the new entries.
                            alarmMessage.setPicurlArray(urls);
                            picUrls.clear();
                            picUrls.addAll(urls);
                            singleImageUrl = getImageUrl(0);
                            if (pager != null) {
                                showPagerView();
                            }

                        } else {
                            if (pager != null) {
                                showSingleImage();
                            }
                        }
                    }
                });
            } else {
                if (pager != null) {
                    showSingleImage();
                }
            }
        } else {
            // URLs passed in go straight to the pager; otherwise the single view is shown while
            // the list is requested.
            if (picUrls != null && picUrls.size() != 0) {
                showPagerView();
            } else {
                showSingleImage();
                // Cancels any earlier request so two replies cannot both rebuild the pager.
                Cancelable mCancelable = handler;
                if (mCancelable != null) {
                    mCancelable.cancel();
                    handler = null;
                }
                handler = new MessageHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (!isFragmentActive()) {
                            return;
                        }
                        dismissLoading();
                        setLoadingCancelable(true);

                        // An empty or failed reply leaves the single-image view in place.
                        if (msg.what == 1) {
                            List<String> urls = (List<String>) msg.obj;
                            if (urls != null && urls.size() != 0) {
                                alarmMessage.setPicurlArray(urls);
                                picUrls.clear();
                                picUrls.addAll(urls);
                                singleImageUrl = getImageUrl(0);
                                showPagerView();
                            }
                        }
                    }
                };
                LogUtils.info("ImageAlarmFragment", "return support switch");
                showLoading(R.layout.play_module_common_progressdialog_layout);
                // Unlike the detail request, this spinner cannot be cancelled by the user until
                // the reply arrives.
                setLoadingCancelable(false);

                // The reply goes to the stored handler, which onDestroyView cancels.
                ProviderLocator.getMessageApi().requestPicUrls(alarmMessage, handler);
            }
        }

    }

    /**
     * Called from onDestroyView so the message counts as read once the viewer closes; the type
     * argument is the ordinal of the Channel child type.
     */
    private void markMessageRead() {
        if (alarmMessage == null) {
            return;
        }
        List<Long> msgIds = new ArrayList<>();
        msgIds.add(alarmMessage.getId());
        ProviderLocator.getMessageApi().markMessagesRead(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), msgIds);
    }

    /**
     * Expected keys are those read in parseArguments: IS_MESSAGE_SWITCH_SUPPORT, DEVICE_SNCODE,
     * CLOUD_PASSWORD, MESSAGE_INFO and SINGLE_IMAGE_URL.
     */
    public static ImageAlarmFragment newInstance(Bundle params) {
        ImageAlarmFragment instance = new ImageAlarmFragment();
        instance.setArguments(params);
        return instance;
    }

    private void saveImage(boolean share) {
        // An undecrypted image cannot be saved; the user is asked to decrypt first.
        if (loadFailed) {
            showToastRes(R.string.play_module_alarm_image_decode_first);
            return;
        }
        // Nothing happens unless setActionListener was called; that listener receives the saved or
        // failed result.
        if (actionListener != null) {
            String selectedUrl = null;
            // Picks the URL of the current page, e.g. page 1 of 3 gives picUrls[1]; an index past
            // the list or an empty list falls back to singleImageUrl.
            if (picUrls != null && picUrls.size() > 0) {
                int selectedIndex = pager == null ? 0 : pager.getCurrentItem();
                if (picUrls.size() > selectedIndex) {
                    selectedUrl = picUrls.get(selectedIndex);
                } else {
                    selectedUrl = this.singleImageUrl;
                }
            } else {
                selectedUrl = this.singleImageUrl;
            }

            copyCachedImage(selectedUrl, deviceSnCode, share, actionListener);
        }

    }

    /**
     * The file is copied from the loader's disk cache, so the image must already have been loaded
     * under the same URL. The file goes to the share folder when sharing and to the snapshot folder when
     * saving. Every failure, a cache miss included, reaches the callback as onTimeout.
     */
    private void copyCachedImage(String imageUrl, String deviceSn, boolean share, final SaveSharePopup.ActionCallback callback) {
        AppSettingsApi settings = ProviderLocator.getAppSettingsApi();
        final String folder;
        if (share) {
            folder = settings.getShareFolder();
        } else {
            folder = settings.getSnapshotFolder();
        }
        // The serial is tagged with "L"; the full name format is in buildSaveFileName.
        final String saveFile = buildSaveFileName(folder, deviceSn, "L");
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "";
        }
        DiscCacheAware cacheAware = ImageLoader.getInstance().getDiskCache();
        File cacheFile = null;
        if (null != cacheAware) {
            cacheFile = cacheAware.get(imageUrl);
        }

        // loadFailed is checked again here, so a stale cached undecrypted file is never copied.
        if (cacheFile == null || loadFailed) {
            ActivityUtils.runOnUiThread(getActivity(), new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTimeout();
                    }
                }
            });
            return;
        }

        // Any exception from copying or scanning ends in onTimeout, the same as a cache miss.
        try {
            FileCopyUtils.copy(cacheFile, new File(saveFile));
            FileUtils.scanFile(null, saveFile);

            ActivityUtils.runOnUiThread(getActivity(), new Runnable() {
                @Override
                public void run() {
                    // For a share, the chooser is opened and onSaved is not called.
                    if (share) {
                        shareImage(saveFile);
                    } else {
                        if (callback != null) {
                            callback.onSaved();
                        }
                    }
                }
            });

        } catch (Exception e) {
            ActivityUtils.runOnUiThread(getActivity(), new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTimeout();
                    }
                }
            });
        }


    }

    /**
     * An empty or null text hides the indicator instead of showing a blank label.
     */
    private void setPageIndexText(String text) {
        if (pageIndexView != null) {
            if (TextUtils.isEmpty(text)) {
                pageIndexView.setVisibility(View.GONE);
            } else {
                pageIndexView.setVisibility(View.VISIBLE);
                pageIndexView.setText(text);
            }
        }
    }


    /**
     * Dialog cancel only closes the dialog; loadFailed and the lock icon stay as they were.
     */
    @Override
    public void cancel() {
        PlayUtils.closePasswordDialog(getActivity());
    }

    /**
     * inputCode is the page position the dialog was opened for; if that page's view is not
     * registered with the pager, the single photoView is reloaded instead.
     */
    @Override
    public void onPasswordInput(int inputCode, String password) {
        String url = getImageUrl(inputCode);
        String deviceSn = getDeviceSn();
        PhotoView target = (PhotoView) pager.getViewForPosition(inputCode);
        if (null != target) {
            loadImage(url, password, deviceSn, target, inputCode);
        } else {
            loadImage(url, password, deviceSn, photoView, inputCode);
        }
    }

    /**
     * A visible password dialog consumes the first back press; otherwise the activity is finished
     * and false is returned.
     */
    @Override
    public boolean onBackPressed() {
        if (PlayUtils.isEncryptDialogShowing(getActivity())) {
            PlayUtils.closePasswordDialog(getActivity());
            return true;
        }
        getActivity().finish();
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load listener must be set before onCreate to receive onLoad.
        if (loadListener != null) {
            loadListener.onLoad();
        }
        // sync is true because views do not exist yet; initViews calls refreshImages after
        // inflation.
        parseArguments(getArguments(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.play_module_image_alarm_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Releases everything tied to this view: marks the message read, closes the dialog, clears the
     * error flag, tells the load listener and cancels a pending URL request.
     */
    @Override
    public void onDestroyView() {
        markMessageRead();

        PlayUtils.closePasswordDialog(getActivity());

        loadFailed = false;
        if (loadListener != null) {
            loadListener.onUnload(true);
        }

        if (handler != null) {
            handler.cancel();
            handler = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Sets the index text, e.g. position 2 of 5 pictures gives "3/5"; with one picture or none it
     * is hidden.
     */
    @Override
    public void onPageSelected(int position) {
        if (picUrls != null && picUrls.size() > 1) {
            setPageIndexText((position + 1) + "/" + picUrls.size());
        } else {
            setPageIndexText("");
        }
        LogUtils.info("", "onPageSelected");

        // Error state belongs to the previous page, so it is cleared before the new page reloads
        // and reports its own result.
        loadFailed = false;

        lockedIcon.setVisibility(View.GONE);
        // The page is reloaded even though instantiateItem already loaded it, so the lock icon
        // reflects this page's own decrypt result.
        PhotoView target = (PhotoView) pager.getViewForPosition(position);
        if (null != target) {
            loadPageImage(position, target);
        } else {
            // 当为null时 加载当前的可见view
            loadPageImage(position, photoView);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setActionListener(SaveSharePopup.ActionCallback actionListener) {
        this.actionListener = actionListener;
    }

    public void setLoadListener(SaveSharePopup.LoadCallback loadListener) {
        this.loadListener = loadListener;
    }

    public void setMessageListener(SaveSharePopup.PopupCallback<UniAlarmMessageInfo> messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * A null bundle finishes the activity. With sync false the view is refreshed at once, which
     * requires the views to exist already.
     */
    public void parseArguments(Bundle args, boolean sync) {
        if (args == null) {
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
            return;
        }
        messageSwitchSupported = args.getBoolean("IS_MESSAGE_SWITCH_SUPPORT");
        deviceSnCode = args.getString("DEVICE_SNCODE");
        cloudPassword = args.getString("CLOUD_PASSWORD");
        alarmMessage = (UniAlarmMessageInfo) args.getSerializable("MESSAGE_INFO");
        // Without a message the list is a new empty list; otherwise it is the message's own list
        // object.
        picUrls = alarmMessage == null ? new ArrayList<String>() : alarmMessage.getPicurlArray();
        singleImageUrl = args.getString("SINGLE_IMAGE_URL");
        if (!sync) {
            refreshImages();
        }
    }

    /**
     * Needs a message and a fragment manager; the popup lets the user save or share and pick
     * another message.
     */
    private void showMoreDialog() {
        if (alarmMessage == null) {
            return;
        }
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return;
        }
        SaveSharePopup pop = new SaveSharePopup(getActivity(), -1, -1, null);
        pop.show(getActivity().getSupportFragmentManager(), getActivity());
        String deviceSn = alarmMessage.getDeviceId();
        String deviceName = ProviderLocator.getDeviceCacheApi().getDeviceName(deviceSn);
        String tempDeviceName;
        // The cached device name is used when known, otherwise the raw device id.
        if (TextUtils.isEmpty(deviceName)) {
            tempDeviceName = deviceSn;
        } else {
            tempDeviceName = deviceName;
        }
        LogUtils.info("ImageAlarm", alarmMessage.getId() + "");
        pop.setDeviceName(tempDeviceName);
        // Single-image mode gives the popup the one URL; paging mode gives it the whole message.
        if (!messageSwitchSupported) {
            pop.setImageUrl(singleImageUrl, deviceSn);
        } else {
            pop.setMessage(alarmMessage);
        }

        pop.setPopupCallback(new SaveSharePopup.PopupCallback<UniAlarmMessageInfo>() {
            @Override
            public void onMessageSelected(UniAlarmMessageInfo info, boolean badProfile, String cloudPassword) {
                if (info == null) {
                    return;
                }
                // Choosing the same message only updates the password and error flag and reloads.
                if (!info.equals(alarmMessage)) {
                    DHDevice theDevice = ProviderLocator.getDeviceManagerApi().getDevice(info.getDeviceId());
                    if (theDevice == null) {
                        return;
                    }
                    boolean localImage =  ProviderLocator.getDeviceModuleApi().isNewDeviceModule(theDevice) ? UniAlarmMessageType.notOpenedDoor.name().equalsIgnoreCase(info.getAlarmMessageType()) : DHDevice.DeviceType.DB10.name().equals(theDevice.getType()) && TextUtils.equals("stream","picture");
                    // When true, the chosen message is shown in this fragment; otherwise this
                    // fragment is popped and the choice is passed to messageListener.
                    if (localImage) {
                        alarmMessage = info;
                        loadFailed = badProfile;
                        ImageAlarmFragment.this.cloudPassword = cloudPassword;
                        picUrls = alarmMessage.getPicurlArray();
                        refreshImages();
                    } else {
                        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStack();
                        }
                        if (messageListener != null) {
                            messageListener.onMessageSelected(info, badProfile, cloudPassword);
                        }
                    }
                } else {
                    loadFailed = badProfile;
                    ImageAlarmFragment.this.cloudPassword = cloudPassword;
                    refreshImages();
                }

            }
        });
        // This callback belongs to the popup and is separate from actionListener, which saveImage
        // uses.
        pop.setActionCallback(new SaveSharePopup.ActionCallback() {
            @Override
            public void onSaved() {
                showToastRes(R.string.common_saved_to_my_file);
            }

            @Override
            public void onTimeout() {
                showToastRes(R.string.mobile_common_bec_common_timeout);
            }
        });
        pop.showAtLocation(getRootView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // The guide is shown only while its preference flag is unset, in paging mode and with
        // guides enabled; the same key is given to the dialog.
        if (!PreferenceHelper.getInstance(getActivity()).getBoolean("media_play_is_cover_preview_guide_shown") && messageSwitchSupported && OemConfigManager.getInstance().isGuideEnabled()) {
            BaseDialogFragment guideTapDialog = new MediaPlayGuideTapDialog.Builder()
                    .setGravity(Gravity.CENTER).setOffset(0).setImage(R.mipmap.play_module_guide_videotape_slide)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP).setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setPreferenceKey("media_play_is_cover_preview_guide_shown")
                    .build();
            guideTapDialog.show(getActivity().getSupportFragmentManager(), guideTapDialog.getClass().getName());
        }
    }


    /**
     * Setting the adapter again rebuilds all pages from picUrls and returns to the first one, so
     * the index starts at "1/n".
     */
    private void showPagerView() {
        photoView.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        pictureMakingView.setVisibility(View.GONE);
        goLiveButton.setVisibility(View.GONE);

        if (picUrls != null && picUrls.size() > 1) {
            setPageIndexText("1/" + picUrls.size());
        } else {
            setPageIndexText("");
        }
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);

    }

    /**
     * Only shares when the message and pager exist; the file is sent as a content URI through a
     * chooser.
     */
    private void shareImage(String filePath) {
        if (getActivity() == null) {
            return;
        }
        if (alarmMessage == null || pager == null) {
            return;
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        Uri uri = FileUriUtils.getShareUri(getActivity(), new File(filePath));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        getActivity().startActivity(Intent.createChooser(share, getActivity().getString(R.string.common_share)));
    }

    /**
     * With a URL the image is decrypted and loaded into photoView; these callbacks skip the
     * position check because there is only one image.
     */
    private void showSingleImage() {
        if (!TextUtils.isEmpty(this.singleImageUrl)) {
            pictureMakingView.setVisibility(View.GONE);
            goLiveButton.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(singleImageUrl, new ImageViewAware(photoView, false), getDisplayOptions(),
                    new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(cloudPassword), deviceSnCode, new PasswordUtils.PlayerLoadCallback() {
                        @Override
                        public void onError(final int e) {

                            LogUtils.info("", "onError" + e);

                            loadFailed = true;

                            if (!isFragmentActive()) {
                                return;
                            }
                            ActivityUtils.runOnUiThread(getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    lockedIcon.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String password) {

                            LogUtils.info("", "onSuccess");

                            loadFailed = false;

                            if (!isFragmentActive()) {
                                return;
                            }
                            ActivityUtils.runOnUiThread(getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    lockedIcon.setVisibility(View.GONE);
                                }
                            });
                        }
                    })
            );
        } else {
            // Without any URL the placeholder, the picture-making note and the live-play button
            // are shown.
            pictureMakingView.setVisibility(View.VISIBLE);
            goLiveButton.setVisibility(View.VISIBLE);
            photoView.setImageResource(R.drawable.play_module_common_defaultcover_big);
        }
        setPageIndexText("");

        photoView.setVisibility(View.VISIBLE);
        pager.setVisibility(View.GONE);
    }

    /**
     * Pages are created from picUrls and registered with the pager so getViewForPosition can find
     * them.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<String> getPicUrls() {
            return picUrls;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtils.info("", "destroyItem");

            container.removeView((View) object);
            // Unregisters the page so getViewForPosition returns null for it and callers fall back
            // to photoView.
            pager.setObjectForPosition(null, position);
        }

        @Override
        public int getCount() {
            if (getPicUrls() == null) {
                return 0;
            }
            return getPicUrls().size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LogUtils.info("", "instantiateItem");

            // A new PhotoView is built for each page; the application context is used.
            PhotoView target = new PhotoView(pager.getContext().getApplicationContext());
            String url = getImageUrl(position);

            if (TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(null, new ImageViewAware(target, false), getDisplayOptions());
            } else {
                FileUtils.displayImage(url, new ImageViewAware(target, false), getDisplayOptions(),
                        new SimpleImageLoadingListener() {
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                target.setImageBitmap(loadedImage);
                                target.setTag("IMAGE_LOADING_COMPLETE");

                            }

                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                target.setImageResource(R.drawable.play_module_common_defaultcover_big);
                            }
                        }, new ThumbnailLoadingListener(PasswordUtils.getDecryptKey(cloudPassword), deviceSnCode, new PasswordUtils.PlayerLoadCallback() {
                    @Override
                    public void onError(final int e) {
                        // 判断当前是否是当前位置
                        if (position != pager.getCurrentItem()) {
                            return;
                        }
                        LogUtils.info("", "onError" + e);

                        loadFailed = true;

                        if (!isFragmentActive()) {
                            return;
                        }
                        ActivityUtils.runOnUiThread(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                lockedIcon.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String password) {
                        // 判断当前是否是当前位置
                        if (position != pager.getCurrentItem()) {
                            return;
                        }
                        LogUtils.info("", "onSuccess");

                        loadFailed = false;

                        if (!isFragmentActive()) {
                            return;
                        }
                        ActivityUtils.runOnUiThread(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                lockedIcon.setVisibility(View.GONE);
                            }
                        });
                    }
                })
                );
            }
            // Registering the view lets onPageSelected and onPasswordInput find it by position.
            container.addView(target, 0);
            pager.setObjectForPosition(target, position);
            return target;
        }

        /**
         * The pager may wrap each page in an OutlineContainer, so the wrapped child is compared
         * with the page object.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == object;
            } else {
                return view == object;
            }
        }

    }
}
