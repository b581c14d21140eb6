package com.mm.android.mobilecommon.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The icons of the main tabs and of the message tabs as the server configures them. The last lists
 * received are kept in preferences; until one came, the default tabs (names only, no pictures) stand in.
 */
public class TabListInfo implements Serializable {
    private static final String PREFS = "tab_list_info";
    private static final String KEY_TABS = "tabs";
    private static final String KEY_MESSAGE_TABS = "message_tabs";
    private static final String[] MAIN_TABS = {"firstPage", "messageRead", "messageUnRead", "mineRead", "mineUnRead"};
    private static final String[] MESSAGE_TABS = {"personMessage", "systemMessage"};

    private List<TabListBean> tabList;

    public List<TabListBean> getTabList() {
        return tabList;
    }

    public void setTabList(List<TabListBean> tabList) {
        this.tabList = tabList;
    }

    public static List<TabListBean> getDefaultTabList() {
        return defaults(MAIN_TABS);
    }

    public static List<TabListBean> getDefaultMessageTabList() {
        return defaults(MESSAGE_TABS);
    }

    /** The main tabs last saved, else the default ones. */
    public static List<TabListBean> getTabListFormCache(Context context) {
        List<TabListBean> saved = read(context, KEY_TABS);
        return saved.isEmpty() ? getDefaultTabList() : saved;
    }

    /** The main tabs last received from the server; empty when none came yet. */
    public static List<TabListBean> getTabListFormServer(Context context) {
        return read(context, KEY_TABS);
    }

    /** The message tabs last saved, else the default ones. */
    public static List<TabListBean> getMessageTitleFormCache(Context context) {
        List<TabListBean> saved = read(context, KEY_MESSAGE_TABS);
        return saved.isEmpty() ? getDefaultMessageTabList() : saved;
    }

    public static void saveTabs(Context context, List<TabListBean> tabs) {
        write(context, KEY_TABS, tabs);
    }

    public static void saveMessageTitleTabs(Context context, List<TabListBean> tabs) {
        write(context, KEY_MESSAGE_TABS, tabs);
    }

    private static List<TabListBean> defaults(String[] names) {
        List<TabListBean> list = new ArrayList<>();
        for (String name : names) {
            TabListBean bean = new TabListBean();
            bean.iconNameDefault = name;
            list.add(bean);
        }
        return list;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static List<TabListBean> read(Context context, String key) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<TabListBean> list = new Gson().fromJson(json, new TypeToken<List<TabListBean>>() {
        }.getType());
        return list != null ? list : new ArrayList<TabListBean>();
    }

    private static void write(Context context, String key, List<TabListBean> tabs) {
        prefs(context).edit().putString(key, new Gson().toJson(tabs != null ? tabs : new ArrayList<TabListBean>())).apply();
    }

    /** One tab: its name and the pictures for its normal and selected state. */
    public static class TabListBean implements Serializable {
        private String iconNameDefault;
        private String iconPic;
        private String iconPicSelected;

        public String getIconNameDefault() {
            return iconNameDefault;
        }

        public String getIconPic() {
            return iconPic;
        }

        public String getIconPicSelected() {
            return iconPicSelected;
        }
    }
}
