package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel;

/** The wheel moved from one item to another. */
public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
