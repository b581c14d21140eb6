/*
 * Shows the details of one linkage alarm message. The page has a title bar, a tip area with the
 * message type and time, an SOS status panel when the presenter reports playback support, and a
 * list of linked camera entries wrapped in a LoadSir state layer. MessageDetailPresenterImpl holds
 * the message data. The activity reads the intent extras into it, builds the views from its
 * getters, then asks it to load the details. The presenter answers through the AlarmPeripheralView
 * methods, such as showChannelList, updateSosState and refreshMessageInfo. A new intent repeats
 * the read, build and load steps on the same instance.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.Convertor;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.adapter.LinkageMessageAdapter;
import com.mm.android.messagemodule.presentation.mvp.contract.AlarmPeripheralView;
import com.mm.android.messagemodule.presentation.mvp.contract.MessageDetailPresenter;
import com.mm.android.messagemodule.presenter.alarm.MessageDetailPresenterImpl;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.loadsir.LinkageVideoEmptyCallback;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.ScrollListView;
import com.mm.android.unifiedapimodule.entity.message.UniLinkageMessageInfo;

import java.util.List;

public class AlarmPeripheralMessageActivity<T extends MessageDetailPresenter> extends BaseMvpFragmentActivity<T> implements CommonTitle.OnTitleClickListener, AlarmPeripheralView, View.OnClickListener, AdapterView.OnItemClickListener, LinkageMessageAdapter.OnItemActionListener {
    protected TextView ignoreTv;
    protected ImageView sosImage;
    protected TextView sosTimeTv;
    protected TextView sosTipTv;
    private CommonTitle titleBar;
    protected ScrollListView cameraListView;
    protected LinearLayout contentLayout;
    /**
     * Set up once around contentLayout and shared by showLoadingState and showChannelList, which
     * both pass a list through its convertor to choose the visible state.
     */
    protected LoadService loadService;
    protected LinearLayout normalTipLayout;
    protected TextView messageTimeTv;
    protected TextView messageTitleTv;
    /**
     * Replaced on every showChannelList call and null until the first list arrives, so onResume
     * checks it before use.
     */
    protected LinkageMessageAdapter adapter;
    protected LinearLayout sosTipLayout;

    @Override
    public void createPresenter() {
        // The cast to T is unchecked, so a subclass that narrows T needs its own createPresenter
        // that returns that type.
        this.presenter=(T) new MessageDetailPresenterImpl<>(this);

    }

    protected void closeActivity() {
        this.finish();
    }

    protected void loadData() {
        this.presenter.loadMessageDetail();

    }

    protected void initTitleBar() {

        titleBar=(CommonTitle)this.findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.message_alarm_linkage_camera);
        titleBar.setOnTitleClickListener(this);
        // initView first sets the default string resource as the title, and the presenter's name
        // then replaces it.
        titleBar.setTitleTextCenter(this.presenter.getName());
    }

    protected void initLoadingView() {
        // Registered once; a new intent keeps the existing wrapper around contentLayout.
        if (this.loadService != null) {
            return;
        }

        this.contentLayout=(LinearLayout)this.findViewById(R.id.content_layout);
        // Only LinkageVideoEmptyCallback is added and SuccessCallback is the default, so the
        // wrapped content stays visible until a list is mapped to the empty state.
        this.loadService=new LoadSir.Builder().addCallback(new LinkageVideoEmptyCallback())
                .setDefaultCallback(SuccessCallback.class)
                .build()
                .register(this.contentLayout, new Callback.OnReloadListener() {
                    // A tap on the empty layout starts no reload.
                    @Override
                    public void onReload(View v) {
                    }
                }, new Convertor<List<UniLinkageMessageInfo>>() {
                    @Override
                    public Class<? extends Callback> map(List<UniLinkageMessageInfo> o) {
                        // Example: a list of three entries maps to SuccessCallback and shows the
                        // content, while null or an empty list maps to the empty callback.
                        return o != null && !o.isEmpty() ? SuccessCallback.class : LinkageVideoEmptyCallback.class;
                    }
                });

    }



    protected void initTipViews() {
        this.normalTipLayout=(LinearLayout)this.findViewById(R.id.message_tip_normal);
        this.messageTitleTv=(TextView)this.findViewById(R.id.message_title_tv);
        this.messageTimeTv=(TextView)this.findViewById(R.id.message_time_tv);
        this.ignoreTv=(TextView)this.findViewById(R.id.ignore_tv);
        this.messageTitleTv.setText(this.presenter.getMessageType());
        this.messageTimeTv.setText(this.presenter.getTimeText());
        this.ignoreTv.setOnClickListener(this);
        // Playback support decides which tip panel is used, and the SOS views are looked up only
        // in this branch.
        if (this.presenter.hasPlaybackSupport()) {

            this.sosTipLayout=(LinearLayout)this.findViewById(R.id.message_tip_sos);
            this.sosImage=(ImageView)this.findViewById(R.id.sos_iv);
            this.sosTimeTv=(TextView)this.findViewById(R.id.sos_time);
            this.sosTipTv=(TextView)this.findViewById(R.id.sos_tip);
            this.sosTimeTv.setText(this.presenter.getTimeText());
            // A message already handled is shown as done at once; otherwise the panel state is
            // left to queryAlarmRecords.
            if (this.presenter.isS0sMsgDealt()) {
                this.updateSosState(true);
            } else {
                this.presenter.queryAlarmRecords();
            }
        } else {
            this.normalTipLayout.setVisibility(View.VISIBLE);
            // sosTipLayout is looked up only in the playback branch, so it can still be null here
            // on the first build.
            if (this.sosTipLayout != null) {
                this.sosTipLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Loading starts only after super.onCreate has returned; onNewIntent makes the same call
        // after rereading the extras.
        this.loadData();
    }

    @Override
    protected void readIntentExtras() {
        this.presenter.readIntentExtras(this.getIntent());
    }

    @Override
    protected void initComponents() {
        this.initViews();
    }

    /**
     * Each step reads values from the presenter, so readIntentExtras must already have run before
     * initViews.
     */
    protected void initViews() {
        this.initTitleBar();
        this.initTipViews();
        this.initLoadingView();
        this.initCameraList();

    }




    protected void initCameraList() {
        cameraListView=(ScrollListView)this.findViewById(R.id.linkage_camera_list);
        cameraListView.setOnItemClickListener(this);
        ScrollView  scrollView = (ScrollView)findViewById(R.id.linkage_scrollview);
        // Scrolls the outer scroll view back to the top, so a rebuilt page does not keep the
        // previous offset.
        scrollView.smoothScrollTo(0, 0);

    }

    @Override
    protected void onResume() {

        // Redraws the existing rows when the page comes back to the foreground, before
        // super.onResume.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // setIntent has to come first because readIntentExtras reads getIntent(); without it the
        // presenter would read the old message's extras again.
        setIntent(intent);
        this.readIntentExtras();
        // Rebuilding sets the title and tip text again, while initLoadingView returns early and
        // keeps the existing state layer.
        this.initViews();
        this.loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        List<UniLinkageMessageInfo> messageInfos = adapter.getData();
        UniLinkageMessageInfo messageInfo=messageInfos.get(position);
        // Only entries without an error code start playback, and the whole list goes to the
        // presenter together with the tapped position.
        if(messageInfo!=null&& TextUtils.isEmpty(messageInfo.getErrorCode())){
            presenter.playLinkageAlarm(messageInfos, position);
        }


    }

    @Override
    public void onItemActionClick(int position) {
        UniLinkageMessageInfo item=this.adapter.getItem(position);
        // Looks up the entry by its adapter position and hands it to the presenter.
        this.presenter.onChannelClick(item);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ignore_tv) {
            // ignoreTv is the only view that initTipViews registers with this listener.
            this.presenter.toggleMute();
        }
    }

    @Override
    public void onTitleClick(int position) {
        // Position 0 is the back icon and closes the page; initView set no right icon, and every
        // other position does nothing.
        switch(position) {
            case 0:
                this.closeActivity();
            default:
        }
    }

    @Override
    public void updateSosState(boolean isSosDealt) {

        // Needs sosImage, sosTipTv and sosTipLayout, which initTipViews looks up only when
        // hasPlaybackSupport is true. A handled message gets the success icon and the deal_done
        // text, otherwise the overtime icon and the deal_over_time text; both texts take the
        // presenter's name.
        this.sosImage.setBackgroundResource(isSosDealt?R.drawable.message_module_sos_state_success:R.drawable.message_module_sos_state_overtime);
        this.sosTipTv.setText(isSosDealt?String.format(this.getString(R.string.message_module_deal_done), new Object[]{this.presenter.getName()}):String.format(this.getString(R.string.message_module_deal_over_time), new Object[]{this.presenter.getName()}));
        // With playback support the SOS panel is shown and the normal tip is hidden; without it
        // the two are swapped.
        this.normalTipLayout.setVisibility(this.presenter.hasPlaybackSupport()?View.GONE:View.VISIBLE);
        this.sosTipLayout.setVisibility(this.presenter.hasPlaybackSupport()?View.VISIBLE:View.GONE);
    }

    @Override
    public void setIgnoreVisible(boolean visible) {
        // ignoreTv is null until initTipViews has run, so an early call from the presenter is
        // ignored.
        if(this.ignoreTv != null) {
            this.ignoreTv.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void showLoadingState(){
        // Passing null makes the convertor choose LinkageVideoEmptyCallback, so this shows the
        // empty layout rather than a spinner.
        this.loadService.showWithConvertor(null);


    }


    @Override
    public void refreshMessageInfo() {
        messageTitleTv.setText(this.presenter.getMessageType());
        messageTimeTv.setText(this.presenter.getTimeText());
        titleBar.setTitleTextCenter(this.presenter.getName());
    }

    @Override
    public void showChannelList(List<UniLinkageMessageInfo> channelList) {
        // The state is switched from the list first, then a new adapter is built over the same
        // list, replacing any earlier one.
        this.loadService.showWithConvertor(channelList);
        adapter=new LinkageMessageAdapter(R.layout.message_module_listitem_alarm_peripheral_msg,channelList,this,this);
        this.cameraListView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.message_module_activity_msg_alarm_peripheral);
    }
}
