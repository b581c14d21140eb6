package com.lc.btl.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.lc.btl.R;
import com.lc.btl.helper.ImageLoaderHelper;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import lib.common.core.image.ImageOptions;

@RunWith(RobolectricTestRunner.class)
public class GlideImageLoaderTest {

    /**
     * The fixed 100 by 100 layout params give the view a known size to load into.
     */
    private ImageView imageView() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        return view;
    }

    private HttpServer heldServer;
    /**
     * One latch per test instance; a single countDown frees every handler call waiting on it.
     */
    private final CountDownLatch answer = new CountDownLatch(1);

    /** A picture server that holds its answer (a 404) until the test counts down answer. */
    private String heldPictureUrl() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        heldServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        heldServer.createContext("/held.png", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the handler still goes on to answer with the 404.
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        heldServer.start();
        return "http://127.0.0.1:" + heldServer.getAddress().getPort() + "/held.png";
    }

    @After
    public void stopHeldServer() {
        // Released before stopping, so a handler still parked on the latch can finish its
        // exchange.
        answer.countDown();
        if (heldServer != null) {
            heldServer.stop(0);
        }
    }

    /** The image's placeholder (as BaseApplication sets its default one) is on screen while the picture loads. */
    @Test
    public void thePlaceholderShowsWhileThePictureLoads() throws Exception {
        ImageView view = imageView();
        new GlideImageLoader(RuntimeEnvironment.getApplication()).load(view, heldPictureUrl(), null,
                ImageOptions.create().setPlaceholder(R.drawable.ic_default).setError(-1).setFallback(-1));
        assertNotNull(view.getDrawable());
        assertEquals(R.drawable.ic_default, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /** The error picture waits for a failed load; the placeholder shows until then. */
    @Test
    public void theErrorPictureShowsWhenTheLoadFails() throws Exception {
        ImageView view = imageView();
        new GlideImageLoader(RuntimeEnvironment.getApplication()).load(view, heldPictureUrl(), null,
                ImageOptions.create().setPlaceholder(R.drawable.ic_default).setError(R.drawable.message_module_common_title_edit));
        assertEquals(R.drawable.ic_default, shadowOf(view.getDrawable()).getCreatedFromResId());

        // Once the server answers with its 404 the load fails, after which the view must switch to
        // the error resource.
        answer.countDown();
        assertTrue(StandInDevice.waitFor(() -> shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.message_module_common_title_edit));
    }

    /** A picture shown once is kept in memory, so showing it again puts it on screen at once. */
    @Test
    public void aPictureShownAgainComesFromMemoryAtOnce() throws Exception {
        core.global.context.env.AppContextProvider.init(RuntimeEnvironment.getApplication());
        // The PNG is read from the module's xhdpi drawable folder by a relative path, so the test
        // must run with the module directory as its working directory.
        final byte[] png = Files.readAllBytes(new File("src/main/res/drawable-xhdpi/message_module_common_title_edit.png").toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/picture.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png";
        try {
            ImageView first = imageView();
            ImageLoaderHelper.loadImage(first, url);
            // The first load goes over HTTP and finishes later, so the test waits for a drawable.
            assertTrue(StandInDevice.waitFor(() -> first.getDrawable() != null));

            ImageView second = imageView();
            ImageLoaderHelper.loadImage(second, url);
            // No waiting here: the second view must have a drawable right after loadImage returns,
            // which the test takes as coming from memory.
            assertNotNull(second.getDrawable());
        } finally {
            server.stop(0);
        }
    }
}
