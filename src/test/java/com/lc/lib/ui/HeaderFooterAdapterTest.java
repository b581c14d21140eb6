/*
 * Checks HeaderFooterAdapter's row layout with a footer and no header, using a two-name subclass:
 * the count, the footer's view type and holder, and the binding of an ordinary row. A second test
 * checks that ViewUtils.parseColorSafe returns 0 for strings that are not hex colors.
 */
package com.lc.lib.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lc.lib.ui.recycler.HeaderFooterAdapter;
import com.lc.lib.ui.recycler.SimpleViewHolder;
import com.lc.lib.ui.util.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeaderFooterAdapterTest {

    /**
     * getItemCount adds getExtraViewCount to the two names. onBindItem subtracts getHeaderCount
     * from the position, so adapter rows map back onto indices of the names list.
     */
    static class Names extends HeaderFooterAdapter<String, SimpleViewHolder> {
        final List<String> names = Arrays.asList("Camera", "Doorbell");

        Names(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return names.size() + getExtraViewCount();
        }

        @Override
        public void onBindItem(SimpleViewHolder holder, int position) {
            ((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).setText(names.get(position - getHeaderCount()));
        }

        @Override
        public SimpleViewHolder onCreateItem(ViewGroup parent, int type) {
            // The tests read this TextView back as child 0 of the holder's itemView, cast to a
            // ViewGroup, so the adapter's item row is expected to hold the created view as its
            // first child.
            return new SimpleViewHolder(new TextView(context));
        }
    }

    @Test
    public void footerTakesTheLastRowAndItemsKeepTheirOrder() {
        Context context = RuntimeEnvironment.getApplication();
        Names adapter = new Names(context);
        View footer = new View(context);
        adapter.setFooterView(footer);
        FrameLayout parent = new FrameLayout(context);

        // Two names plus the one footer make 3 rows, so the footer takes the last position, 2.
        assertEquals(3, adapter.getItemCount());
        assertEquals(1025, adapter.getItemViewType(2));
        // The footer's holder holds the given footer view as its first child.
        assertEquals(footer, ((ViewGroup) adapter.onCreateViewHolder(parent, adapter.getItemViewType(2)).itemView).getChildAt(0));
        SimpleViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        // With no header, position 1 maps to names.get(1 - 0), which is "Doorbell".
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Doorbell", ((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).getText().toString());
    }

    @Test
    public void colorStringsThatAreNotHexColorsGiveZero() {
        // A six-digit hex string comes back opaque, with alpha FF added; a color name and the
        // empty string both give 0.
        assertEquals(0xFF102030, ViewUtils.parseColorSafe("#102030"));
        assertEquals(0, ViewUtils.parseColorSafe("red"));
        assertEquals(0, ViewUtils.parseColorSafe(""));
    }
}
