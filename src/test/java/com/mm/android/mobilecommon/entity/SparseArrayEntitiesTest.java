/*
 * Round-trips two entities through an Intent extra written into a Parcel and read back, then
 * checks that their sparse arrays and plain fields survive. passBetweenScreens flattens and
 * rebuilds the whole Intent, so the entity comes back as a newly deserialized object, not the same
 * reference.
 */
package com.mm.android.mobilecommon.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.HashMap;

/** Entities holding a sparse array pass between screens as a serializable extra with the array they hold. */
@RunWith(RobolectricTestRunner.class)
public class SparseArrayEntitiesTest {

    @Test
    public void aPirAreaPassesBetweenScreensWithItsAreas() {
        PIRAreaInfo info = new PIRAreaInfo();
        info.setRadius("80");
        SparseBooleanArray areas = new SparseBooleanArray();
        areas.put(0, true);
        areas.put(3, false);
        // Keys 0 (true) and 3 (false) are both stored, so after the trip the size must still be 2,
        // including the false entry.
        info.setBoolArray(areas);

        PIRAreaInfo passed = passBetweenScreens(info);
        assertEquals("80", passed.getRadius());
        assertEquals(2, passed.getBoolArray().size());
        assertTrue(passed.getBoolArray().get(0));
        // keyAt(1) being 3 shows the keys keep their ascending order and that nothing was added
        // for 1 or 2.
        assertEquals(3, passed.getBoolArray().keyAt(1));
    }

    @Test
    public void abilityStatesPassBetweenScreensWithTheirChannels() {
        AbilityStatusInfo info = new AbilityStatusInfo();
        HashMap<String, String> channel = new HashMap<>();
        channel.put("MobileDetect", "on");
        SparseArray<HashMap<String, String>> channels = new SparseArray<>();
        // One channel under key 1 whose map holds "MobileDetect" set to "on".
        channels.put(1, channel);
        info.setChannelArray(channels);

        AbilityStatusInfo passed = passBetweenScreens(info);
        assertEquals(1, passed.getChannelArray().size());
        assertEquals("on", passed.getChannelArray().get(1).get("MobileDetect"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Serializable> T passBetweenScreens(T info) {
        Parcel parcel = Parcel.obtain();
        try {
            new Intent().putExtra("info", info).writeToParcel(parcel, 0);
            // The read position is moved back to 0, because after writing it sits at the end of
            // the data and createFromParcel would read nothing useful.
            parcel.setDataPosition(0);
            return (T) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("info");
        } finally {
            // Recycling in finally returns the parcel even when the read throws.
            parcel.recycle();
        }
    }
}
