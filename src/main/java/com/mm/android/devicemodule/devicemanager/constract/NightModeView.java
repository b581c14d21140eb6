package com.mm.android.devicemodule.devicemanager.constract;

public interface NightModeView extends AudioView {

    /**
     * Mode is a plain int in both calls; getModeText chooses English by flag.
     */
    void setModeEnabled(boolean enabled, int mode);

    void setModeSelected(boolean selected, int mode);

    String getModeText(boolean english);
}
