/*
 * Shows one message detail whose fragment and title are chosen by MessageDetailPresenter from the
 * intent. The presenter answers through showFragment and either setTitleText or setTitleRes. A new
 * intent replaces the stored one and reloads, so the same activity instance can show another
 * message.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.presentation.mvp.contract.DetailPresenter;
import com.mm.android.messagemodule.presentation.mvp.contract.DetailView;
import com.mm.android.messagemodule.presenter.alarm.MessageDetailPresenter;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DetailActivity<T extends DetailPresenter> extends BaseMvpFragmentActivity<T> implements DetailView {
    protected CommonTitle titleBar;

    @Override
    public void createPresenter() {
        this.presenter=(T) new MessageDetailPresenter<>(this);
    }

    @Override
    protected void readIntentExtras() {

    }

    @Override
    protected void initComponents() {
        this.initTitleBar();
        // The title bar is set up before loading because both title setters use titleBar and the
        // load can call them.
        this.loadDetail();
    }

    protected void loadDetail() {
        this.presenter.loadDetail(this.getIntent());

    }

    protected void initTitleBar() {
        this.titleBar=(CommonTitle)this.findViewById(R.id.title);
        this.titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.message_module_system);
        this.titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                switch(position) {
                    case 0:
                        // Position 0 is the back icon and closes the page; other positions do
                        // nothing.
                        DetailActivity.this.finish();
                    default:
                }
            }
        });
    }

    @Override
    public void showFragment(Fragment contentFragment) {
        // A null fragment leaves whatever is already shown in place.
        if(contentFragment==null){
            return;
        }
        FragmentTransaction transaction=this.getSupportFragmentManager().beginTransaction();
        // replace keeps a single detail fragment in R.id.comment, so a reload swaps out the
        // previous one.
        transaction.replace(R.id.comment,contentFragment);
        transaction.commit();
    }

    @Override
    public void setTitleText(String title){
        this.titleBar.setTitleTextCenter(title);
    }
    @Override
    public void setTitleRes(int title) {
        this.titleBar.setTitleTextCenter(this.getResources().getString(title));
    }


    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.message_module_activity_message);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before loadDetail so the presenter reads the new intent rather than the
        // old one.
        this.setIntent(intent);
        this.loadDetail();
    }
}
