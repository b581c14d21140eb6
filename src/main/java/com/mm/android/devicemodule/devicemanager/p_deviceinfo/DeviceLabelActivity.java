/*
 * Shows a device label page with the device's QR code, model, SN, SC code and IMEI, and saves a
 * snapshot of that page to the photo album. initData hands the launching intent to the presenter,
 * and every value the views show comes from it. The SC code and the device's sharing and online
 * state decide whether the QR block is visible, and that choice then picks the background image.
 * Tapping save checks storage permissions, asking for them if needed, then captures contentLayout
 * as a bitmap. It writes the bitmap as a JPEG named after the device title, using a different
 * folder on Android 11 and above.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.lorreno.lcsdk.LCSDK_Utils;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerActivity;
import com.mm.android.devicemodule.devicemanager.constract.DeviceInfoView3;
import com.mm.android.devicemodule.devicemanager.constract.DeviceLabelView;
import com.mm.android.devicemodule.mvp.presenter.DeviceLabelPresenter;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.utils.image.CertificateInstaller;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设备标签二维码页面
 */
public class DeviceLabelActivity<T extends DeviceInfoView3> extends BaseManagerActivity<T> implements DeviceLabelView, View.OnClickListener {
    TextView title;    //标题栏
    ImageView titleBack;    //标题栏返回按钮
    ImageView deviceCodeImage;  //二维码图片
    TextView deviceType;    //设备型号
    TextView scCode;    //SC码
    TextView snCode;    //SN码
    TextView imeiCode;  //IME码
    Group imeiLayout;   //IME码Group,没有则不显示该布局
    Group deviceCodeLayout; //二维码layout，不能分享的情况下不显示
    TextView savePicText;   //保存按钮文字
    LinearLayout savePicLayout; //保存按钮
    LinearLayout contentLayout; //为截图做准备
    ImageView bgImage;
    /**
     * Created in initPresenter and used only by onClick to ask for storage permissions before
     * saving.
     */
    PermissionHelper permissionRequester;


    @Override
    protected void initContentView() {
        super.initContentView();

        deviceCodeImage = findViewById(R.id.device_code_item);
        deviceType = findViewById(R.id.device_type);
        scCode = findViewById(R.id.sc_code);
        snCode = findViewById(R.id.sn_code);
        imeiCode = findViewById(R.id.imei_code);
        deviceCodeLayout = findViewById(R.id.device_code_layout);
        savePicText = findViewById(R.id.tv_save_pic);
        imeiLayout = findViewById(R.id.imei_layout);
        bgImage = findViewById(R.id.imageView);

        // presenter must already be assigned, which initPresenter does, or every call
        // below throws a NullPointerException.
        deviceCodeImage.setImageBitmap(presenter.getQrBitmap());
        deviceType.setText(presenter.getDeviceModel());
        snCode.setText(presenter.getDeviceSn());

        savePicText.setText(R.string.common_save);

        // With no SC code the code block shows only for a shared device, or one shared to others, that is
        // online, with a placeholder in the SC field. With a code it always shows.
        if(TextUtils.isEmpty(presenter.getScCode())){
            // 如果是分享的设备切在线则显示，设备暂时没有返回版本,不在线不显示
            boolean isShareDevice = presenter.isShared() || presenter.hasSharedToOthers();
            if(isShareDevice && presenter.isOnline()){
                deviceCodeLayout.setVisibility(View.VISIBLE);
                scCode.setText(R.string.play_module_dev_weather_null);
            }else {
                deviceCodeLayout.setVisibility(View.GONE);
            }
        } else {
            deviceCodeLayout.setVisibility(View.VISIBLE);
            scCode.setText(presenter.getScCode());
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing IMEI hides the whole IMEI
        // group.
        String imeValue = presenter.getImei();
        if (TextUtils.isEmpty(imeValue)) {
            imeiLayout.setVisibility(View.GONE);
        } else {
            imeiLayout.setVisibility(View.VISIBLE);
            imeiCode.setText(imeValue);
        }

        savePicLayout = findViewById(R.id.ll_save_pic);
        savePicLayout.setOnClickListener(this);
        contentLayout = findViewById(R.id.layout);

        savePicLayout.setBackgroundResource(R.drawable.common_white_background_btn);

        // Must run after the SC-code branch above, because it reads the visibility that branch
        // set: bg_1 when the code block shows, bg_2 when it is gone.
        bgImage.setImageResource(deviceCodeLayout.getVisibility() == View.VISIBLE ? R.drawable.devicelabel_bg_1 : R.drawable.devicelabel_bg_2);

    }
    @Override
    public void initPresenter() {
        super.initPresenter();
        permissionRequester = new PermissionHelper(this);
        presenter = (T) new DeviceLabelPresenter<>(this);
    }

    @Override
    protected View createContentView() {
        title = findViewById(R.id.title);
        titleBack = findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);
        return title;
    }

    @Override

    protected void initLayout() {
        setContentView(R.layout.activity_device_label);
    }


    @Override
    protected void initData() {
        // The presenter reads its device fields from the launching intent, and initContentView
        // later shows them.
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.title_back) {
            finish();
        } else if (viewId == R.id.ll_save_pic) {
            // The permission check uses the SDK's application context; the request itself goes
            // through permissionRequester bound to this activity.
            if (!PermissionManager.hasPermissions(LCSDK_Utils.getContext())) {
                permissionRequester.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                    // Only the granted case is handled here; the save runs inside the callback so
                    // it happens after the user grants access.
                    @Override
                    public void onPermissionGranted() {
                        saveBitmapToAlbum(DeviceLabelActivity.this, captureView(contentLayout), presenter.getDeviceTitle());
                    }

                });
            } else {
                saveBitmapToAlbum(this, captureView(contentLayout), presenter.getDeviceTitle());
            }
        }
    }

    /**
     * 截屏
     */
    public Bitmap captureView(View v) {
        // The drawing cache is copied with createBitmap because turning the cache off right after
        // releases the cached bitmap.
        v.setDrawingCacheEnabled(true);
        Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bm;
    }

    /**
     * 图片保存到相册
     */
    public void saveBitmapToAlbum(final Activity activity, Bitmap bitmap, String fileName) {
        // API level R (Android 11) and above writes to app-specific storage instead of the public
        // DCIM folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File externalFilesDir = core.global.common.env.AppContextProvider.getAppContext().getExternalFilesDir("Camera");
            String externalDirPath = externalFilesDir.getAbsolutePath();
            File pictureFile = new File(externalDirPath, fileName + ".jpg");
            String path = null;
            FileOutputStream outStream = null;
            try {
                path = pictureFile.toString().trim();
                // Every space is removed from the full path, e.g. title "Front Door" gives
                // ".../Camera/FrontDoor.jpg".
                path = path.replaceAll(" ", "");
                outStream = new FileOutputStream(path);
                // JPEG at quality 90; any failure from opening or writing is caught and shows the
                // failure toast instead of the success one.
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
            // The path is copied to a final local so the background Runnable can capture it.
            final String finalPath = path;
            // The gallery copy runs on a new thread, so this method returns before it finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(activity==null){
                        return;
                    }
                    CertificateInstaller.saveImageToGallery(activity, finalPath);
                }
            }).start();
            if(activity==null){
                return;
            }
            Uri filePathUri = Uri.fromFile(new File(finalPath));
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, filePathUri));
        } else {
            // Public DCIM/Camera folder under the external storage root, ending in a separator.
            String externalDirPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            File pictureFile = new File(externalDirPath, fileName + ".jpg");
            FileOutputStream outStream = null;
            String path = null;
            try {
                path = pictureFile.toString().trim();
                // Only the stream uses the space-free path; path keeps its spaces, so the scan
                // intent below strips them again to point at the file actually written.
                String outputPath = path.replaceAll(" ", "");
                outStream = new FileOutputStream(outputPath);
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
            if(activity==null){
                return;
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(path.replaceAll(" ", ""))));
            activity.sendBroadcast(intent);
        }

    }
}
