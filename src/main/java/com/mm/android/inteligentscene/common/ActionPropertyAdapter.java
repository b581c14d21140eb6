/*
 * Builds one chip view per key for FlowLayout.setAdapter, which calls getCount and then getView
 * for each index. A chip's text is looked up from its key and that key's value in properties. The
 * caller's keys list and map are kept by reference, not copied. A tap hands the index and key to
 * the listener, which does the removal; the adapter changes nothing itself.
 */
package com.mm.android.inteligentscene.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mm.android.inteligentscene.R;
import com.mm.android.intelligence.model.SmartSceneConstants;

import java.util.HashMap;
import java.util.List;

/**
 * Chips of one action's properties in a FlowLayout, in the order of keys. Each chip shows what
 * the property does ("motion detection on" ...); tapping it asks the listener to remove that
 * property.
 */
public class ActionPropertyAdapter {

    public interface OnPropertyClickListener {
        void onPropertyRemoved(int index, String key);
    }

    private final Context context;
    private final HashMap<String, String> properties;
    /**
     * The chip order and the index reported on a tap both come from this list.
     */
    private final List<String> keys;
    private OnPropertyClickListener listener;

    public ActionPropertyAdapter(Context context, HashMap<String, String> properties, List<String> keys, FlowLayout flowLayout) {
        this.context = context;
        this.properties = properties;
        this.keys = keys;
    }

    public void setOnPropertyClickListener(OnPropertyClickListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return keys.size();
    }

    public View getView(final int index, FlowLayout parent) {
        final String key = keys.get(index);
        TextView chip = (TextView) View.inflate(context, R.layout.action_property_chip, null);
        // For a key absent from properties, the map's get returns null, and that null is what the
        // lookup receives as the value.
        chip.setText(SmartSceneConstants.helper.getActionTextRes(key, properties.get(key)));
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // index and key were captured when the chip was built. If keys changes later
                    // they are stale until setAdapter builds the chips again.
                    listener.onPropertyRemoved(index, key);
                }
            }
        });
        return chip;
    }
}
