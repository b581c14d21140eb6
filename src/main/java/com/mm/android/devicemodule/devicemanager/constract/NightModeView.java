package com.mm.android.devicemodule.devicemanager.constract;

public interface NightModeView extends AudioView {

    /**
     * The flag picks the workday list (true) or the weekend list (false).
     */
    void editPeriod(boolean workday, int position);

    void removePeriod(boolean workday, int position);

    String checkValidity(boolean workday);
}
