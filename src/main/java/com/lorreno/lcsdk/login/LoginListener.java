/*
 * Sends device login events on to the observers that have registered. Observers are added and
 * removed while holding the instance lock. Each dispatch method loops over a copy of the list
 * taken under that same lock, and the callbacks run outside the lock in registration order.
 * Because of this, an observer may add or delete observers inside a callback without a
 * ConcurrentModificationException.
 */
package com.lorreno.lcsdk.login;

import java.util.ArrayList;
import java.util.List;

/**
 * Hub of the device login callbacks: the login layer reports here and every registered observer
 * is told in turn.
 */
public class LoginListener {

    public interface ILoginObserver {
        void onLoginResult(int waterId, String deviceSn, int errorCode);

        void onNetSDKDisconnect(String context);

        void onP2PICELogInfo(String feedBackInfo);

        void onP2PLogInfo(String feedBackInfo);
    }

    private static final LoginListener INSTANCE = new LoginListener();
    private final List<ILoginObserver> observers = new ArrayList<>();

    public static LoginListener getInstance() {
        return INSTANCE;
    }

    public synchronized void addObserver(ILoginObserver observer) {
        // A null observer is ignored, and so is one already in the list by equals, so each
        // observer hears each event once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void deleteObserver(ILoginObserver observer) {
        observers.remove(observer);
    }

    private synchronized List<ILoginObserver> snapshot() {
        return new ArrayList<>(observers);
    }

    /**
     * An observer deleted during a dispatch still gets the current event, because the copy was
     * taken before the loop began.
     */
    public void onLoginResult(int waterId, String deviceSn, int errorCode) {
        for (ILoginObserver observer : snapshot()) {
            observer.onLoginResult(waterId, deviceSn, errorCode);
        }
    }

    public void onNetSDKDisconnect(String context) {
        for (ILoginObserver observer : snapshot()) {
            observer.onNetSDKDisconnect(context);
        }
    }

    public void onP2PICELogInfo(String feedBackInfo) {
        for (ILoginObserver observer : snapshot()) {
            observer.onP2PICELogInfo(feedBackInfo);
        }
    }

    public void onP2PLogInfo(String feedBackInfo) {
        for (ILoginObserver observer : snapshot()) {
            observer.onP2PLogInfo(feedBackInfo);
        }
    }
}
