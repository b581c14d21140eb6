package com.mm.android.mobilecommon.session;

/** The cloud session of the player's rest calls; cleared to force a new one. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private volatile String session;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
