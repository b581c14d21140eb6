/*
 * Groups SceneInfo objects into three separate lists, sceneList, autoList and homeList, each
 * starting empty and replaced wholesale by its setter.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;
import java.util.List;

public class GetMixtureSenceInfo extends DataInfo {
    /**
     * The three lists are independent; one SceneInfo can sit in several, and nothing here checks
     * its smartType against the list it is in.
     */
    private List<SceneInfo> sceneList = new ArrayList<>();

    private List<SceneInfo> autoList = new ArrayList<>();

    private List<SceneInfo> homeList = new ArrayList<>();

    public List<SceneInfo> getAutoList() {
        return autoList;
    }

    public List<SceneInfo> getHomeList() {
        return homeList;
    }

    public List<SceneInfo> getSceneList() {
        return sceneList;
    }

    public void setAutoList(List<SceneInfo> autoList) {
        this.autoList = autoList;
    }

    public void setHomeList(List<SceneInfo> homeList) {
        this.homeList = homeList;
    }

    public void setSceneList(List<SceneInfo> sceneList) {
        this.sceneList = sceneList;
    }
}
