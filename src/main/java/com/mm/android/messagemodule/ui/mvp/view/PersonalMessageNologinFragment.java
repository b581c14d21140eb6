/*
 * Inflates a prompt whose only action is a login button that stops playback and opens the login
 * screen; initData has nothing to load.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import com.alibaba.android.arouter.launcher.ARouter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class PersonalMessageNologinFragment extends BaseMvpFragment {
    @Override
    protected void initViews(View view) {
        ((TextView) view.findViewById(R.id.tv_login_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All playback is stopped before leaving for the login screen.
                ProviderLocator.getPlayProvider().stopAllPlay();
                // Opens the login activity by its ARouter path with slide animations, started for
                // a result with request code 10086 from the host activity.
                ARouter.getInstance()
                        .build("/UserModule/activity/UserLoginActivity")
                        .withTransition(R.anim.message_module_slide_in_right, R.anim.message_module_slide_out_left)
                        .navigation(PersonalMessageNologinFragment.this.getActivity(), 10086);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_module_fragment_no_login, container, false);
    }
}
