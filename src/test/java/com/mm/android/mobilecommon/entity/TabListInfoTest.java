/*
 * Checks TabListInfo's static tab storage, reached only through the context passed in. Before
 * anything is saved, the server list is empty and the cache readers return built-in defaults: five
 * main tabs plus separate message tabs. After saveTabs stores a list parsed by Gson, both the
 * server reader and the cache reader return that list, and the message tabs stay at two.
 */
package com.mm.android.mobilecommon.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabListInfoTest {

    @Test
    public void defaultsStandInUntilTheServerListIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(TabListInfo.getTabListFormServer(context).isEmpty());
        List<TabListInfo.TabListBean> cached = TabListInfo.getTabListFormCache(context);
        // The defaults hold five tabs; the first is named firstPage and has no picture URL, and
        // the second message tab is systemMessage.
        assertEquals(5, cached.size());
        assertEquals("firstPage", cached.get(0).getIconNameDefault());
        assertNull(cached.get(0).getIconPic());
        assertEquals("systemMessage", TabListInfo.getMessageTitleFormCache(context).get(1).getIconNameDefault());
    }

    @Test
    public void serverListIsParsedSavedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        TabListInfo info = new Gson().fromJson("{\"tabList\":[{\"iconNameDefault\":\"mineRead\","
                + "\"iconPic\":\"http://127.0.0.1/a.png\",\"iconPicSelected\":\"http://127.0.0.1/b.png\"}]}", TabListInfo.class);
        // Only the single parsed entry is saved, so the readers below can be checked against a
        // list of one.
        TabListInfo.saveTabs(context, info.getTabList());

        List<TabListInfo.TabListBean> read = TabListInfo.getTabListFormServer(context);
        assertEquals(1, read.size());
        assertEquals("mineRead", read.get(0).getIconNameDefault());
        // The cache reader now returns the saved entry instead of the defaults, so its first tab
        // carries the selected picture from the JSON.
        assertEquals("http://127.0.0.1/b.png", TabListInfo.getTabListFormCache(context).get(0).getIconPicSelected());
        // the message tabs are kept apart
        assertEquals(2, TabListInfo.getMessageTitleFormCache(context).size());
    }
}
