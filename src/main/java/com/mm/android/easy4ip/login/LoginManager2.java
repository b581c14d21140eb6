/*
 * Runs device logins through LoginProxy and keeps a per-serial port cache filled from the cloud.
 * Each login builds DeviceLoginParams from the given credentials, swapping in a cached port when
 * the serial has one, and runs on a new thread while the caller blocks for the result. saveDevices
 * hands a device list to LoginProxy on an IO thread, then fetchPorts looks up ports for serials
 * not yet cached. Devices with a usable port are saved again, and the cache they fill is what the
 * logins read.
 */
package com.mm.android.easy4ip.login;

import com.google.gson.Gson;
import com.mm.android.mobilecommon.lcsdk.LoginProxy;
import com.mm.android.mobilecommon.p2pDevice.login.p2plogin.DeviceLoginParams;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginManager2 {
    /**
     * One Gson instance serializes both single login params and whole device lists into the JSON
     * that LoginProxy takes.
     */
    Gson gson = new Gson();

    private static LoginManager2 instance;

    /**
     * The last saveDevices job; a new call unsubscribes it if it is still active.
     */
    private Subscription subscription;

    /**
     * Maps serial to the port from the cloud query; written on an IO thread in fetchPorts and read
     * by the login threads, and both of those lock on it.
     */
    HashMap<String, Integer> portCache = new HashMap<>();

    /**
     * Holds only the most recent login's params, since each login clears it first.
     */
    List<DeviceLoginParams> loginParams = new ArrayList<>();

    private <T> Subscription subscribeIo(rx.Observable.OnSubscribe<T> observable) {
        // Runs the OnSubscribe on an IO thread and subscribes with no callbacks, so only its side
        // effect matters.
        return rx.Observable.create(observable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    private <T> Subscription subscribeMain(Action1<T> action, rx.Observable<T> observable) {
        // The work runs on an IO thread, and the action gets each emitted value on the Android
        // main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    public static synchronized LoginManager2 getInstance() {
        if (instance == null) {
            instance = new LoginManager2();
        }
        return instance;
    }

    /**
     * The FutureTask runs on a fresh thread, but get() waits for it, so the caller blocks until
     * the login ends; any failure, including one inside the task, surfaces as a RuntimeException
     * rather than as a null.
     */
    public LoginResult2 loginSync(final LoginParams credentials, final char[] buffer, final String username, final String password, final boolean anonymous, final int timeout) {
        LoginResult2 result;
        try {
            FutureTask<LoginResult2> futureTask = new FutureTask<LoginResult2>(new Callable<LoginResult2>() {
                @Override
                public LoginResult2 call() throws Exception {

                    LoginResult2 result = new LoginResult2();

                    int port = credentials.port;
                    Integer cachedPort;
                    synchronized (portCache) {
                        cachedPort = portCache.get(credentials.sn);
                    }
                    // A port found by fetchPorts overrides the one from the device record: a
                    // record port of 37777 with 8000 cached for the serial logs in on 8000.
                    if (cachedPort != null) {
                        port = cachedPort;
                    }

                    DeviceLoginParams params = new DeviceLoginParams(credentials.sn, 0, port, credentials.username, credentials.password, username, password);

                    loginParams.clear();
                    loginParams.add(params);

                    long handle = LoginProxy.getInstance().login(gson.toJson(params), timeout, anonymous);
                    result.handle = handle;
                    // This variant reads the status with a separate getLoginStatus call by serial
                    // after the login returns.
                    result.status = LoginProxy.getInstance().getLoginStatus(credentials.sn);
                    result.deviceId = credentials.sn;
                    return result;
                }
            });

            Thread thread = new Thread(futureTask);
            thread.start();
            result = futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Get LoginHandle Error");
        }
        return result;
    }

    public LoginResult2 loginWithStatus(final LoginParams credentials, final char[] buffer, final String username, final String password, final boolean anonymous, final int timeout) {
        LoginResult2 result;
        try {
            FutureTask<LoginResult2> futureTask = new FutureTask<LoginResult2>(new Callable<LoginResult2>() {
                @Override
                public LoginResult2 call() throws Exception {

                    LoginResult2 result = new LoginResult2();

                    int port = credentials.port;
                    Integer cachedPort;
                    synchronized (portCache) {
                        cachedPort = portCache.get(credentials.sn);
                    }
                    if (cachedPort != null) {
                        port = cachedPort;
                    }

                    DeviceLoginParams params = new DeviceLoginParams(credentials.sn, 0, port, credentials.username, credentials.password, username, password);

                    loginParams.clear();
                    loginParams.add(params);

                    int[] status = new int[1];
                    // Here the status comes back in the same call, through the one-element array
                    // that loginWithStatus fills.
                    long handle = LoginProxy.getInstance().loginWithStatus(gson.toJson(params), timeout, anonymous, status);
                    result.handle = handle;
                    result.status = status[0];
                    result.deviceId = credentials.sn;
                    return result;
                }
            });

            Thread thread = new Thread(futureTask);
            thread.start();
            result = futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Get LoginHandle Error");
        }
        return result;
    }

    public boolean saveDevices(List<DeviceLoginParams> list) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }


        // The JSON is built on the calling thread, before the IO work starts.
        String json = gson.toJson(list);

        rx.Observable.OnSubscribe<String> observable = new rx.Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {

                LoginProxy.getInstance().saveDevices(json);
            }
        };

        subscription = subscribeIo(observable);

        // Port lookups start right away, without waiting for the save job.
        fetchPorts(list);
        return true;
    }

    public void fetchPorts(List<DeviceLoginParams> list) {
        // Filled on the IO thread and read in the main-thread action, which runs after the
        // emission.
        List<DeviceLoginParams> validParams = new ArrayList<>();
        rx.Observable<List<DeviceLoginParams>> observable = rx.Observable.create(new rx.Observable.OnSubscribe<List<DeviceLoginParams>>() {
            @Override
            public void call(Subscriber<? super List<DeviceLoginParams>> subscriber) {

                for (DeviceLoginParams param : list) {

                    // Serials already in the cache are not queried again, and this is what ends
                    // the save and fetch cycle.
                    if (portCache.get(param.getSn()) != null) {
                        continue;
                    }

                    int responsePort = -1;
                    try {
                        // A failed query, or a port that doesn't parse, leaves -1, and the device
                        // is skipped below.
                        responsePort = Integer.valueOf(ProviderLocator.getSaasProvider().queryDeviceInfo(param.getSn(), "", "", "", "", "", 10000).getPort());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Ports of 25001, or of 0 and below, are neither cached nor saved.
                    if (responsePort == 25001 || responsePort <= 0) {
                        continue;

                    }

                    synchronized (portCache) {
                        portCache.put(param.getSn(), responsePort);
                    }
                    // The param object from the caller's list is changed in place to carry the new
                    // port.
                    param.setPort(responsePort);
                    validParams.add(param);
                }
                subscriber.onNext(validParams);
            }
        });

        subscribeMain(new Action1<List<DeviceLoginParams>>() {
            @Override
            public void call(List<DeviceLoginParams> paramsList) {
                // Example: for devices A and B where only A gets port 8000, A is cached and
                // saveDevices([A]) runs; that call's fetchPorts finds A cached, emits an empty
                // list and stops here.
                if (validParams.size() == 0) {
                    return;
                }
                saveDevices(validParams);
            }
        }, observable);

    }
}
