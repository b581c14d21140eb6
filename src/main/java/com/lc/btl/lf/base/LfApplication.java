package com.lc.btl.lf.base;

import android.app.Application;

/**
 * Application that tells each process whether it is the main one, then lets the project set itself up.
 */
public abstract class LfApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = getProcessName();
        onProcessInit(processName != null && !processName.equals(getPackageName()), processName);
        initProject();
    }

    protected void onProcessInit(boolean isChildProcess, String processName) {
    }

    protected void initProject() {
    }
}
