/*
 * Backs the group list screen in edit mode. It loads groups from the device provider, lets the
 * user reorder and check them, and sends sort or delete requests through GroupModel. The groups
 * field is shared by every method, so loadGroups has to run before the others. Each request shows
 * a progress dialog and hands a LifecycleHandler to the model. On success the provider's groups
 * are updated and the view leaves edit mode, and on failure arg1 becomes an error toast.
 * checkedIds persists between updateSelection calls and drives the select-all box.
 */
package com.mm.android.devicehomemodule.presenter;

import android.os.Message;

import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.constract.GroupListView;
import com.mm.android.devicehomemodule.constract.ProgressView2;
import com.mm.android.devicehomemodule.constract.SortGroupView;
import com.mm.android.devicehomemodule.group.GroupModel;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.mvp.ViewPresenter;
import com.mm.android.mobilecommon.entity.SortGroupData;
import com.mm.android.mobilecommon.entity.device.DHGroup;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GroupListPresenter<T extends GroupListView, F extends SortGroupView> extends ViewPresenter<T> implements ProgressView2 {
    /**
     * Holds the ids of checked groups across calls. updateSelection adds and removes ids, and no
     * method here clears the whole set.
     */
    private Set<Long> checkedIds = new HashSet();
    /**
     * The model is always a GroupModel, whatever F is.
     */
    private F groupModel = (F) new GroupModel();
    private List<DHGroup> groups;

    private LifecycleHandler deleteHandler;
    private LifecycleHandler sortHandler;

    public GroupListPresenter(T t) {
        super(t);
    }

    @Override
    public void saveGroupOrder() {
        this.view.get().showProgressDialog();
        // Each group's sort value is its current index; for example [X, Y, Z] sends X=0, Y=1, Z=2.
        List arrayList = new ArrayList();
        for (DHGroup dHGroup : this.groups) {
            SortGroupData sortGroupData = new SortGroupData();
            sortGroupData.setGroupId(dHGroup.getGroupId());
            sortGroupData.setSort(this.groups.indexOf(dHGroup));
            arrayList.add(sortGroupData);
        }
        sortHandler = new LifecycleHandler(this.view) {
            @Override
            public void handleMessage(Message message) {
                // The dialog is closed before the result is checked, so it goes away on success
                // and failure alike.
                GroupListPresenter.this.view.get().dismissProgressDialog();
                if (message.what == 1) {
                    // obj holds the saved sort entries, and the provider's groups are rebuilt in
                    // that order. A cached group whose id is absent from the reply is left out of
                    // the rebuilt list.
                    List<SortGroupData> list = (List) message.obj;
                    GroupListPresenter.this.groups = ProviderLocator.getDeviceProvider().getGroups();
                    List arrayList = new ArrayList();
                    for (SortGroupData sortGroupData : list) {
                        for (DHGroup dHGroup : GroupListPresenter.this.groups) {
                            if (dHGroup.getGroupId() == sortGroupData.getGroupId()) {
                                arrayList.add(dHGroup);
                            }
                        }
                    }
                    // From here the provider holds the groups in the saved order.
                    ProviderLocator.getDeviceProvider().setGroups(arrayList);
                    GroupListPresenter.this.view.get().onSortSaved();
                    GroupListPresenter.this.view.get().leaveEditMode();
                    return;
                }
                GroupListPresenter.this.view.get().showToastInfo(ErrorMessageUtil.getErrorResId(message.arg1));
            }

            @Override
            protected void onStart() {
                GroupListPresenter.this.view.get().dismissProgressDialog();
            }

            @Override
            public void onFinish() {
            }
        };
        this.groupModel.saveSortGroups(arrayList, sortHandler);
    }

    @Override
    public void deleteCheckedGroups() {
        this.view.get().showProgressDialog();
        // Only checked groups are sent; with nothing checked, an empty list is still sent.
        List<Long> arrayList = new ArrayList();
        for (DHGroup dHGroup : this.groups) {
            if (dHGroup.isChecked()) {
                arrayList.add(Long.valueOf(dHGroup.getGroupId()));
            }
        }
        deleteHandler = new LifecycleHandler(this.view) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1) {
                    // The ids carried in obj are removed from the provider's groups.
                    List list = (List) message.obj;
                    ProviderLocator.getDeviceProvider().removeGroups(list);
                    GroupListPresenter.this.view.get().showToastInfo(R.string.common_delete_success);
                    GroupListPresenter.this.view.get().leaveEditMode();
                    return;
                }
                GroupListPresenter.this.view.get().showToastInfo(ErrorMessageUtil.getErrorResId(message.arg1));
            }

            @Override
            protected void onStart() {
                GroupListPresenter.this.view.get().dismissProgressDialog();
            }

            @Override
            public void onFinish() {
            }
        };
        this.groupModel.deleteGroups(arrayList, deleteHandler);
    }

    @Override
    public void updateSelection() {
        boolean anyChecked = false;
        Iterator it = this.groups.iterator();
        // anyCheckedSoFar records whether any group seen so far is checked. Deleting is enabled when at least
        // one is. The select-all box is checked when checkedIds holds as many ids as there are groups, e.g.
        // all 3 of 3 checked.
        while (true) {
            boolean anyCheckedSoFar = anyChecked;
            if (it.hasNext()) {
                DHGroup dHGroup = (DHGroup) it.next();
                if (dHGroup.isChecked()) {
                    this.checkedIds.add(Long.valueOf(dHGroup.getGroupId()));
                    anyChecked = true;
                } else {
                    this.checkedIds.remove(Long.valueOf(dHGroup.getGroupId()));
                    anyChecked = anyCheckedSoFar;
                }
            } else {
                if (this.checkedIds.size() == this.groups.size()) {
                    this.view.get().setAllGroupsChecked(true);
                } else {
                    this.view.get().setAllGroupsChecked(false);
                }
                this.view.get().setDeleteEnabled(anyCheckedSoFar);
                return;
            }
        }
    }

    @Override
    public void setAllChecked(boolean checked) {
        // Only the check flags change. The view is not redrawn, and checkedIds stays as it was
        // until updateSelection runs.
        for (DHGroup group : this.groups) {
            group.setChecked(checked);
        }
    }

    @Override
    public void loadGroups() {
        this.groups = ProviderLocator.getDeviceProvider().getGroups();
        this.view.get().showGroupList(this.groups);
    }

    @Override
    public void moveGroup(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            DHGroup dHGroup = this.groups.get(fromPosition);
            // Removal comes before insertion, so toPosition indexes the shortened list, the same as in the
            // device reorder.
            this.groups.remove(fromPosition);
            this.groups.add(toPosition, dHGroup);
            // Unlike the device reorder, no save button is enabled here; the order is sent only
            // when saveGroupOrder is called.
            this.view.get().showGroupList(this.groups);
        }
    }
}
