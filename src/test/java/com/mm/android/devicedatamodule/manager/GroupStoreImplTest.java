package com.mm.android.devicedatamodule.manager;

import static org.junit.Assert.assertEquals;

import com.mm.android.mobilecommon.entity.device.DHGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import core.global.context.env.AppContextProvider;

/**
 * The group store keeps the user's groups in a file: they outlive a release, a saved group with a
 * known id replaces the old one, and renames and deletes go by id.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupStoreImplTest {
    private GroupStore store;

    @Before
    public void open() {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        store = GroupStoreFactory.getInstance();
        store.deleteAll();
    }

    @Test
    public void groupsOutliveAReleaseAndTakeRenamesAndDeletes() {
        store.saveGroups(Arrays.asList(group(1, "Home"), group(2, "Office")));
        store.saveGroups(Collections.singletonList(group(2, "Work")));
        store.release();

        store.updateGroupName(1, "House");
        store.deleteGroups(Collections.singletonList(2L));
        store.release();

        assertEquals(1, store.getGroups().size());
        assertEquals("House", store.getGroups().get(0).getGroupName());
    }

    private static DHGroup group(long id, String name) {
        DHGroup group = new DHGroup();
        group.setGroupId(id);
        group.setGroupName(name);
        return group;
    }
}
