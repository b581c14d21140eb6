/*
 * Gets the image provider through ProviderLocator after initialising ARouter, and runs with native
 * graphics so that bitmap encoding, decoding and pixel reads do real work. It checks that
 * loadBitmap scales a file to the requested size and returns null for a missing file, and that
 * createQrBitmap output decodes back to its text with ZXing.
 */
package com.mm.android.deviceaddmodule.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.image.ImageLoaderApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The device-add provider, reached by its route: device pictures come back at the size the add
 * screen shows them, and QR codes read back as the text they were drawn from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceAddProviderTest {
    /**
     * A fresh directory for each test, removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ImageLoaderApi provider;

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        provider = ProviderLocator.getImageProvider();
    }

    @Test
    public void aDevicePictureIsScaledDownToTheShownSize() throws Exception {
        File picture = folder.newFile("device.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 640×480 PNG, exactly four times the requested 160×120 on each side.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap shown = provider.loadBitmap(picture.getPath(), 160, 120);
        assertEquals(160, shown.getWidth());
        assertEquals(120, shown.getHeight());
        // A path with no file behind it yields null rather than a bitmap.
        assertNull(provider.loadBitmap(new File(folder.getRoot(), "none.png").getPath(), 160, 120));
    }

    @Test
    public void aQrCodeReadsBackAsItsText() throws Exception {
        // The returned bitmap must be exactly the 240 pixels asked for.
        Bitmap qr = provider.createQrBitmap("4K0000AAA0001", 1, 240);
        assertEquals(240, qr.getWidth());
        int[] pixels = new int[240 * 240];
        qr.getPixels(pixels, 0, 240, 0, 0, 240, 240);
        // Decoded without the pure-barcode hint, so the reader must locate the finder patterns
        // itself.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240, pixels)));
        assertEquals("4K0000AAA0001", new QRCodeReader().decode(image).getText());
    }
}
