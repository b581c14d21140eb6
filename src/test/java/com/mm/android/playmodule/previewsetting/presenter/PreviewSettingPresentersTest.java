package com.mm.android.playmodule.previewsetting.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.RegionPoint;
import com.mm.android.playmodule.previewsetting.model.AiDetectionModel;
import com.mm.android.playmodule.previewsetting.view.MotionAreaView2;
import com.mm.android.playmodule.previewsetting.view.RegionListView;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.provider.UserManager;
import com.telberen.cloudstandin.CloudStandInServer;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import core.global.context.env.AppContextProvider;

/**
 * PLAY-8 (the motion grid of a channel: read, edit, save) and PLAY-11 (the AI detection human region):
 * the presenters read and write what the cloud stand-in keeps for Front door's channel 0.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewSettingPresentersTest {
    private CloudStandInServer server;
    /**
     * Device and channel arguments handed to every presenter; the region test adds its region type
     * to this bundle, and since JUnit builds a new test instance per method that addition does not
     * reach the motion test.
     */
    private final Bundle args = new Bundle();

    @Before
    public void start() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Port 0 lets the server take any free port; the port it actually got is returned and
        // handed to the SaaS provider below.
        int port = server.start(0);
        // ARouter and the app context are set up here, before any ProviderLocator lookup below.
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", port);
        // One-slot holder the handler writes each reply into; login and device sync share it, so
        // it is reset to null between them, or the second wait would end at once on the login
        // reply.
        final Message[] result = new Message[1];
        ProviderLocator.getUserProvider().loginWithLocation("demo@example.com", "demo1234", 0, 0, true, handler(result));
        waitFor(() -> result[0] != null);
        result[0] = null;
        ProviderLocator.getDeviceCacheManager().syncUserDevices(-1, true, handler(result));
        waitFor(() -> result[0] != null);
        // The sync reply carries the device list in obj; each device is saved in the cache so the
        // presenters can look up the device named by device_id.
        for (DHDevice device : (List<DHDevice>) result[0].obj) {
            ProviderLocator.getDeviceCacheManager().saveDevice(device);
        }
        args.putString("device_id", "4K0000AAA0001");
        args.putString("channel_id", "0");
    }

    @After
    public void stop() {
        // Runs any messages still queued on the main looper before logout and server stop, so late
        // replies are handled while the session and server still exist.
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().logout();
        server.stop();
    }

    /**
     * Wraps a main-looper handler that copies each message it gets into result[0]; the copy is
     * needed because the looper recycles a message once handleMessage returns.
     */
    private static Handler handler(final Message[] result) {
        return TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = Message.obtain(msg);
            }
        });
    }

    /**
     * Polls the condition up to 400 times, 10 ms apart (about 4 seconds), idling the main looper
     * each time so queued handler messages get delivered; if the condition is still false at the
     * end, the final assert fails the test.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** The motion grid screen as its presenter sees it. */
    static class GridView implements MotionAreaView2 {
        /**
         * Rows of the grid as set by the presenter; the presenter reads them back through
         * getMotionMasks, so an edit to this array is what gets sent.
         */
        byte[][] masks;
        boolean saved;

        public android.content.Context getContextInfo() {
            return RuntimeEnvironment.getApplication();
        }

        public void clearMotionArea() {
        }

        public void hideLoading() {
        }

        public void setMotionMasks(byte[][] masks) {
            this.masks = masks;
        }

        public byte[][] getMotionMasks() {
            return masks;
        }

        public void setMotionEnabled(boolean enable) {
            // saved turns true only when the presenter calls setMotionEnabled(false); the test
            // waits on that call as the sign that saving has ended.
            saved = !enable;
        }
    }

    @Test
    public void anEditedMotionGridIsSavedAndReadBack() throws Exception {
        GridView view = new GridView();
        MotionDetectPresenter<GridView, AiDetectionModel> presenter = new MotionDetectPresenter<>(view);
        presenter.restoreState(args);
        presenter.refreshView();
        waitFor(() -> view.masks != null);
        assertEquals(6, view.masks.length);
        assertArrayEquals(new byte[]{1, 1, 1, 1, 1, 1, 1, 1}, view.masks[0]);

        // Clears the first four cells of row 0 in place, then asks the presenter, through isLinked
        // and showError, to send the grid; row 1 is left as loaded.
        view.masks[0] = new byte[]{0, 0, 0, 0, 1, 1, 1, 1};
        assertTrue(presenter.isLinked());
        presenter.showError();
        waitFor(() -> view.saved);

        GridView reopened = new GridView();
        MotionDetectPresenter<GridView, AiDetectionModel> again = new MotionDetectPresenter<>(reopened);
        again.restoreState(args);
        again.refreshView();
        waitFor(() -> reopened.masks != null);
        assertArrayEquals(new byte[]{0, 0, 0, 0, 1, 1, 1, 1}, reopened.masks[0]);
        assertArrayEquals(new byte[]{1, 1, 1, 1, 1, 1, 1, 1}, reopened.masks[1]);
    }

    /** The region screen as its presenter sees it: a region is its points as [[x,y],...]. */
    static class RegionsView implements RegionListView {
        /**
         * Zone name mapped to its points, as set by the presenter; null until the first load ends.
         */
        HashMap<String, List<RegionPoint>> regions;
        boolean selectable = true;

        public android.content.Context getContextInfo() {
            return RuntimeEnvironment.getApplication();
        }

        public void clearRegions() {
        }

        public HashMap<String, List<RegionPoint>> getAllRegionMap() {
            // Hands out a copy, so the presenter gets the entries as they are at this call, and
            // later puts into regions do not change it.
            return new HashMap<>(regions);
        }

        public HashMap<String, List<RegionPoint>> getRegionMapByType(String type) {
            return new HashMap<>();
        }

        public List<RegionPoint> getRegions(String json) {
            List<RegionPoint> points = new ArrayList<>();
            try {
                // An empty string is read as [], giving a zone with no points; each element is an
                // [x,y] pair read as doubles and cast to float, and bad JSON fails the test
                // through the unchecked exception.
                JSONArray array = new JSONArray(json.isEmpty() ? "[]" : json);
                for (int i = 0; i < array.length(); i++) {
                    points.add(new RegionPoint((float) array.getJSONArray(i).getDouble(0), (float) array.getJSONArray(i).getDouble(1)));
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            return points;
        }

        public void setRegionMap(HashMap<String, List<RegionPoint>> regionMap) {
            regions = regionMap;
        }

        public void setSelectable(boolean selectable) {
            // The region test waits for this to become false as the sign that a save has ended.
            this.selectable = selectable;
        }
    }

    @Test
    public void aDrawnHumanRegionIsSavedAndReadBack() throws Exception {
        // Selects the human region type; it goes into the args that setup already filled with the
        // device and channel.
        args.putString("remindRegionPlayType", "human");
        RegionsView view = new RegionsView();
        AiDetectionPresenter<RegionsView, AiDetectionModel> presenter = new AiDetectionPresenter<>(view);
        presenter.loadArguments(args);
        presenter.fetchRegions();
        waitFor(() -> view.regions != null);
        assertTrue(view.regions.get("Zone 1").isEmpty());

        List<RegionPoint> drawn = new ArrayList<>();
        drawn.add(new RegionPoint(100, 200));
        drawn.add(new RegionPoint(900, 200));
        drawn.add(new RegionPoint(500, 700));
        // Puts a triangle of three points into Zone 1, so hasRegionChanged reports true before
        // saving.
        view.regions.put("Zone 1", drawn);
        assertTrue(presenter.hasRegionChanged());
        presenter.saveRegions();
        waitFor(() -> !view.selectable);

        RegionsView reopened = new RegionsView();
        AiDetectionPresenter<RegionsView, AiDetectionModel> again = new AiDetectionPresenter<>(reopened);
        again.loadArguments(args);
        again.fetchRegions();
        waitFor(() -> reopened.regions != null);
        // The reloaded zone has all three points in order, the second at x = 900, and a freshly
        // loaded presenter reports no change.
        assertEquals(3, reopened.regions.get("Zone 1").size());
        assertEquals(900f, reopened.regions.get("Zone 1").get(1).getX(), 0f);
        assertTrue(!again.hasRegionChanged());
    }
}
