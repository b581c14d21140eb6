/*
 * Hosts a message list fragment that the presenter picks from the launch intent, under a title bar
 * whose text the presenter also takes from the intent. showFragment builds the fragment, gives it
 * the intent extras and swaps it into the container. onActivityResult can flip flags in the stored
 * intent and call showFragment again, so the list is replaced in place.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.presentation.mvp.contract.CommonMessagePresenter;
import com.mm.android.messagemodule.presentation.mvp.contract.CommonMessageView;
import com.mm.android.messagemodule.presenter.alarm.CommonMessagePresenterImpl;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

public class CommonMessageListActivity<T extends CommonMessagePresenter> extends BaseMvpFragmentActivity<T> implements CommonMessageView {
    protected CommonTitle titleBar;


    @Override
    protected void readIntentExtras() {

    }

    protected void initTitleBar() {
        this.titleBar=(CommonTitle)this.findViewById(R.id.title);
        this.titleBar.initTitle();
        // Only the back icon on the left is set, and position 0 closes the page.
        this.setTitleBar(R.drawable.mobile_common_title_back, 0, R.string.message_module_system, new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                switch(position) {
                    case 0:
                        CommonMessageListActivity.this.finish();
                    default:
                }
            }
        });

    }

    /**
     * Public so a caller can change the icons, title and click handling; titleBar must already
     * have been looked up by initTitleBar.
     */
    public void setTitleBar(int left, int right, int title, CommonTitle.OnTitleClickListener listener) {
        this.titleBar.initView(left, right, title);
        this.titleBar.setOnTitleClickListener(listener);
    }

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.message_module_activity_message);
    }

    @Override
    public void createPresenter() {
        this.presenter=(T) new CommonMessagePresenterImpl<>(this);
    }

    @Override
    protected void initComponents() {
        this.initTitleBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start the fragment is added. After recreation, add is false, so the fragment
        // the fragment manager restored stays in place and only the title is set again.
        this.showFragment(null == savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For this request and result pair, a no-login flag in the stored intent is swapped for
        // its logged-in counterpart before reloadFragment, because showFragment rebuilds the
        // fragment from getIntent(). A refresh event is then posted on EventBus.
        if(requestCode == 10086 && resultCode == 10087) {
            if(this.getIntent().getBooleanExtra("personal_no_login_message", false)) {
                this.getIntent().putExtra("personal_message", true);
                this.getIntent().putExtra("personal_no_login_message", false);
                this.reloadFragment();
                EventBus.getDefault().post(new ExitEditModeEvent("event_message_push_center_refresh"));
            } else if(this.getIntent().getBooleanExtra("videomsg_no_login_message", false)) {
                this.getIntent().putExtra("video_message", true);
                this.getIntent().putExtra("videomsg_no_login_message", false);
                this.reloadFragment();
                EventBus.getDefault().post(new ExitEditModeEvent("event_message_push_center_refresh"));
            }
        } else if(resultCode == 10089) {
            this.setResult(10089);
            this.finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // After the page finishes, the app provider also gets the back press.
        ProviderLocator.getAppProvider().handleBackPressed(this);
    }

    protected BaseFragment contentFragment;

    protected void reloadFragment() {
        this.showFragment(true);
    }

    protected void showFragment(boolean add) {

        if(this.getIntent() == null) {
            return;
        }

        // Fragment and title resource both come from the same intent. The title string is looked
        // up before the null check, so getTitleRes must return a valid id even when no fragment is
        // created.
        contentFragment=((CommonMessagePresenter)this.presenter).createFragment(getIntent());
        String title=this.getResources().getString(((CommonMessagePresenter)this.presenter).getTitleRes(getIntent()));
        if(this.contentFragment==null){
            return;
        }

        // The fragment receives all intent extras, including any flags changed in
        // onActivityResult.
        contentFragment.setArguments(this.getIntent().getExtras());
        this.titleBar.setTitleTextCenter(title);

        // replace keeps at most one fragment in the R.id.comment container.
        if(add){
            FragmentTransaction transaction=this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.comment,contentFragment);
            transaction.commit();
        }
    }
}
