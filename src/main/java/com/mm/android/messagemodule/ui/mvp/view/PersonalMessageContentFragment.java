/*
 * Shows one pushed user message's title, time and content inside an MVP fragment. The message is
 * read from the arguments in onCreate, which Android runs before onCreateView inflates the layout.
 * initView finds the three text views and initData writes the message into them, so the views must
 * be bound before the data. With no arguments or no stored message, nothing is written and the
 * views keep their layout defaults.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.presentation.mvp.contract.BaseDetailView;
import com.mm.android.messagemodule.presenter.alarm.BaseDetailPresenter;
import com.mm.android.messagemodule.saas.entity.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.DateUtils;

public class PersonalMessageContentFragment<T extends BasePresenter> extends BaseMvpFragment<T> implements BaseDetailView {
    /**
     * Arguments key under which callers store the UniUserPushMessageInfo that loadArguments reads.
     */
    public static String KEY_PUSH_MESSAGE_INFO = "userPushMessageInfo";
    protected TextView titleView;
    protected TextView timeView;
    protected TextView contentView;
    
    protected UniUserPushMessageInfo messageInfo;

    @Override
    public void initPresenter() {
        // Creates a BaseDetailPresenter bound to this view; the cast to T is unchecked.
        this.presenter = (T) new BaseDetailPresenter<>(this);
    }
    
    @Override
    protected void initData() {
        bindMessageData();
    }

    @Override
    protected void initView(View root) {
        initViews(root);
    }

    /**
     * Finds the title, time and content views in the inflated root; bindMessageData writes into
     * them without null checks.
     */
    protected void bindViews(View root) {
        this.titleView = (TextView) root.findViewById(R.id.tv_content_title);
        this.timeView = (TextView) root.findViewById(R.id.tv_content_time);
        this.contentView = (TextView) root.findViewById(R.id.tv_content);
    }
    
    protected void initViews(View root) {
        bindViews(root);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_module_activity_system_message_content,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void loadArguments() {
        // With no arguments, messageInfo stays null and bindMessageData later returns without
        // touching the views.
        if(getArguments() == null) {
            return;
        }
        this.messageInfo = (UniUserPushMessageInfo) getArguments().getSerializable(KEY_PUSH_MESSAGE_INFO);
    }
    
    protected void bindMessageData() {
        if (this.messageInfo == null) {
            return;
        }
        
        this.titleView.setText(this.messageInfo.getTitle());
        // The time uses a four-digit year, unlike the two-digit form on the alarm linkage screen.
        this.timeView.setText(DateUtils.formatTime(this.messageInfo.getTime(), "yyyy/MM/dd HH:mm:ss"));
        this.contentView.setText(this.messageInfo.getContent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }
}
