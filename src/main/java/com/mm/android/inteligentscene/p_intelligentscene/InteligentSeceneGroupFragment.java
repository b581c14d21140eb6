/*
 * A tab fragment that lists group controls from the SceneCache singleton in a RecyclerView through
 * GroupAdapter, showing an empty layout when there are none. Its presenter, cast to
 * AutomationView, loads groups through loadData, on every resume and the first time the tab
 * becomes visible. It then calls back showSceneGroup, showCachedGroups, updateSceneGroup,
 * markGroupExecuted or renameSceneGroup, each of which refreshes the adapter. A long press opens a
 * remove sheet and then a confirm alert before deletion, an item click opens the settings screen,
 * and a row button toggles the group's homepage properties and runs the control. Event-bus events
 * can open the help dialog or refresh one group when an incoming message flags a group control.
 */
package com.mm.android.inteligentscene.p_intelligentscene;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.adapter.GroupAdapter;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.inteligentscene.message.SceneMessage;
import com.mm.android.inteligentscene.presenter.SceneGroupPresenterImpl;
import com.mm.android.inteligentscene.view.AutomationView;
import com.mm.android.inteligentscene.view.SceneGroupView;
import com.mm.android.inteligentscene.base.BaseManagerFragment;
import com.mm.android.inteligentscene.p_senceedit.GroupControlSettingsActivity;
import com.mm.android.inteligentscene.p_senceedit.RemoveBottomDialog;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.GroupControlInfo;
import com.mm.android.mobilecommon.entity.device.DHIotPropertyInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SmartSceneGroupInfo;
import com.mm.android.mobilecommon.eventbus.event.CommonEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.eventbus.event.MessageEvents;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InteligentSeceneGroupFragment<T extends AutomationView> extends BaseManagerFragment<T> implements SceneGroupView, GroupAdapter.OnGroupActionListener, BaseRecyclerAdapter.ImageOptions {

    private LinearLayout sceneGroupLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private GroupAdapter groupAdapter;
    private RemoveBottomDialog mRemoveDialog;
    /**
     * Stays true until the first setUserVisibleHint(true), so that path loads only once.
     */
    protected boolean loadPending = true;
    private FunctionGroupIntroductionDialog groupHelpDialog = null;
    private Handler handler = new Handler();

    @Override
    protected View createHeaderView(View rootView) {
        return null;
    }

    @Override
    public void createPresenter() {
        // The cast to T is unchecked; every later call casts presenter to AutomationView.
        presenter = (T) new SceneGroupPresenterImpl<>(this);
    }

    @Override
    protected void initViews(View rootView) {
        sceneGroupLayout = rootView.findViewById(R.id.scene_group_layout);
        recyclerView = rootView.findViewById(R.id.scene_group_data_recycler_view);
        emptyLayout = rootView.findViewById(R.id.scene_group_empty_layout);
        setupRecyclerView();
    }


    public void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        groupAdapter = new GroupAdapter(recyclerView, false);
        recyclerView.setAdapter(groupAdapter);
        groupAdapter.setListener(this);
        // The fragment handles long presses and row buttons through setListener, and plain row
        // clicks through setOnItemClickListener.
        groupAdapter.setOnItemClickListener(this);

    }

    @Override
    public void showSceneGroup(SmartSceneGroupInfo data) {
        // The emptiness test uses data, but the rows come from SceneCache's group control list,
        // not from data.
        if (data == null || data.getSmartSeceneGroups() == null || data.getSmartSeceneGroups().size() < 1) {
            showEmptyView(true);
            return;
        }
        showEmptyView(false);
        groupAdapter.setData(SceneCache.getInstance().getGroupControlList());
        groupAdapter.notifyDataSetChanged();
    }


    public void showRemoveDialog(boolean show, final GroupControlInfo info) {
        if (show) {
            // The sheet is reused, but its listener is replaced on each call, so info always
            // refers to the most recently long-pressed group.
            if (mRemoveDialog == null) mRemoveDialog = new RemoveBottomDialog();
            mRemoveDialog.setCancelOnTouchOutside(true);
            mRemoveDialog.setOnRemoveOptionListener(new RemoveBottomDialog.OnRemoveOptionListener() {
                @Override
                public void onOptionSelected(int option) {
                    // Any option chosen in the sheet leads to the same confirmation alert.
                    LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getContext());
                    builder.setTitle3(getResources().getString(R.string.common_notice));
                    builder.setMessage(getString(R.string.smart_rules_group_control_delete));
                    // Cancel has no listener, so it only closes the alert; delete asks the
                    // presenter to remove the group by its id.
                    builder.setLeftButtonRes(R.string.common_cancel, null);
                    builder.setRightButton(getString(R.string.common_delete), new LCAlertDialog.AlertButtonListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog lcAlertDialog, int button, boolean checked) {
                            ((AutomationView) presenter).deleteGroupControl(info.getGroupControlId());
                        }
                    });
                    builder.create().show(getActivity().getSupportFragmentManager(), "");
                }

            });
            mRemoveDialog.show(getChildFragmentManager(), "RemoveBottomDialog");
        } else {
            // The hide path needs an earlier show, since mRemoveDialog is only created there.
            mRemoveDialog.dismissAllowingStateLoss();
        }
    }


    public void showDialogSafely(FunctionGroupIntroductionDialog dialog, FragmentActivity hostActivity) {
        // Any exception from show, for example when the host state is already saved, is swallowed;
        // the tag is the dialog's simple class name.
        try {
            dialog.setCancelOnTouchOutside(true);
            dialog.show(hostActivity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public void showHelpDialog(boolean show) {
        if (show) {

            // A new dialog is built on each request, and its confirm button closes it with state
            // loss allowed.
            groupHelpDialog = new FunctionGroupIntroductionDialog();
            groupHelpDialog.setCancelOnTouchOutside(true);
            groupHelpDialog.setOnConfirmListener(new FunctionGroupIntroductionDialog.OnConfirmListener() {
                @Override
                public void onClick() {
                    groupHelpDialog.dismissAllowingStateLoss();
                }
            });
            showDialogSafely(groupHelpDialog, getActivity());
        } else {
            // Hiding acts on the dialog from the last show(true) call.
            groupHelpDialog.dismiss();
        }
    }


    public void showEmptyView(boolean show) {
        // The empty layout and the list always have opposite visibility.
        emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onGroupLongPress(int viewType, final GroupControlInfo data) {
        // Only a long press reported for the parent_layout view opens the remove sheet.
        if (viewType == R.id.parent_layout) {
            showRemoveDialog(true, data);
        }
    }

    @Override
    protected void loadData() {
        ((AutomationView) presenter).loadSceneGroups(null,true);
    }

    @Override
    public void renameSceneGroup(String id, String name) {
        if (groupAdapter != null) groupAdapter.updateGroupState(id, name);
    }

    @Override
    public void refreshGroupList() {
        groupAdapter.notifyDataSetChanged();
    }


    @Override
    public void markGroupExecuted(long id) {
        // Each cached group whose id matches is set to state 1, and its index is kept. If none
        // match, position stays 0, so row 0 is the one redrawn.
        int position = 0;
        for (GroupControlInfo info : SceneCache.getInstance().getGroupControlList()) {
            if (id == info.getGroupControlId()) {
                info.setState(1);
                position = SceneCache.getInstance().getGroupControlList().indexOf(info);
            }
        }
        LogUtils.info("100001","executeSmartGroupState");
        groupAdapter.notifyItemChanged(position);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // The chosen GroupControlInfo is passed to the settings screen under the
        // "group_control_info" extra.
        GroupControlInfo groupControlInfo = groupAdapter.getItem(position);
        Intent intent =new Intent(getActivity(), GroupControlSettingsActivity.class);
        intent.putExtra("group_control_info",groupControlInfo);
        startActivity(intent);
    }

    @Override
    public void showCachedGroups(boolean isLoading) {
        // The isLoading flag is not read; a null or empty cache shows the empty layout, and the
        // adapter is still given the cache list.
        if (SceneCache.getInstance().getGroupControlList() == null || SceneCache.getInstance().getGroupControlList().size() < 1) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }
        groupAdapter.setData(SceneCache.getInstance().getGroupControlList());
        groupAdapter.notifyDataSetChanged();
    }




    @Override
    public void onGroupButtonClick(int viewType, final GroupControlInfo data, int position) {
        // Builds a toggle map from the homepage properties whose area is "1": a value of "0" maps
        // to 1 and any other value maps to 0. For example, {power:"0"} becomes {power:1}. control
        // keeps the name of the last area-1 property, or "" if there is none.
        HashMap<String, Integer> arg = new HashMap<>();
        List<DHIotPropertyInfo> homepages = data.getHomepage();
        String control = "";
        if (homepages != null && !homepages.isEmpty()) {
            for (DHIotPropertyInfo property : homepages) {
                if ("1".equalsIgnoreCase(property.getPropertyArea())) {
                    control = property.getProperty();
                    if ("0".equalsIgnoreCase(property.getPropertyValue())) {
                        arg.put(property.getProperty(), 1);
                    } else {
                        arg.put(property.getProperty(), 0);
                    }
                }
            }
        }



        // Writes each toggled value back into the first homepage entry whose name matches,
        // ignoring case, so the row shows the new value at once.
        for (String property : arg.keySet()) {
            if (property == null) {
                continue;
            }

            for (DHIotPropertyInfo info : data.getHomepage()) {

                if (property.equalsIgnoreCase(info.getProperty())) {
                    info.setPropertyValue(String.valueOf(arg.get(property)));
                    break;
                }
            }
        }
        // The group is set to state 0 and its row is redrawn before the presenter runs the control
        // with the group id, product id, the id as a string, 1L, control as a one-element array,
        // and the toggle map.
        data.setState(0);
        groupAdapter.notifyItemChanged(position);
        ((AutomationView) presenter).runGroupControl(data.getGroupControlId(),data.getProductId(),String.valueOf(data.getGroupControlId()),1L,new String[]{control},arg,false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inteligent_scene_group, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if (event instanceof CommonEvent) {
            String action = event.getCode();
            // Only the help code does anything; the log and edit codes are accepted with no
            // effect.
            if ("scene_group_help".equals(action)) {
                showHelpDialog(true);
            } else if ("scene_group_log".equals(action)) {
            } else if ("scene_group_edit".equals(action)) {
            }
        } else if (event instanceof BundleEvent) {
            String action = event.getCode();
            LogUtils.print("onMessageEvent - CommonEvent - code: " + action);
            if (BundleEvent.DEVICE_EVENT.equals(action)) {
                ((BundleEvent) event).getBundle().getString("device_id");
            }
        } else if (event instanceof com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent) {
            //监听到智家消息上报，重新查询群组控制
            if ("event_message_new_iot_message".equals(event.getCode())) {
                // The payload is a message string. When its content text is present it is parsed
                // as JSON; otherwise the prebuilt content JSON is used.
                String content = (String)((com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent) event).getData();
                LogUtils.debug("100001","TestActivity new message content ->" + content);
                if (!TextUtils.isEmpty(content)) {
                    try {
                        SceneMessage message = new SceneMessage.SceneMessageBuilder(content).build();
                        JSONObject messageObj;
                        if (!TextUtils.isEmpty(message.getContentText())) {
                            String json = message.getContentText();
                            messageObj = new JSONObject(json);
                        } else {
                            messageObj = message.getContentJson();
                        }
                        // getString and getLong throw JSONException when a key is missing, and the
                        // catch below handles it. Only a groupControlFlg of 1 refreshes the group.
                        if (messageObj != null && messageObj.getString("groupControlFlg") != null) {
                            final long  key = Long.valueOf(messageObj.getString("groupControlFlg"));
                            final long  id = messageObj.getLong("groupControlId");
                            if(key == 1){
                                LogUtils.info("100001","queryGroupControl" + message.getMessageType());
                                // The refresh of the single group id runs on a new background
                                // thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((AutomationView) presenter).refreshSceneGroup(id,false);
                                    }
                                }).start();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; the null check covers a presenter that has not been created
        // yet.
        if(presenter != null){
            ((AutomationView) presenter).loadSceneGroups(null,true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) return;
        // Only the first visible hint triggers a load; later visibility changes rely on onResume.
        if (loadPending) {
            loadPending = false;
            if(presenter != null){
                ((AutomationView) presenter).loadSceneGroups(null,true);
            }
        }
    }

    @Override
    public void updateSceneGroup(SmartSceneGroupInfo data) {
        // Only the first group in data is used. Its matching adapter row is redrawn, or row 0 if
        // none match.
        if (data == null || data.getSmartSeceneGroups()== null || data.getSmartSeceneGroups().size() < 1) {
            return;
        }
        int position = 0;
        for(GroupControlInfo info : groupAdapter.getData()){
            if(data.getSmartSeceneGroups().get(0).getGroupControlId().longValue() == info.getGroupControlId().longValue()){
                position = groupAdapter.getData().indexOf(info);
            }
        }
        LogUtils.info("100001","queryUpdateSmartGroupResult" + position + "......." + data.getSmartSeceneGroups().get(0).getName());
        groupAdapter.notifyItemChanged(position);
    }
}
