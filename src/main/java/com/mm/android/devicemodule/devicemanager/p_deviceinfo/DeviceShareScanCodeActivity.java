/*
 * Shows a QR code for sharing a device and lets the user save it as an image. The presenter takes
 * the launching intent, and showShareInfo receives either share info or null. Share info shows the
 * device, the code and an image and enables saving. Null marks the code invalid, shows a failure
 * image and disables saving. The codeInvalid flag set there controls the clicks: save works only
 * while the code is valid, and a tap on the code image asks the presenter for a new code only
 * while it is invalid. The back arrow asks for confirmation before closing. A highlighted phrase
 * in the prompt text opens the message list.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerActivity;
import com.mm.android.devicemodule.devicemanager.constract.DeviceShareView;
import com.mm.android.devicemodule.devicemanager.constract.QrCodeView;
import com.mm.android.devicemodule.mvp.presenter.DeviceShareQrCodePresenter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.DeviceSharedJSON;
import com.mm.android.mobilecommon.utils.image.CertificateInstaller;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * T is bounded by QrCodeView, and the presenter created in initPresenter supplies the QR bitmap
 * and the device name.
 */
public class DeviceShareScanCodeActivity<T extends QrCodeView> extends BaseManagerActivity<T> implements DeviceShareView, View.OnClickListener {
    TextView title;
    ImageView titleBack;
    ImageView deviceTypeImage;
    ImageView deviceCodeImage;
    TextView deviceName;
    TextView deviceModelType;
    TextView sharePromptText;
    LinearLayout savePicLayout;
    LCAlertDialog exitDialog;
    private RelativeLayout deviceCodeLayout;
    private TextView saveCodeButton;
    /**
     * Starts false, so saving is allowed and tapping the image does nothing until showShareInfo
     * receives null.
     */
    private boolean codeInvalid = false;


    @Override
    protected View createContentView() {
        title = findViewById(R.id.title);
        titleBack = findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);
        return title;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        deviceTypeImage = findViewById(R.id.device_info_type_img);
        deviceName = findViewById(R.id.device_info_name);
        deviceModelType = findViewById(R.id.device_info_model_type);
        sharePromptText = findViewById(R.id.share_device_promot);
        savePicLayout = findViewById(R.id.ll_save_pic);
        savePicLayout.setOnClickListener(this);
        deviceCodeImage = findViewById(R.id.device_code_imageView);
        deviceCodeImage.setOnClickListener(this);
        deviceCodeLayout = findViewById(R.id.device_code_layout);
        saveCodeButton = findViewById(R.id.device_save_code);
        saveCodeButton.setOnClickListener(this);

        // Must follow the lookup of sharePromptText above, because setupSharePrompt writes into
        // it.
        setupSharePrompt();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = (T) new DeviceShareQrCodePresenter<>(this);
    }

    @Override

    protected void initLayout() {
        setContentView(R.layout.activity_device_share_code);
    }


    @Override
    protected void initData() {
        presenter.dispatchIntentData(getIntent());
    }

    /**
     * 保存按钮状态跟随二维码是否有效而变化
     */
    public void setSaveEnabled(boolean enabled) {
        // Changes only the button's enabled state; onClick checks codeInvalid separately before
        // saving.
        saveCodeButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        if (viewId == R.id.title_back) {
            // Back does not close the page directly; only the confirm button of the dialog calls
            // finish.
            showExitDialog();
        } else if (viewId == R.id.device_save_code) {    //保存按钮
            if (codeInvalid) return;
            // Captures only the QR code layout, not the whole page, and names the file after the
            // presenter's device name.
            saveBitmapToAlbum(DeviceShareScanCodeActivity.this, captureView(deviceCodeLayout),presenter.getDeviceName());
        } else if (viewId == R.id.device_code_imageView) {
            // A tap on the code image acts only when the code is invalid; otherwise it is ignored.
            if (!codeInvalid) return;
            //二维码失效时点击重新获取
            presenter.refreshQrCode();
        }
    }

    /**
     * 截屏
     */
    public Bitmap captureView(View v) {
        v.setDrawingCacheEnabled(true);
        // The cache is copied so the returned bitmap stays usable after the cache is turned off on
        // the next line.
        Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bm;
    }

    /**
     * 显示退出确认对话框
     */
    public void showExitDialog() {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this);
        builder.setTitleRes(R.string.common_notice); // 标题
        builder.setMessageRes(R.string.abandon_qrcode_exit); // 内容
        // The cancel button has no listener, so it does not finish the page.
        builder.setLeftButtonRes(R.string.common_cancel, null); // 左侧按钮文字和事件
        builder.setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() { //右侧按钮文字和事件
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int i, boolean b) {
                        finish();

                    }
                });
        exitDialog = builder.create();
        // Shown as a dialog fragment with an empty tag.
        exitDialog.show(getSupportFragmentManager(),"");
    }
    /**
     * 图片保存到相册
     */
    public void saveBitmapToAlbum(final Activity activity, Bitmap bitmap,String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and above the JPEG goes to the app-specific external "Camera" folder.
            File externalFilesDir = core.global.context.env.AppContextProvider.getAppContext().getExternalFilesDir("Camera");
            String externalDirPath = externalFilesDir.getAbsolutePath();
            File pictureFile = new File(externalDirPath, fileName + ".jpg");
            String path = null;
            FileOutputStream outStream = null;
            try {
                path = pictureFile.toString().trim();
                // Spaces are stripped from the whole path, e.g. device name "Living Room" is
                // written as ".../Camera/LivingRoom.jpg".
                path = path.replaceAll(" ", "");
                outStream = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                showToast(R.string.save_album_success);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.save_album_failed);
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            final String finalPath = path;
            // The gallery copy runs on a new thread; this branch sends no media-scan broadcast
            // itself.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(activity==null){
                        return;
                    }
                    CertificateInstaller.saveImageToGallery(activity, finalPath);
                }
            }).start();

        } else {
            // Below Android 11 the file goes to the public DCIM/Camera folder under external
            // storage.
            String externalDirPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            File pictureFile = new File(externalDirPath, fileName + ".jpg");
            FileOutputStream outStream = null;
            String path = null;
            try {
                // Unlike the branch above, spaces are kept here, so "Living Room" is written as
                // "Living Room.jpg".
                path = pictureFile.toString();
                outStream = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                showToast(R.string.device_manager_pic_save_success);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.device_manager_pic_save_fail);
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan targets pictureFile, the same unmodified path that was written.
            intent.setData(Uri.fromFile(pictureFile));
            activity.sendBroadcast(intent);
        }

    }

    /**
     * 配置分享提示内容和点击事件
     */
    public void setupSharePrompt() {
        //设置分享提示内容和高亮事件
        SpannableString spanText = new SpannableString(getResources().getString(R.string.invite_share_device_1) + "\n" + getResources().getString(R.string.invite_share_device_2));
        // The placeholder string is compiled as a regular expression, and every match of it in the
        // two joined prompt lines becomes a link.
        String key = getResources().getString(R.string.invite_share_device_place);
        Pattern pattern = Pattern.compile(key);
        Matcher matcher = pattern.matcher(spanText);
        // Each match gets its own ClickableSpan covering exactly the matched range.
        while (matcher.find()) {    //高亮显示的点击事件
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    //跳转消息列表
                    ARouter.getInstance().build("/MessageModule/activity/CommonMessageListActivity").withString("Message_Catalog", "")
                            .withBoolean("personal_message", true)
                            .navigation(DeviceShareScanCodeActivity.this, 10088);
                    // The page finishes right after starting the message list, so it does not stay
                    // open behind it.
                    finish();
                }


                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Colours the link text with c10, keeping the rest of the paint state set by
                    // the superclass.
                    ds.setColor(DeviceShareScanCodeActivity.this.getResources().getColor(R.color.c10));
                }
            };
            spanText.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //设置TextView
        sharePromptText.setText(spanText);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        sharePromptText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void showShareInfo(DeviceSharedJSON deviceSharedJSON) {
        if (deviceSharedJSON != null) {
            codeInvalid = false;
            //设备信息显示
            deviceName.setText(deviceSharedJSON.getDeviceName());
            deviceModelType.setText(deviceSharedJSON.getDeviceModelName());
            //二维码显示
            deviceCodeImage.setImageBitmap(presenter.getQrCodeBitmap());
            //显示对应图片
            if (deviceSharedJSON.getImages() != null && deviceSharedJSON.getImages().size() > 0) {
                if (ProviderLocator.getBleLockCacheManager().isBleLockDevice(deviceSharedJSON.getDeviceId())) {
                    boolean match=false;
                    for (DeviceSharedJSON.images image : deviceSharedJSON.getImages()) {
                        if (TextUtils.equals(image.getImageName(), "BluetoothModeResultPromptImage")) {
                            ImageLoader.getInstance().displayImage(image.getImageURI(), deviceTypeImage);
                            match=true;
                            break;
                        }
                    }
                    if(!match){
                        ImageLoader.getInstance().displayImage(deviceSharedJSON.getImages().get(0).getImageURI(), deviceTypeImage);
                    }
                } else{
                    ImageLoader.getInstance().displayImage(deviceSharedJSON.getImages().get(0).getImageURI(), deviceTypeImage);
                }

            }
            // 设置保存按钮状态
            setSaveEnabled(true);

        } else {
            // Null marks the code invalid: a failure image replaces the QR and saving is disabled
            // until a refresh brings new info.
            codeInvalid = true;
            deviceCodeImage.setImageResource(R.drawable.shared_sharedcode_fall);
            // 设置保存按钮状态
            setSaveEnabled(false);
        }

    }
}
