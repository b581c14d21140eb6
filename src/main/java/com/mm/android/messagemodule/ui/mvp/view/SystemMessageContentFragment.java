/*
 * Shows one system message's title, time, text and optional image in a native layout. The
 * presenter gets the fragment's arguments in initPresenter. Once the view exists, onViewCreated
 * asks it for the title first and then the image, and it answers through showContent and
 * showImage. The image view starts hidden and only becomes visible when showImage is called back.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.presentation.mvp.contract.SystemMessageDetailContract;
import com.mm.android.messagemodule.presentation.mvp.contract.SystemMessageDetailView;
import com.mm.android.messagemodule.presenter.alarm.SystemMessageDetailPresenter;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SystemMessageContentFragment<T extends SystemMessageDetailContract> extends BaseMvpFragment<T> implements SystemMessageDetailView {
    /**
     * Key under which PushDetailActivity stores the UniSystemMessageInfo in this fragment's
     * arguments.
     */
    public static String EXTRA_SYSTEM_MESSAGE_INFO = "systemMessageInfo";

    protected TextView titleView;
    protected TextView timeView;
    protected ImageView imageView;
    protected TextView contentView;

    @Override
    public void createPresenter() {
        presenter = (T) new SystemMessageDetailPresenter<>(this);
    }

    @Override
    public void initPresenter() {
        Bundle args = getArguments();
        presenter.readArguments(args);
    }

    protected void setupViews(View contentView) {

        initViews(contentView);
    }

    /**
     * 初始化控件
     */
    protected void findViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_content_title);
        timeView = (TextView) view.findViewById(R.id.tv_content_time);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        imageView = (ImageView) view.findViewById(R.id.tv_content_img);
    }

    protected void initViews(View contentView) {
        findViews(contentView);
    }

    protected void onFirstLoad() {
        // The image is hidden before the presenter is asked, so it stays hidden unless the
        // presenter calls showImage.
        imageView.setVisibility(View.GONE);

        presenter.showImage();

    }

    protected void requestContent() {
        presenter.showTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_module_activity_system_message_content, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title request runs before the image request.
        requestContent();
        onFirstLoad();
    }


    @Override
    public void showContent(String title, long time, String content) {
        titleView.setText(title);
        // The time is shown with the fixed pattern yyyy/MM/dd HH:mm:ss.
        timeView.setText(DateUtils.formatTime(time, "yyyy/MM/dd HH:mm:ss"));
        contentView.setText(content);
    }

    @Override
    public void showImage(String imageUrl) {
        imageView.setVisibility(View.VISIBLE);
        // The same placeholder is shown while loading and on failure, and loaded images are cached
        // in memory.
        ImageLoader.getInstance().displayImage(imageUrl, imageView,
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.message_module_body_picture)
                        .showImageOnFail(R.drawable.message_module_body_picture)
                        .cacheInMemory(true).build());
    }


}
