/*
 * Runs the device-share flow end to end under Robolectric against a cloud session started in
 * setup. The owner's share page draws a QR code; the test reads its pixels back into JSON text. It
 * then logs in as a second account and hands that text to the add flow's scan fragment. Finally it
 * checks that the apply page's JavaScript bridge reports the same share id and device. Every
 * activity is started through open, which records its controller for teardown, and waitFor idles
 * the main looper so background replies reach the views before they are read.
 */
package com.mm.android.deviceaddmodule.p_inputsn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mm.android.deviceaddmodule.DeviceAddActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.DeviceShareScanCodeActivity;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mine.settings.mycloud.MyCloudWebViewActivity;
import com.mm.android.mobilecommon.jsbridge.BridgeWebView;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.provider.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;

/**
 * Sharing, the receiving side: the owner's share code carries the share id the cloud made for it;
 * another account scans it in the add flow, which opens the apply-share page with that id
 * (DEVICE_SHARE_ID) and the device, and the page reads them through its bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCodeScanTest {
    /**
     * One session serves the whole test: it is logged in as the owner in setup, switched to a
     * second account mid-test, and stopped in teardown.
     */
    private CloudSession cloud;
    /**
     * Controllers of the activities started by open, kept so stop can pause, stop and destroy each
     * one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        // The image loader is a process-wide singleton, so it is initialised only when no earlier
        // test has already done so.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // The first login is the owner, whose share page must obtain a share code from the cloud.
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        // Activities are torn down first, then the looper is idled so their pending callbacks run,
        // and only then is the user logged out and the session stopped.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().logout();
        cloud.stop();
    }

    @Test
    public void aScannedShareCodeOpensTheApplyPageWithItsShareId() throws Exception {
        // A bare activity whose only role is to capture the intent that the provider starts.
        FragmentActivity caller = open(FragmentActivity.class, new Intent());
        Bundle bundle = new Bundle();
        bundle.putString("device_id", "4K0000AAA0001");
        bundle.putString("DEVICE_SHARE_CODE_FUNCTION", "videoMonitor");
        // The provider answers this bundle by starting the share-code page; its intent is taken
        // from the caller's shadow and launched for real through open.
        ProviderLocator.getDeviceModuleHelperProvider().openLiveView(caller, bundle);
        DeviceShareScanCodeActivity<?> owner = open(DeviceShareScanCodeActivity.class, shadowOf(caller).getNextStartedActivity());
        // The save button becoming enabled together with a drawable in the image view marks the
        // code as loaded.
        waitFor(() -> owner.findViewById(com.mm.android.devicemodule.R.id.device_save_code).isEnabled()
                && ((ImageView) owner.findViewById(com.mm.android.devicemodule.R.id.device_code_imageView)).getDrawable() != null);
        String code = qrText(owner.findViewById(com.mm.android.devicemodule.R.id.device_code_imageView));
        JsonObject shared = JsonParser.parseString(code).getAsJsonObject();
        // The functions field echoes the value put under DEVICE_SHARE_CODE_FUNCTION above.
        assertEquals("videoMonitor", shared.get("functions").getAsString());

        // The scanning side must be a different account from the owner.
        UserManager.getInstance().logout();
        cloud.login("second@example.com", "second1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The extra key is used exactly as spelled; the wait below expects a ScanFragment on top
        // of the add activity.
        FragmentActivity add = open(DeviceAddActivity.class, new Intent().putExtra("device_add_is_sacn", true));
        waitFor(() -> top(add) instanceof ScanFragment);
        ((ScanFragment) top(add)).onDecodeResult(code, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent apply = shadowOf(add).getNextStartedActivity();
        // Scanning a share code must lead to the cloud web page rather than to the device steps.
        assertEquals(MyCloudWebViewActivity.class.getName(), apply.getComponent().getClassName());
        MyCloudWebViewActivity page = open(MyCloudWebViewActivity.class, apply);
        BridgeWebView web = find(page.getWindow().getDecorView(), BridgeWebView.class);
        // Gets the object the web view exposes to page script under BridgeWebView.JS_OBJECT;
        // postMessage is then invoked reflectively, the way the page's JavaScript would call it.
        Object bridge = shadowOf(web).getJavascriptInterface(BridgeWebView.JS_OBJECT);
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        // Needed so the reflective call works even if the interface's class is not public.
        post.setAccessible(true);
        // Asks the native side for getCloudLoginInfo, tagging the request with callback id cb1 so
        // the reply can be recognised.
        post.invoke(bridge, "{\"handlerName\":\"getCloudLoginInfo\",\"data\":\"\",\"callbackId\":\"cb1\"}");
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("cb1"));
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        // The reply is a script call such as …onMessage("{\"responseData\":\"{…}\"}"). Cutting
        // after "onMessage(" (10 characters) up to the last ')' leaves a JSON string literal, and
        // getAsString unescapes it into the message object.
        String info = JsonParser.parseString(answer.substring(answer.indexOf("onMessage(") + 10, answer.lastIndexOf(')')).trim())
                .getAsString();
        // responseData is itself a JSON string, so it is parsed a second time to reach shareId and
        // deviceId.
        JsonObject loginInfo = JsonParser.parseString(JsonParser.parseString(info).getAsJsonObject().get("responseData").getAsString()).getAsJsonObject();
        // The apply page must carry the share id that was encoded in the owner's QR code and the
        // device id passed to openLiveView.
        assertEquals(shared.get("sharedId").getAsString(), loginInfo.get("shareId").getAsString());
        assertEquals("4K0000AAA0001", loginInfo.get("deviceId").getAsString());
    }

    /**
     * Reads the drawable's ARGB pixels row by row, with stride equal to the width, and decodes
     * them with ZXing as one QR code.
     */
    private static String qrText(ImageView view) throws Exception {
        Bitmap code = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                // the app's image is the code alone (a one-module quiet zone, whose finder search fails on some contents)
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, the root
     * included, or null if there is none; the loop condition stops at views that are not groups.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the last fragment in the support manager's list, or null while none has been added.
     */
    private static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // Setting the class overwrites whatever component the intent already named, including the
        // one captured from getNextStartedActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        // setup drives the activity through create, start and resume and makes it visible before
        // it is returned.
        ActivityController controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return (T) controller.get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds, idling the main looper each round; the
        // final assertion fails the test if the condition still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
