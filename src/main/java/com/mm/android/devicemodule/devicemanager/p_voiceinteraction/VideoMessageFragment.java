/*
 * Shows the video-message layout under a title bar and has no other logic. Only the title's
 * position 0, the back item, is handled. It routes to the host activity's onBackPressed, so the
 * back-stack entry added by the opening screen is unwound the same way as with the system back
 * key.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class VideoMessageFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_video_message, container, false);

        CommonTitle commonTitle = rootView.findViewById(R.id.title);
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.message_message_videomsg);
        commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                switch (position) {
                    case 0:
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    default:
                }
            }
        });

        return rootView;
    }
}
