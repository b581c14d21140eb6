package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

public class TabListInfo implements Serializable {
    private List defaultMessageTabList;
    private List defaultTabList;
    private List tabList;
    // TODO getMessageTitleFormCache(Context)  e.g. tabList = TabListInfo.getMessageTitleFormCache(context);
    // TODO getTabListFormCache(Context)  e.g. tabList = TabListInfo.getTabListFormCache(context);
    // TODO getTabListFormServer(Context)  e.g. return TabListInfo.getTabListFormServer(context);
    // TODO saveMessageTitleTabs(Context, List<TabListBean>)  e.g. TabListInfo.saveMessageTitleTabs(context, this.tabList);
    // TODO saveTabs(Context, List<TabListBean>)  e.g. TabListInfo.saveTabs(context.getApplicationContext(), this.tabList);

    public List getDefaultMessageTabList() {
        return defaultMessageTabList;
    }

    public List getDefaultTabList() {
        return defaultTabList;
    }

    public List getTabList() {
        return tabList;
    }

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
