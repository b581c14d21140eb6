/*
 * Shows a device label card and lets the user save it as a JPEG. loadIntentData gives the intent
 * to a LabelPresenterImpl created in createPresenter, and initContentView reads the code bitmap,
 * device type and serial from it. A tap on the save button asks for storage permission. Once it is
 * granted, the layout at R.id.layout is captured as a bitmap and named from the presenter. On API
 * 30 and above the file goes to the app's external "Camera" files folder, and its path is passed
 * to CertificateInstaller.install on a new thread. Below API 30 it goes to DCIM/Camera on external
 * storage. Both branches then ask the media scanner to index the file.
 */
package com.mm.android.blelockmodule.p_deviceInfo.label;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.contract.LabelPresenter;
import com.mm.android.blelockmodule.contract.LabelView;
import com.mm.android.blelockmodule.presenter.LabelPresenterImpl;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.utils.certificate.CertificateInstaller;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;

import common.app.context.provider.AppContextProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BleLockLabelActivity<T extends LabelPresenter> extends BaseManagerActivity<T> implements LabelView, View.OnClickListener {

    ImageView deviceCodeImage;

    TextView deviceTypeText;

    TextView scCodeText;

    TextView snCodeText;

    TextView imeiCodeText;

    Group deviceCodeLayout;

    Group imeiLayout;

    ImageView labelImage;

    LinearLayout savePicLayout;

    TextView savePicText;

    LinearLayout labelContentLayout;

    TextView titleText;

    ImageView backButton;

    @Override
    protected void loadIntentData() {
        ((LabelPresenter) presenter).initData(this.getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ble_lock_label);
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        presenter = (T) new LabelPresenterImpl<>(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        deviceCodeImage = (ImageView) findViewById(R.id.device_code_item);
        deviceTypeText = (TextView) findViewById(R.id.device_type);
        scCodeText = (TextView) findViewById(R.id.sc_code);
        snCodeText = (TextView) findViewById(R.id.sn_code);
        imeiCodeText = (TextView) findViewById(R.id.imei_code);
        deviceCodeLayout = (Group) findViewById(R.id.device_code_layout);
        savePicText = (TextView) findViewById(R.id.tv_save_pic);
        imeiLayout = (Group) findViewById(R.id.imei_layout);
        labelImage = (ImageView) findViewById(R.id.imageView);
        // These presenter reads need the intent data that loadIntentData supplied earlier.
        deviceCodeImage.setImageBitmap(((LabelPresenter) presenter).getDeviceCodeBitmap());
        deviceTypeText.setText(((LabelPresenter) presenter).getDeviceType());
        snCodeText.setText(((LabelPresenter) presenter).getDeviceSn());
        savePicText.setText(R.string.common_save);
        // Both groups are hidden here, so the check that picks the background further down always
        // chooses ble_devicelabel_bg_2.
        deviceCodeLayout.setVisibility(View.GONE);
        imeiLayout.setVisibility(View.GONE);
        savePicLayout = (LinearLayout) findViewById(R.id.ll_save_pic);
        savePicLayout.setOnClickListener(this);
        labelContentLayout = (LinearLayout) findViewById(R.id.layout);
        savePicLayout.setBackgroundResource(R.drawable.common_white_background_btn);
        // The background is picked by whether the device-code group is visible: bg_1 if it is,
        // bg_2 if not.
        labelImage.setImageResource(deviceCodeLayout.getVisibility() == View.VISIBLE ? R.drawable.ble_devicelabel_bg_1 : R.drawable.ble_devicelabel_bg_2);
    }

    @Override
    protected View createTitleBar() {
        titleText = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        // The title text view is returned to the base class; the back arrow's click is handled in
        // onClick.
        return titleText;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_back) {
            finish();
        } else if (viewId == R.id.ll_save_pic) {
            // Saving happens only in onGranted, and no denial handling is overridden here, so a
            // refusal simply does nothing on this screen.
            requestPermission(PermissionManager.getStoragePermissions(), new PermissionCallback() {
                @Override
                public void onGranted() {
                    // The layout is captured when permission is granted, so the snapshot shows the
                    // card as it looks at that moment.
                    saveBitmapToAlbum(BleLockLabelActivity.this, captureView(labelContentLayout), ((LabelPresenter) presenter).getPictureName());
                }
            });
        }
    }

    /**
     * Turns on the view's drawing cache, copies it into a new bitmap, and turns the cache off
     * again. The copy stays usable after the cache is released.
     */
    public Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public void saveBitmapToAlbum(final Activity activity, Bitmap btp, String name) {
        // Both branches share this stream and each closes it in its own finally block.
        FileOutputStream os = null;

        // Android 11 及以上保存到应用专属目录
        if (Build.VERSION.SDK_INT >= 30) {
            //路径
            String galAuthorityPath =
                    AppContextProvider.getContext().getExternalFilesDir("Camera").getAbsolutePath();
            File outputFile = null;

            // Declared outside the try so the thread started below can use the path. It stays null
            // if the try fails before it is assigned.
            String curPath = null;
            try {
                outputFile = new File(galAuthorityPath, name + ".jpg");
                curPath = outputFile.toString().trim();
                // Spaces are removed only from the path actually written. A name such as "A B" is
                // saved as AB.jpg, but the scan below still uses outputFile's path, which has the
                // space.
                curPath = curPath.replaceAll(" ", "");
                os = new FileOutputStream(curPath);
                // JPEG at quality 90 of 100. The success toast depends only on no exception being
                // thrown, not on what compress returns.
                btp.compress(Bitmap.CompressFormat.JPEG, 90, os);
                showToast(R.string.save_album_success);
            } //捕捉异常
            catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.save_album_failed);
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // An effectively final copy, so the anonymous Runnable can capture it.
            final String savedPath = curPath;

            // The saved path goes to CertificateInstaller.install on a new thread rather than the
            // UI thread; a null activity skips the call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    CertificateInstaller.install(activity, savedPath);
                }
            }).start();

            // The scan's completion callback is empty, so its result is not used.
            MediaScannerConnection.scanFile(this, new String[]{outputFile.getAbsolutePath()}, new String[]{"image/jpeg"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });


        } else {
            //路径
            String galAuthorityPath = String.valueOf(Environment.getExternalStorageDirectory())
                    + File.separator + Environment.DIRECTORY_DCIM
                    + File.separator + "Camera" + File.separator;
            File outputFile = null;
            try {
                outputFile = new File(galAuthorityPath, name + ".jpg");
                // This branch keeps spaces in the file name and uses a different pair of toast
                // strings from the API 30 branch.
                os = new FileOutputStream(outputFile.toString());
                btp.compress(Bitmap.CompressFormat.JPEG, 90, os);
                showToast(R.string.device_manager_pic_save_success);
            } //捕捉异常
            catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.device_manager_pic_save_fail);
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Same scan as in the other branch, using outputFile's path.
            MediaScannerConnection.scanFile(this, new String[]{outputFile.getAbsolutePath()}, new String[]{"image/jpeg"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }
    }
}
