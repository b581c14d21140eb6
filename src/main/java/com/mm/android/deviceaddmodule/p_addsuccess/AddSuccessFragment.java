/*
 * Shows the success page after a device is added, using guide data from the shared DeviceAddInfo.
 * loadData reads the device introduction info and shows the text stored under
 * "SoftAPModeUserGuideText". It picks the media from "SoftAPModeUserGuideContent": nothing when
 * the URL is empty, the VideoView for a URL ending in ".mp4" in any letter case, and otherwise an
 * image loaded with Glide. While the video is visible it pauses and resumes with the fragment, and
 * the next button moves on to the bind-success page.
 */
package com.mm.android.deviceaddmodule.p_addsuccess;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;

/**
 * 添加设备成功界面
 */
public class AddSuccessFragment extends BaseDevAddFragment implements View.OnClickListener {

    private TextView nextButton;
    private DeviceIntroductionInfo introInfo;
    private TextView tipsText;
    private ImageView successImage;
    private VideoView successVideo;

    public static AddSuccessFragment newInstance() {
        AddSuccessFragment f = new AddSuccessFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void loadData() {
        // Uses nextButton and the media views, so it relies on initViews having run before it.
        nextButton.setOnClickListener(this);
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        introInfo = deviceAddInfo.getDevIntroductionInfo();
        String title = introInfo.getStrInfos().get("SoftAPModeUserGuideTitle");
        String content = introInfo.getStrInfos().get("SoftAPModeUserGuideText");
        String fileUrl = introInfo.getImageInfos().get("SoftAPModeUserGuideContent");
        // With no URL, both media views are hidden and only the tips text remains.
        if (TextUtils.isEmpty(fileUrl)) {
            successImage.setVisibility(View.GONE);
            successVideo.setVisibility(View.GONE);
        } else {
            // The URL is lowercased before the check. For example, ".../guide.MP4" plays as video,
            // while ".../guide.png" goes to Glide.
            if (fileUrl.toLowerCase().endsWith(".mp4")) {
                successImage.setVisibility(View.GONE);
                successVideo.setVisibility(View.VISIBLE);
                successVideo.setVideoPath(fileUrl);
                // Playback starts at once. The only place the video view is made VISIBLE is the
                // video branch just above, and onPause and onResume act only while it is VISIBLE.
                successVideo.start();
            } else {
                Glide.with(getContext())
                        .load(fileUrl)
                        .placeholder(0)
                        .error(0)
                        .into(successImage);
                successImage.setVisibility(View.VISIBLE);
                successVideo.setVisibility(View.GONE);
            }
        }
        // The tips text is set in all three media cases.
        tipsText.setText(content);
    }

    @Override
    protected void initViews(View v) {
        successImage = v.findViewById(R.id.iv_add_success_img);
        successVideo = v.findViewById(R.id.vv_add_success_video);
        tipsText = v.findViewById(R.id.tv_add_success_tips);
        nextButton = (TextView) v.findViewById(R.id.tv_next);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next) {
            AddFlowNavigator.showBindSuccess(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dev_add_success, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The visibility check keeps the image case and the empty case from touching the hidden
        // video view.
        if (successVideo != null && successVideo.getVisibility() == View.VISIBLE) {
            successVideo.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (successVideo != null && successVideo.getVisibility() == View.VISIBLE) {
            successVideo.start();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This page uses the BLANKALL title mode, unlike the BLANK mode of the other add-flow
        // pages.
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.BLANKALL);
    }
}
