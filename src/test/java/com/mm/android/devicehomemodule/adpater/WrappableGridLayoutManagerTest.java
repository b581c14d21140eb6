/*
 * Checks that WrappableGridLayoutManager measures its own children, so a RecyclerView measured
 * with no size limit takes the size of its rows. An adapter of three fixed 40×30 views is measured
 * with UNSPECIFIED specs on both axes, and the measured width and height are then checked.
 */
package com.mm.android.devicehomemodule.adpater;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wrapping grid measures its items itself, so a list that is given no height takes the height of
 * its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class WrappableGridLayoutManagerTest {

    @Test
    public void aListWithNoHeightGivenTakesTheHeightOfItsRows() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // Built with its default constructor; the expected height below shows one item per row.
        list.setLayoutManager(new WrappableGridLayoutManager());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Each item asks for exactly 40 wide and 30 tall.
                item.setLayoutParams(new RecyclerView.LayoutParams(40, 30));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });

        // UNSPECIFIED on both axes gives no limit, so the size comes entirely from the layout
        // manager's measuring.
        list.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(40, list.getMeasuredWidth());
        // Three rows of 30 give 90.
        assertEquals(90, list.getMeasuredHeight());
    }
}
