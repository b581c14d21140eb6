/*
 * Wraps the platform NumberPicker as a wheel. setViewAdapter turns an adapter's items into the
 * picker's range 0..count-1 and its labels, and the picker's value is the current item index.
 * Changes the user makes arrive through the picker's value listener, and setCurrentItem sends its
 * own changes directly. Both reach the same listeners as (wheel, old index, new index).
 */
package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.NumberPicker;

import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/** A wheel of the items of a text adapter; moving it reports the old and new item to the listeners. */
public class AbstractWheel extends NumberPicker {
    /**
     * Notified on each item change. The list is copied before each dispatch, so a listener may add
     * or remove listeners from inside onChanged.
     */
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private AbstractWheelTextAdapter adapter;
    private int visibleItems = 5;
    private Interpolator interpolator;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (OnWheelChangedListener l : new ArrayList<>(listeners)) {
                    l.onChanged(AbstractWheel.this, oldVal, newVal);
                }
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // The old labels are cleared before the range changes, so they are never paired with a
        // different range, for example 3 old labels against a new maximum of 11.
        setDisplayedValues(null);
        setMinValue(0);
        // With 12 items the range is 0..11. With no adapter or no items it is 0..0 and no labels
        // are set, so the picker shows the plain number.
        setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            String[] texts = new String[count];
            for (int i = 0; i < count; i++) {
                CharSequence t = adapter.textAt(i);
                texts[i] = t == null ? "" : t.toString();
            }
            setDisplayedValues(texts);
        }
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return adapter;
    }

    public void setCurrentItem(int index) {
        int old = getValue();
        // The index is clamped into the range: for 12 items, 20 becomes 11 and -3 becomes 0.
        // Listeners hear only when the value actually changes.
        setValue(Math.max(getMinValue(), Math.min(index, getMaxValue())));
        if (old != getValue()) {
            for (OnWheelChangedListener l : new ArrayList<>(listeners)) {
                l.onChanged(this, old, getValue());
            }
        }
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        listeners.remove(listener);
    }
}
