package com.lc.btl.image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.lc.btl.helper.ImageLoaderHelper;
import com.mm.android.devicemodule.devicemanager.StandInDevice;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GlideImageLoaderTest {

    private ImageView imageView() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        return view;
    }

    /** A picture shown once is kept in memory, so showing it again puts it on screen at once. */
    @Test
    public void aPictureShownAgainComesFromMemoryAtOnce() throws Exception {
        core.global.context.env.AppContextProvider.init(RuntimeEnvironment.getApplication());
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
            assertTrue(StandInDevice.waitFor(() -> first.getDrawable() != null));

            ImageView second = imageView();
            ImageLoaderHelper.loadImage(second, url);
            assertNotNull(second.getDrawable());
        } finally {
            server.stop(0);
        }
    }
}
