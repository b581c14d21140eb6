package com.mm.android.mobilecommon.task;

import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Test set-up, a Robolectric plug-in (named in META-INF/services), run before each test. Robolectric empties
 * the main looper between tests, so what an earlier test left waiting for that looper never ends:
 * - a background thread's EventBus post whose message was emptied leaves EventBus's main poster marked
 *   busy, and the poster then never hands a background post to the main thread again: its leftover posts
 *   are dropped and the poster freed;
 * - a request task that waits for answers the looper would have brought (the message centre waits up
 *   to 20 s) holds a thread of the shared request pool, which has two: each test gets a new pool, and the
 *   old one's leftover tasks are stopped;
 * - the double-click guard keeps the time of an earlier test's last click, on a clock that starts
 *   again: a test's first click came "too fast" and was dropped. It is cleared;
 * - the process-wide singletons that keep data (the device caches and stores, the BLE locks and their keys,
 *   the message and scene caches, the robot's state, the download queue and list and its database, the image
 *   loader's disk cache, the signed-in user and the cloud client's credentials, the RN page bundles loaded) are
 *   dropped, so each test starts from them as a new process does, whatever ran before it;
 * - the stand-ins' devices (the BLE locks, the fingerprint reader) are set back to their data, and the
 *   player SDK forgets the media account of an earlier test's player;
 * - the screens and Applications of earlier tests stay registered on EventBus and answered later
 *   tests' events: they are unregistered (a screen kept as a singleton stays), and the sticky events
 *   are removed.
 */
public class TestStateReset implements TestEnvironmentLifecyclePlugin {
    /** What a test keeps until the next test starts. */
    private static final List<Object> KEPT = new ArrayList<>();

    /**
     * Keeps a handler that a test hands to a request until the next test starts: a request holds its
     * handler weakly, and the test's own reference ends with the call, so a collection during the wait
     * dropped the answer.
     */
    public static synchronized <T> T keep(T handler) {
        KEPT.add(handler);
        return handler;
    }

    @Override
    public void onSetupApplicationState() {
        synchronized (TestStateReset.class) {
            KEPT.clear();
        }
        Executor old = RequestDispatcher.executor;
        if (old instanceof ExecutorService) {
            ((ExecutorService) old).shutdownNow();
        }
        RequestDispatcher.executor = new ThreadPoolExecutor(2, 4, 100L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(5),
                new RequestDispatcher.PriorityThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        try {
            field(com.mm.android.mobilecommon.utils.ScreenUtils.class, "lastClickTime").setLong(null, 0L);
            dropSingletons();
            dropSubscribers(EventBus.getDefault());
            Object poster = field(EventBus.class, "mainThreadPoster").get(EventBus.getDefault());
            if (poster == null) {
                return;
            }
            Object queue = field(poster.getClass(), "queue").get(poster);
            Method poll = queue.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            synchronized (poster) {
                while (poll.invoke(queue) != null) {
                    // an earlier test's post: dropped
                }
                field(poster.getClass(), "handlerActive").setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String[][] SINGLETONS = {
            {"com.mm.android.devicedatamodule.devicecache.GroupDeviceCache", "instance"},
            {"com.mm.android.devicedatamodule.devicecache.DeviceCache", "instance"},
            {"com.mm.android.devicedatamodule.devicecache.DeviceLiteCache", "instance"},
            {"com.mm.android.devicedatamodule.devicecache.IotCache", "instance"},
            {"com.mm.android.devicedatamodule.manager.DeviceStoreFactory", "store"},
            {"com.mm.android.devicedatamodule.manager.ChannelStoreFactory", "store"},
            {"com.mm.android.devicedatamodule.manager.ApStoreFactory", "store"},
            {"com.mm.android.devicedatamodule.manager.GroupStoreFactory", "store"},
            {"com.mm.android.devicedatamodule.manager.IotStoreImpl", "instance"},
            {"com.mm.android.blelockmodule.manager.LockBeanCache", "instance"},
            {"com.mm.android.blelockmodule.lockcontrol.BleStorage", "instance"},
            {"com.mm.android.messagemodule.provider.MessageManager", "instance"},
            {"com.mm.android.inteligentscene.cache.SceneCache", "instance"},
            {"com.mm.android.robot.devicestate.RobotStatusCache", "instance"},
            {"com.velvara.timeline.model.RecordIdCache", "instance"},
            {"com.mm.android.playmodule.download.DownloadManager", "instance"},
            {"com.mm.android.easy4ip.database.DatabaseManager", "helper"},
            {"com.mm.android.usermodule.provider.UserManager", "instance"},
            {"com.mm.android.saasmodule.SaasClient", "instance"},
    };

    /** Whether a test ran before in this sandbox (its classes are new for each sandbox). */
    private static boolean testRanBefore;

    private static void dropSingletons() throws ReflectiveOperationException {
        // Before the first test there is nothing to drop, and touching the cloud client then would set up its HTTP
        // library before Robolectric installs the TLS provider the library must find (it keeps the first it finds).
        if (!testRanBefore) {
            testRanBefore = true;
            return;
        }
        // the stand-in locks and fingerprint reader start as their data gives them (a test upgraded a lock's
        // firmware); a lock keeps its place, as a link that an earlier test opened still reaches it
        Class<?> link = com.mm.android.blelockmodule.Bluetooth.BleLockLink.class;
        @SuppressWarnings("unchecked")
        Map<String, Object> locks = (Map<String, Object>) field(link, "LOCKS").get(null);
        Method initialState = link.getDeclaredMethod("initialState", String.class);
        initialState.setAccessible(true);
        synchronized (locks) {
            for (String mac : new ArrayList<>(locks.keySet())) {
                locks.put(mac, initialState.invoke(null, mac));
            }
        }
        com.wei.android.lib.fingerprintidentify.FingerprintIdentify.enrol(null);
        // an earlier test's cloud calls still waiting on its stopped stand-in (until their read timeout) end now
        ((okhttp3.OkHttpClient) field(com.telberen.client.TelberenClient.class, "baseClient").get(null)).dispatcher().cancelAll();
        // the player SDK's media account, which an earlier test's player set to its own cloud stand-in
        com.lorreno.lcsdk.LCSDK_RestApi.getInstance().init("127.0.0.1", false, null, null);
        // the image loader keeps the disk cache of the test that set it up (the settings page counts it)
        com.nostra13.universalimageloader.core.ImageLoader images = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (images.isInited()) {
            images.destroy();
        }
        // the download queue runs one task at a time: an earlier test's unfinished one held it
        Field queue = field(com.mm.android.playmodule.download.worker.ProcessDownloadManager.class, "instance");
        Object downloads = queue.get(null);
        if (downloads != null) {
            Method stop = downloads.getClass().getDeclaredMethod("stopThread");
            stop.setAccessible(true);
            stop.invoke(downloads);
            queue.set(null, null);
        }
        // the RN runtime of a new start has loaded no page bundle (an earlier test's page loaded one from its own files)
        ((Map<?, ?>) field(com.lc.lib.rn.react.unpack.ScriptLoadHelper.class, "bundlePaths").get(null)).clear();
        ((java.util.Set<?>) field(com.lc.lib.rn.react.unpack.ScriptLoadHelper.class, "loadedPaths").get(null)).clear();
        for (String[] singleton : SINGLETONS) {
            Field field = field(Class.forName(singleton[0], false, TestStateReset.class.getClassLoader()), singleton[1]);
            Object old = field.get(null);
            if (old instanceof SQLiteOpenHelper) {
                ((SQLiteOpenHelper) old).close();
            }
            field.set(null, null);
        }
    }

    private static void dropSubscribers(EventBus bus) throws ReflectiveOperationException {
        List<Object> subscribers;
        synchronized (bus) {
            subscribers = new ArrayList<>(((Map<?, ?>) field(EventBus.class, "typesBySubscriber").get(bus)).keySet());
        }
        for (Object subscriber : subscribers) {
            // an Application is held by its own static field until the next one replaces it
            if (subscriber instanceof android.app.Application || isScreen(subscriber) && !isSingleton(subscriber)) {
                bus.unregister(subscriber);
            }
        }
        bus.removeAllStickyEvents();
    }

    /** A screen or a part of one: what an earlier test opened and left. */
    private static boolean isScreen(Object subscriber) {
        return subscriber instanceof android.app.Activity || subscriber instanceof androidx.fragment.app.Fragment
                || subscriber instanceof android.app.Fragment || subscriber instanceof android.view.View
                || subscriber instanceof android.app.Dialog || subscriber instanceof android.app.Service;
    }

    /** Whether a static field of the subscriber's class (or of its holder class) keeps it: it outlives tests. */
    private static boolean isSingleton(Object subscriber) throws IllegalAccessException {
        for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            List<Class<?>> holders = new ArrayList<>();
            holders.add(type);
            for (Class<?> nested : type.getDeclaredClasses()) {
                if (nested.getSimpleName().contains("Holder")) {
                    holders.add(nested);
                }
            }
            for (Class<?> holder : holders) {
                for (Field field : holder.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()
                            && field.getType().isInstance(subscriber) && field.trySetAccessible() && field.get(null) == subscriber) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
