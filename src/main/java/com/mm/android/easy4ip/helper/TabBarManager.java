/*
 * Chooses and shows the icon for each bottom tab. The icon comes from image URLs in a tab list,
 * which is loaded from cache and can be replaced from the server, or from bundled selector
 * drawables when no URL is available. A lazily created singleton holds the list. updateTabHost
 * walks the tab widget, picks a tag for each position from the read or unread state, and passes it
 * to displayTabIcon. displayTabIcon uses findTab and getTabIndex to choose between a remote and a
 * local icon. Static image-loader options per tag and selected state are shared by preloading and
 * display.
 */
package com.mm.android.easy4ip.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cpplusworld.eezo.R;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TabBarManager {

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile TabBarManager instance;
    /**
     * Holds the context from the first getInstance call; contexts passed in later calls are
     * ignored.
     */
    private Context context;
    /**
     * Tab descriptions holding icon names and URLs. When this is null or empty, displayTabIcon
     * does nothing.
     */
    private List<TabListInfo.TabListBean> tabList;
    /**
     * Each option set caches in memory and on disk, and decodes at ARGB_8888 without scaling. It
     * shows the given drawable when the URL is empty or loading fails. The option sets below
     * differ only in that drawable.
     */
    public static DisplayImageOptions firstPageOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(2131231406)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageForEmptyUri(2131231406)
            .build();

    public static DisplayImageOptions firstPageSelectedOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(2131231405)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageForEmptyUri(2131231405)
            .build();

    public static DisplayImageOptions messageReadOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(2131231412)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageForEmptyUri(2131231412)
            .build();

    public static DisplayImageOptions messageReadSelectedOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(2131231411)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageForEmptyUri(2131231411)
            .build();

    public static DisplayImageOptions messageUnReadOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(R.drawable.common_softkey_message_unread_n)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageForEmptyUri(R.drawable.common_softkey_message_unread_n)
            .build();


    public static DisplayImageOptions messageUnReadSelectedOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(R.drawable.common_softkey_message_unread_h)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageForEmptyUri(R.drawable.common_softkey_message_unread_h)
            .build();

    public static DisplayImageOptions mineReadOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(2131231408)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageForEmptyUri(2131231408)
            .build();


    public static DisplayImageOptions mineReadSelectedOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(2131231407)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageForEmptyUri(2131231407)
            .build();

    public static DisplayImageOptions mineUnReadOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(R.drawable.common_softkey_me_unread_n)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageForEmptyUri(R.drawable.common_softkey_me_unread_n)
            .build();


    public static DisplayImageOptions mineUnReadSelectedOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(R.drawable.common_softkey_me_unread_h)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageForEmptyUri(R.drawable.common_softkey_me_unread_h)
            .build();
    /**
     * Local selector drawables indexed by getTabIndex: 0 devices, 1 messages, 2 me.
     */
    private List<Integer> deviceTabIcons;
    /**
     * Uses the same indexing as deviceTabIcons, but positions 1 and 2 hold unread-state selectors.
     */
    private List<Integer> unreadTabIcons;
    private List<Integer> tabTitles;

    private TabBarManager(Context context) {
        this.context = context;
        // The cached list stays in use until setTabList replaces it.
        tabList = TabListInfo.getTabListFormCache(context);
        deviceTabIcons = new ArrayList<Integer>();
        deviceTabIcons.add(R.drawable.device_tab_selector);
        deviceTabIcons.add(R.drawable.message_tab_selector);
        deviceTabIcons.add(R.drawable.me_tab_selector);

        unreadTabIcons = new ArrayList<Integer>();
        unreadTabIcons.add(R.drawable.device_tab_selector);
        unreadTabIcons.add(R.drawable.message_tab_unread_selector);
        unreadTabIcons.add(R.drawable.me_tab_unread_selector);

        tabTitles = new ArrayList<Integer>();
        tabTitles.add(R.string.mobile_common_device);
        tabTitles.add(R.string.tab_message_text);
        tabTitles.add(R.string.tab_me_text);
    }

    /**
     * Picks the option set for a tag and selected state. An unknown tag returns
     * firstPageSelectedOptions even when selected is false. A null tag throws
     * NullPointerException, because switching on a null String does.
     */
    public static DisplayImageOptions getOptions(String tag, boolean selected) {
        switch (tag) {
            case "messageRead":
                return selected ? messageReadSelectedOptions : messageReadOptions;
            case "messageUnRead":
                return selected ? messageUnReadSelectedOptions : messageUnReadOptions;
            case "mineRead":
                return selected ? mineReadSelectedOptions : mineReadOptions;
            case "mineUnRead":
                return selected ? mineUnReadSelectedOptions : mineUnReadOptions;
            case "firstPage":
                return selected ? firstPageSelectedOptions : firstPageOptions;
            default:
                return firstPageSelectedOptions;
        }
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists. The
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static TabBarManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TabBarManager.class) {
                if (instance == null) {
                    instance = new TabBarManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Preloads the normal and the selected image into the image loader's caches, with no listener
     * attached. The options are keyed by the bean's default icon name, which displayTabIcon also
     * uses as its tag, so later display can be served from cache.
     */
    public static void loadTabIcons(TabListInfo.TabListBean tabListBean) {
        ImageLoader.getInstance().loadImage(tabListBean.getIconPic(),
                getOptions(tabListBean.getIconNameDefault(), false), null);
        ImageLoader.getInstance().loadImage(tabListBean.getIconPicSelected(),
                getOptions(tabListBean.getIconNameDefault(), true), null);
    }

    public void displayTabIcon(ImageView tab_img, String tag, boolean selected) {
        // With no tab list the ImageView is left untouched; it is not even given a local icon.
        if (tabList == null || tabList.size() < 1)
            return;
        TabListInfo.TabListBean bean = findTab(tag);
        // Remote images are used only when both URLs are present; otherwise a bundled selector is
        // chosen. For example, "mineUnRead" gives index 2 in unreadTabIcons
        // (me_tab_unread_selector), and "messageRead" gives index 1 in deviceTabIcons
        // (message_tab_selector).
        if (null == bean || TextUtils.isEmpty(bean.getIconPic()) || TextUtils.isEmpty(bean.getIconPicSelected())) {
            if (tag.equals("mineUnRead") || tag.equals("messageUnRead")) {
                tab_img.setImageResource(unreadTabIcons.get(getTabIndex(tag)));
            } else {
                tab_img.setImageResource(deviceTabIcons.get(getTabIndex(tag)));
            }
        } else {
            // Only the URL matching the selected state is fetched. Its options supply the fallback
            // drawable if loading fails.
            if (selected) {
                ImageLoader.getInstance().displayImage(bean.getIconPicSelected(), tab_img,
                        getOptions(tag, selected), null);
            } else {
                ImageLoader.getInstance().displayImage(bean.getIconPic(), tab_img,
                        getOptions(tag, selected), null);
            }
        }
    }

    /**
     * Maps a tag to its tab position. Read and unread variants share a position, and "firstPage"
     * or any unknown tag maps to 0.
     */
    public int getTabIndex(String tag) {
        switch (tag) {
            case "messageRead":
            case "messageUnRead":
                return 1;
            case "mineRead":
            case "mineUnRead":
                return 2;
            case "firstPage":
            default:
                return 0;
        }
    }

    /**
     * Matches on each bean's default icon name. The loop does not stop at the first match, so when
     * several beans share a name the last one wins. Returns null for an empty name or an empty
     * list.
     */
    public TabListInfo.TabListBean findTab(String iconName) {
        if (tabList == null || tabList.size() < 1 || TextUtils.isEmpty(iconName))
            return null;
        TabListInfo.TabListBean resultBean = null;
        for (TabListInfo.TabListBean bean : tabList) {
            if (iconName.equals(bean.getIconNameDefault())) {
                resultBean = bean;
            }
        }
        return resultBean;
    }

    /**
     * Delegates to TabListInfo. The result is not kept by the manager until it is passed to
     * setTabList.
     */
    public List<TabListInfo.TabListBean> fetchTabListFromServer() {
        return TabListInfo.getTabListFormServer(context);
    }

    /**
     * Walks the manager's stored list, not the argument, and preloads both icons for each entry.
     */
    public void refreshTabIcons(List<TabListInfo.TabListBean> tabList) {
        for (int i = 0; i < this.tabList.size(); i++) {
            TabListInfo.TabListBean tabListBean = this.tabList.get(i);
            loadTabIcons(tabListBean);
        }
    }

    /**
     * A null or empty argument, or a stored list that is still null, installs the default list
     * without saving it. Only a non-empty list replacing an existing one is persisted, using the
     * application context. Example: if tabList is null, even a non-empty list passed here is
     * replaced by the default list.
     */
    public void setTabList(List<TabListInfo.TabListBean> tabList) {
        if (this.tabList == null || tabList == null || tabList.size() == 0) {
            this.tabList = TabListInfo.getDefaultTabList();
        } else {
            this.tabList = tabList;
            TabListInfo.saveTabs(context.getApplicationContext(), this.tabList);
        }

    }

    /**
     * Refreshes every tab icon. Position 1 gets the unread message tag when hasUnDealtMsg is true,
     * and position 2 gets the unread me tag when newMsg is true; every other position gets the
     * first-page tag. newMsg is unboxed, so it must not be null.
     */
    public void updateTabHost(TabHost tabHost, boolean hasUnDealtMsg, Boolean newMsg) {
        if (null == tabHost) {
            return;
        }
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0, count = tabWidget.getChildCount(); i < count; i++) {
            View view = tabWidget.getChildAt(i);
            TextView tabText = (TextView) view.findViewById(R.id.tab_txt);
            ImageView tabImg = (ImageView) view.findViewById(R.id.tab_img);
            // Only the current tab is given its selected image.
            boolean isSelected = tabHost.getCurrentTab() == i;
            if (i == 1) {
                displayTabIcon(tabImg, hasUnDealtMsg ? "messageUnRead" : "messageRead", isSelected);
            } else if (i == 2) {
                displayTabIcon(tabImg, newMsg ? "mineUnRead" : "mineRead", isSelected);
            } else {
                displayTabIcon(tabImg, "firstPage", isSelected);
            }
        }
    }
}
