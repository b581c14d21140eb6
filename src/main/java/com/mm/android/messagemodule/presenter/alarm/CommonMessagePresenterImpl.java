/*
 * Maps boolean intent extras to the fragment and the title of the common message list screen. Each
 * method checks the flags in a fixed order, so when several flags are set the first match wins.
 * The two methods fall back differently. An intent without the personal or video flags always gets
 * the system title, while createFragment returns null unless one of its five flags is set.
 */
package com.mm.android.messagemodule.presenter.alarm;

import android.content.Intent;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.presentation.mvp.contract.CommonMessagePresenter;
import com.mm.android.messagemodule.presentation.mvp.contract.CommonMessageView;
import com.mm.android.messagemodule.ui.mvp.view.PersonalMessageFragment;
import com.mm.android.messagemodule.ui.mvp.view.PersonalMessageNologinFragment;
import com.mm.android.messagemodule.ui.mvp.view.PushVideoMessageFragment;
import com.mm.android.messagemodule.ui.mvp.view.SystemMessageFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;

/**
 * Picks the list a CommonMessageListActivity shows from the flag its intent carries: personal,
 * video or system messages, or the no-login placeholder of the first two.
 */
public class CommonMessagePresenterImpl<T extends CommonMessageView> extends BasePresenterImpl<T> implements CommonMessagePresenter {

    public CommonMessagePresenterImpl(T view) {
        super(view);
    }

    @Override
    public BaseFragment createFragment(Intent intent) {
        if (intent.getBooleanExtra("personal_message", false)) {
            return new PersonalMessageFragment();
        } else if (intent.getBooleanExtra("video_message", false)) {
            return new PushVideoMessageFragment();
        } else if (intent.getBooleanExtra("personal_no_login_message", false)
                || intent.getBooleanExtra("videomsg_no_login_message", false)) {
            // Both logged-out flags share one placeholder fragment; only the title tells them
            // apart.
            return new PersonalMessageNologinFragment();
        } else if (intent.getBooleanExtra("system_message", false)) {
            return new SystemMessageFragment();
        }
        // An intent carrying none of the five flags gets no fragment, though getTitleRes still
        // gives it the system title.
        return null;
    }

    @Override
    public int getTitleRes(Intent intent) {
        // Personal is checked before video, as in createFragment, so an intent carrying both flags
        // gets the personal title and the personal fragment.
        if (intent.getBooleanExtra("personal_message", false) || intent.getBooleanExtra("personal_no_login_message", false)) {
            return R.string.message_module_personal;
        } else if (intent.getBooleanExtra("video_message", false) || intent.getBooleanExtra("videomsg_no_login_message", false)) {
            return R.string.message_message_videomsg;
        }
        return R.string.message_module_system;
    }
}
