package com.mm.android.deviceaddmodule.p_qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;

/**
 * The device joins the Wi-Fi by reading a code from the phone's screen: the code holds the Wi-Fi's
 * name and password ("S:ssid\nP:password"); once the device sounds, it reaches the cloud.
 */
public class QRCodeFragment extends BaseDevAddFragment {
    public static QRCodeFragment newInstance() {
        QRCodeFragment fragment = new QRCodeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_qrcode, container, false);
    }

    @Override
    protected void initView(View view) {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        ImageView codeImage = view.findViewById(R.id.qrcode_img);
        codeImage.setImageBitmap(encode("S:" + DeviceAddHelper.getWifiSsid() + "\nP:" + DeviceAddHelper.getWifiPwd(), 600));
        view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFlowNavigator.showCloudConnect(QRCodeFragment.this);
            }
        });
    }

    static Bitmap encode(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
