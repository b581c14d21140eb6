/*
 * Serves device snapshots over HTTPS from a SnapshotStandIn on a local port and makes the
 * process-wide HTTPS socket factory trust that server's certificate. It then renders a
 * ChannelMessageAdapter row whose thumbnail address points at that server. Before each row is
 * built, DeviceCache is reset to one device holding a given password, so the image loader's
 * downloader decrypts with that password. The row is shown once with a wrong password and once
 * with the right one. Each uses its own query string so the loader's by-address cache can't reuse
 * the first result. Teardown restores the previous socket factory and empties the cache.
 */
package com.mm.android.easy4ip.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mm.android.devicedatamodule.devicecache.DeviceCache;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.adapter.ChannelMessageAdapter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telberen.devicestandin.SnapshotStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.security.KeyStore;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * APP-23: the message list loads a device's snapshot from the cloud's picture storage through the
 * application's image loader, whose downloader decrypts it with the password the app holds for the
 * device; with a wrong password the picture stays closed and the row shows its default cover.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureImageDownloaderTest {
    private SnapshotStandIn pictures;
    private SSLSocketFactory phoneTrust;
    private String url;

    @Before
    public void start() throws Exception {
        pictures = new SnapshotStandIn(new File("stubs/device/snapshots.json"));
        // The port that start returns is written into the address, so every thumbnail request goes
        // to this server.
        int port = pictures.start(0);
        url = "https://127.0.0.1:" + port + "/snapshots/4K0000AAA0001.jpg";
        // the phone trusts the picture storage's certificate
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) makes an empty key store, so the only certificate trusted is the
        // server's own entry added next.
        trusted.load(null, null);
        trusted.setCertificateEntry("pictures", pictures.certificate());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        // The previous default factory is kept so stop() can put it back and later tests use
        // ordinary trust again.
        phoneTrust = HttpsURLConnection.getDefaultSSLSocketFactory();
        // This replaces the default for every HttpsURLConnection opened afterwards in the process,
        // including those the image loader opens on its own threads.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    @After
    public void stop() {
        // Running queued main-thread work first lets pending image callbacks finish before the
        // socket factory and device cache they may use are reset.
        shadowOf(Looper.getMainLooper()).idle();
        HttpsURLConnection.setDefaultSSLSocketFactory(phoneTrust);
        DeviceCache.getInstance().clear();
        pictures.stop();
    }

    @Test
    public void aSnapshotOpensWithTheDevicesPasswordOnly() throws Exception {
        // The loader must already be initialised by the application; the test does no loader setup
        // of its own.
        assertTrue(ImageLoader.getInstance().isInited());
        // two messages of the device, two pictures (the loader keeps what it downloaded by address)
        ImageView wrong = showLatestMessage("Wrong999!", url + "?alarm=5001");
        // A failed decryption gives no event to wait on, so the test sleeps a fixed 1.5 s. It then
        // runs the queued main-thread work before checking that the snapshot never appeared.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(isSnapshot(wrong.getDrawable()));

        ImageView right = showLatestMessage("Abcd1234!", url + "?alarm=5002");
        // With the right password the picture does arrive, so polling replaces the fixed sleep.
        waitFor(() -> isSnapshot(right.getDrawable()));
    }

    /** The latest message row of the front door with its picture, the cached device holding the password given. */
    private ImageView showLatestMessage(String password, String thumbUrl) {
        // Clearing first leaves exactly one device with this ID, so the downloader can't pick up
        // the password left by an earlier call.
        DeviceCache.getInstance().clear();
        DHDevice device = new DHDevice();
        device.setDeviceId("4K0000AAA0001");
        device.setDevicePassword(password);
        DeviceCache.getInstance().addDevice(device);
        UniChannelLatestMessageInfo latest = new UniChannelLatestMessageInfo();
        latest.setDeviceId("4K0000AAA0001");
        latest.setChildId("0");
        latest.setChildType(UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
        latest.setName("Front door");
        latest.setThumbUrl(thumbUrl);
        // setup() brings the activity to resumed so it can serve as the adapter's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelMessageAdapter adapter = new ChannelMessageAdapter(R.layout.message_module_item_channel_message,
                Collections.singletonList(latest), activity, null);
        // A null convertView makes the adapter inflate a new row, which starts the thumbnail load.
        View row = adapter.getView(0, null, new FrameLayout(activity));
        return row.findViewById(R.id.icon_badge_view);
    }

    private static boolean isSnapshot(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Only a 32 by 18 bitmap counts as the snapshot; any other drawable, or a bitmap of
        // another size, returns false.
        return bitmap.getWidth() == 32 && bitmap.getHeight() == 18;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps, about 10 s in all. After each sleep it runs
        // main-looper work so posted image results reach the view. The final assertion fails if
        // the condition never became true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
