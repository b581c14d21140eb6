/*
 * Sets the top compound drawable of message tab views. It loads a remote icon per tab with Glide
 * when the tab entry has one, and otherwise uses a local or caller-given drawable. The tab list is
 * read from the cached message titles at construction, and setTabList replaces it and saves it
 * again. A single shared instance is held in a static field until release clears it.
 */
package com.mm.android.messagemodule.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.entity.TabListInfo;

import java.util.List;

/**
 * 消息标签栏Tab图片加载类
 */
public class TabIconLoader {
    private Context context;
    /**
     * The volatile field together with the second null check inside the lock keeps getInstance
     * from creating two instances across threads.
     */
    private static volatile TabIconLoader instance = null;
    private List<TabListInfo.TabListBean> tabList;

    public TabIconLoader(Context context) {
        this.context = context;
        tabList = TabListInfo.getMessageTitleFormCache(context);
    }

    /**
     * The context from the first call is kept, and contexts passed by later callers are ignored
     * until release.
     */
    public static TabIconLoader getInstance(Context context) {
        if(null == instance){
            synchronized(TabIconLoader.class) {
                if (null == instance) {
                    instance = new TabIconLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * 向刚创建的tab设置新图片
     * @param view  需要设置图片的view
     * @param index TabId
     * @param defaultDrawabl    默认图片
     */
    public void setTabIcon(final TextView view, int index, Drawable defaultDrawabl){
        // Indexes past the end of tabList fall back to the caller's default drawable.
        if (tabList.size() <= index) {
            // setCompoundDrawables needs bounds already set on the drawable, so they are set to
            // its minimum size first.
            defaultDrawabl.setBounds(0, 0, defaultDrawabl.getMinimumWidth(), defaultDrawabl.getMinimumHeight());
            view.setCompoundDrawables(null, defaultDrawabl, null, null);
        } else {
            int defaultResId = -1;
            TabListInfo.TabListBean bean = tabList.get(index);
            // Only the names personMessage and systemMessage map to local resources; any other
            // name leaves defaultResId at -1.
            if (!TextUtils.isEmpty(bean.getIconNameDefault()) && bean.getIconNameDefault().equals("personMessage")) {
                defaultResId = R.drawable.message_icon_personal_push;
            } else if (!TextUtils.isEmpty(bean.getIconNameDefault()) && bean.getIconNameDefault().equals("systemMessage")) {
                defaultResId = R.drawable.message_icon_system_info;
            }
            // A remote icon is loaded only when the URL is non-empty and a context is still held
            // after release; Glide's disk cache is skipped for these loads.
            if (!TextUtils.isEmpty(bean.getIconPic()) && null != context) {
                Glide.with(context).load(bean.getIconPic())
                        .placeholder(defaultResId)
                        .error(defaultResId)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // Bounds are set here for the same reason as for the default
                                // drawable.
                                resource.setBounds(0, 0, resource.getMinimumWidth(), resource.getMinimumHeight());
                                view.setCompoundDrawables(null, resource, null, null);
                            }
                        });
            } else {
                defaultDrawabl.setBounds(0, 0, defaultDrawabl.getMinimumWidth(), defaultDrawabl.getMinimumHeight());
                view.setCompoundDrawables(null, defaultDrawabl, null, null);
            }
        }
    }

    /**
     * 将已获取的加入ListInfo缓存
     * @param tabList   TabListInfo内的列表
     */
    public void setTabList(List<TabListInfo.TabListBean> tabList) {
        // A null or empty list is replaced by the default tab list, and that replacement is what
        // gets saved.
        if (null == tabList || 0 == tabList.size() ) {
            this.tabList = TabListInfo.getDefaultMessageTabList();
        } else {
            this.tabList = tabList;
        }
        TabListInfo.saveMessageTitleTabs(context, this.tabList);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clearing instance lets the next getInstance build a new loader, which rereads the cached
        // tab list.
        context = null;
        instance = null;
    }
}
