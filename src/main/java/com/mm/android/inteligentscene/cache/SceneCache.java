/*
 * Keeps one in-memory copy of the smart-scene lists for the whole process: scenes shown on the
 * home page, hidden automations, hidden manual scenes and group controls. Callers fill the lists
 * with the set methods, mark loading as done with setReady, and then move or remove single
 * entries. moveHomeToOther, moveOtherToHome, removeFromHomeList and setHomeList each pass the live
 * home list to the one registered SceneListener after changing it. The getters return the internal
 * lists themselves, so edits made through them skip both the sort renumbering and the listener.
 */
package com.mm.android.inteligentscene.cache;

import com.mm.android.mobilecommon.entity.GroupControlInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SceneCache {

    /**
     * Calling getInstance while the class initialises finds instance still null and builds the
     * object, so the singleton exists once the class is loaded and the locked check later only
     * returns it.
     */
    private static SceneCache instance = getInstance();
    /**
     * Kept in ascending sort order, with sort values acting as positions: moveOtherToHome appends
     * at sort == size, and moveHomeToOther closes the gap it leaves.
     */
    private List<SceneInfo> homeList = new ArrayList<>();
    /**
     * Entries here have sort 0 when loaded through setHiddenAutoList, or -1 when moved in from the
     * home list.
     */
    private List<SceneInfo> hiddenAutoList = new ArrayList<>();
    private List<SceneInfo> hiddenSceneList = new ArrayList<>();
    private ArrayList<GroupControlInfo> groupControlList = new ArrayList<>();
    private SceneListener listener;
    /**
     * Public and also written by setReady; clear resets it, so callers must set it again after
     * reloading.
     */
    public boolean ready = false; //初始化是否完成

    public static SceneCache getInstance() {
        if (instance == null) {
            synchronized (SceneCache.class) {
                if (instance == null) {
                    instance = new SceneCache();
                }
            }
        }
        return instance;
    }

    private SceneCache() {

    }

    /**
     * The listener is neither notified nor removed, so a view showing the home list will not see
     * this reset until the next setHomeList.
     */
    public void clear() {
        homeList.clear();
        hiddenAutoList.clear();
        hiddenSceneList.clear();
        groupControlList.clear();
        ready = false;
    }

    public void removeGroupControl(long groupId) {
        if (groupControlList == null || groupControlList.size() < 1) {
            return;
        }
        Iterator<GroupControlInfo> iterator = groupControlList.iterator();
        while (iterator.hasNext()) {
            GroupControlInfo groupControlInfo = iterator.next();
            // getGroupControlId is unwrapped with longValue, so an entry without an id throws
            // here. The loop does not stop at the first match, so every entry with that id is
            // removed.
            if (groupControlInfo.getGroupControlId().longValue() == groupId) {
                iterator.remove();
            }
        }
    }

    public List<SceneInfo> getHiddenAutoList() {
        return hiddenAutoList;
    }

    /**
     * Builds a new list on each call but shares the SceneInfo objects, so changing an entry here
     * changes it in the home list too. Entries whose smartType is null are skipped.
     */
    public List<SceneInfo> getAutoScenes() {
        List<SceneInfo> autoList = new ArrayList<>();
        for (SceneInfo sceneInfo : homeList) {
            if (sceneInfo.getSmartType() != null && sceneInfo.getSmartType().equals("auto")) {
                autoList.add(sceneInfo);
            }
        }
        return autoList;
    }

    public List<SceneInfo> getHomeList() {
        return homeList;
    }

    /**
     * Same filter as getAutoScenes but keeps smartType "scene". A type that is neither value
     * appears in neither result.
     */
    public List<SceneInfo> getManualScenes() {
        List<SceneInfo> manualList = new ArrayList<>();
        for (SceneInfo sceneInfo : homeList) {
            if (sceneInfo.getSmartType() != null && sceneInfo.getSmartType().equals("scene")) {
                manualList.add(sceneInfo);
            }
        }
        return manualList;
    }

    public List<SceneInfo> getHiddenSceneList() {
        return hiddenSceneList;
    }

    public List<GroupControlInfo> getGroupControlList() {
        return groupControlList;
    }

    public boolean isReady() {
        return ready;
    }

    public void moveHomeToOther(SceneInfo info) {
        // Removes by equals, while the other remove methods compare getId.
        homeList.remove(info);
        // Shifts every later entry up by one to fill the gap: home sorts 0,1,2,3, moving the entry
        // with sort 1 turns the remaining 2 and 3 into 1 and 2.
        for (SceneInfo tmpInfo : homeList) {
            if (tmpInfo.getSort() > info.getSort()) {
                tmpInfo.setSort(tmpInfo.getSort() - 1);
            }
        }
        // smartType must not be null here. Any type other than "auto" goes to the hidden scene
        // list.
        if (info.getSmartType().equals("auto")) {
            info.setSort(-1);
            hiddenAutoList.add(info);
        } else {
            info.setSort(-1);
            hiddenSceneList.add(info);
        }
        if (listener != null) {
            listener.onHomeListChanged(homeList);
        }

        for (SceneInfo sceneInfo : homeList) {
            LogUtils.log("225650", "moveHomeListToOther" + sceneInfo.getName());
        }
    }

    public void moveOtherToHome(SceneInfo info) {
        // Removes the entry from its hidden list by getId, then appends it with the next free
        // sort. For example, with three home entries it gets sort 3 and becomes the last item.
        // Nothing checks whether it is already on the home list.
        if (info.getSmartType().equals("auto")) {
            Iterator<SceneInfo> iterator = hiddenAutoList.iterator();
            while (iterator.hasNext()) {
                SceneInfo tmpInfo = iterator.next();
                if (tmpInfo.getId() == info.getId()) {
                    iterator.remove();
                }
            }
            info.setSort(homeList.size());
            homeList.add(info);

        } else {
            Iterator<SceneInfo> iterator = hiddenSceneList.iterator();
            while (iterator.hasNext()) {
                SceneInfo tmpInfo = iterator.next();
                if (tmpInfo.getId() == info.getId()) {
                    iterator.remove();
                }
            }
            info.setSort(homeList.size());
            homeList.add(info);

        }
        if (listener != null) {
            listener.onHomeListChanged(homeList);
        }

        for (SceneInfo sceneInfo : homeList) {
            LogUtils.log("225650", "moveOtherToHomeList" + sceneInfo.getName());
        }
    }

    public void removeFromAutoList(SceneInfo sceneInfo) {
        Iterator<SceneInfo> iterator = hiddenAutoList.iterator();
        while (iterator.hasNext()) {
            SceneInfo tmpSceneInfo = iterator.next();
            // Only the hidden automation list changes, and no listener is called.
            if (sceneInfo.getId() == tmpSceneInfo.getId()) iterator.remove();
        }
    }

    /**
     * Deletes by id but does not renumber sort, so gaps left in the sort values stay until
     * setHomeList reloads the list.
     */
    public void removeFromHomeList(SceneInfo info) {
        Iterator<SceneInfo> iterator = homeList.iterator();
        while (iterator.hasNext()) {
            SceneInfo tmpSceneInfo = iterator.next();
            if (info.getId() == tmpSceneInfo.getId()) iterator.remove();
        }
        if (listener != null) {
            listener.onHomeListChanged(homeList);
        }
    }

    /**
     * Only the hidden scene list changes, and no listener is called.
     */
    public void removeFromSceneList(SceneInfo sceneInfo) {
        Iterator<SceneInfo> iterator = hiddenSceneList.iterator();
        while (iterator.hasNext()) {
            SceneInfo tmpSceneInfo = iterator.next();
            if (sceneInfo.getId() == tmpSceneInfo.getId()) iterator.remove();
        }
    }

    //全部开关打开
    public void enableAllGroupControls() {
        if (groupControlList == null || groupControlList.size() < 1) {
            return;
        }
        for (GroupControlInfo info : groupControlList) {
            // State 1 is the value that updateGroupControls also writes after a refresh.
            info.setState(1);
        }
    }

    public void setListener(SceneListener listener) {
        this.listener = listener;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Writes sort 0 into the caller's SceneInfo objects before copying the references, so the
     * caller's list sees the change too.
     */
    public void setHiddenAutoList(List<SceneInfo> list) {
        hiddenAutoList.clear();
        if (list == null || list.size() < 1) {
            return;
        }
        for (SceneInfo info : list) {
            info.setSort(0);
        }
        hiddenAutoList.addAll(list);
    }

    public void setHomeList(List<SceneInfo> list) {
        homeList.clear();
        // The listener is told even for a null or empty input, so the view can clear itself.
        if (list == null || list.size() < 1) {
            if (listener != null) {
                listener.onHomeListChanged(homeList);
            }
            return;
        }
        homeList.addAll(list);
        Collections.sort(homeList, new Comparator<SceneInfo>() {
            @Override
            public int compare(SceneInfo o1, SceneInfo o2) {
                // Ascending by sort, for example 2 against 5 gives -3, so the entry with sort 2
                // comes first.
                return o1.getSort() - o2.getSort();
            }
        });
        if (listener != null) {
            listener.onHomeListChanged(homeList);
        }
    }

    public void setHiddenSceneList(List<SceneInfo> list) {
        hiddenSceneList.clear();
        if (list == null || list.size() < 1) {
            return;
        }
        for (SceneInfo info : list) {
            info.setSort(0);
        }
        hiddenSceneList.addAll(list);
    }

    //刷新设备开关的信息
    public void updateGroupControls(List<GroupControlInfo> list) {
        if (list == null || list.size() < 1) {
            return;
        }
        for (GroupControlInfo GroupcontrolInfo : groupControlList) {
            for (GroupControlInfo info : list) {
                if (info.getGroupControlId().longValue() == GroupcontrolInfo.getGroupControlId().longValue()) {
                    GroupcontrolInfo.setDeviceId(info.getDeviceId());
                    GroupcontrolInfo.setName(info.getName());
                    GroupcontrolInfo.setProductId(info.getProductId());
                    GroupcontrolInfo.setProductIcon(info.getProductIcon());
                    GroupcontrolInfo.setDeviceList(info.getDeviceList());
                    GroupcontrolInfo.setHomepage(info.getHomepage());
                    GroupcontrolInfo.setProperties(info.getProperties());
                    GroupcontrolInfo.setState(1);
                }
            }
        }
    }

    /**
     * Replaces the whole list. A null input just leaves it empty.
     */
    public void setGroupControlList(List<GroupControlInfo> list) {
        groupControlList.clear();
        if (list == null || list.size() < 1) {
            return;
        }
        groupControlList.addAll(list);
    }

    /**
     * Receives the cache's own home list, not a copy.
     */
    public interface SceneListener {
        void onHomeListChanged(List<SceneInfo> list);
    }
}
