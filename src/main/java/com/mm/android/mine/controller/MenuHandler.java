/*
 * Routes taps on the personal-center screen to their destinations and relays loaded avatars to the
 * host. handleMenuItem maps a menu type string to an ARouter path, a direct activity start, a web
 * view opened with a provider-supplied URL, or a call back into the AvatarCallback, while onClick
 * handles the settings, nickname and photo views. requestAvatar starts AvatarLoader with this
 * object as the LoadCallback, so the finished bitmap returns through onAvatarLoaded to the host's
 * onAvatarUpdated.
 */
package com.mm.android.mine.controller;

import com.alibaba.android.arouter.launcher.ARouter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.mm.android.mine.R;
import com.mm.android.mine.localfile.LocalFileActivity;
import com.mm.android.mine.settings.MoreServicesActivity;
import com.mm.android.mine.settings.SettingsActivity;
import com.mm.android.mine.settings.ToolsActivity;
import com.mm.android.mine.settings.mycloud.MyCloudWebViewActivity;
import com.mm.android.unifiedapimodule.ProviderLocator;


/**
 * 处理菜单点击事件
 */
public class MenuHandler implements AvatarLoader.LoadCallback, View.OnClickListener {
    private Context context;
    /**
     * May be null; every use below checks it first, so a handler without a host still routes the
     * other entries.
     */
    private AvatarCallback callback;

    public MenuHandler(Context context, AvatarCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onAvatarLoaded(Bitmap bitmap) {
        if (callback != null) {
            callback.onAvatarUpdated(bitmap);
        }
    }

    /**
     * Matching is exact and case-sensitive; a type with no case does nothing, and a null type
     * makes the string switch throw NullPointerException.
     */
    public void handleMenuItem(String type) {
        switch (type) {
            case "MyDevice":
                // ARouter resolves the route by its path string, so the string must match the
                // target activity's registered route exactly.
                ARouter.getInstance().build("/DeviceHomeModule/activity/DeviceListActivity").navigation(context);
                break;
            case "LocalFile":
                context.startActivity(new Intent(context, LocalFileActivity.class));
                break;
            case "DownloadList":
                ARouter.getInstance().build("/playModule/activity/DownloadManagerActivity").navigation(context);
                break;
            // This screen is opened by the host rather than here, and the tap is dropped when no
            // callback was given.
            case "inteligentScene":
                if (callback != null) {
                    callback.openIntelligentScene();
                }
                break;
            case "MyCloud":
                // An empty title is passed and isTitleFollowHTML is set to true, the same pair
                // used by each web-view case in this switch.
                Intent intent1 = MyCloudWebViewActivity.createIntent(context, "", ProviderLocator.getWebViewUrlProvider().getMyCloudUrl());
                intent1.putExtra("isTitleFollowHTML", true);
                context.startActivity(intent1);
                break;
            case "OrderForm":
                Intent intent2 = MyCloudWebViewActivity.createIntent(context, "", ProviderLocator.getWebViewUrlProvider().getOrderFormUrl());
                intent2.putExtra("isTitleFollowHTML", true);
                context.startActivity(intent2);
                break;
            case "Tool":
                context.startActivity(new Intent(context, ToolsActivity.class));
                break;
            // Opens the same My Cloud URL as the MyCloud case.
            case "Imou Protect":
                Intent intent3 = MyCloudWebViewActivity.createIntent(context, "", ProviderLocator.getWebViewUrlProvider().getMyCloudUrl());
                intent3.putExtra("isTitleFollowHTML", true);
                context.startActivity(intent3);
                break;
            case "AIHumanDetection":
                Intent intent4 = MyCloudWebViewActivity.createIntent(context, "", ProviderLocator.getWebViewUrlProvider().getAiHumanDetectionUrl());
                intent4.putExtra("isTitleFollowHTML", true);
                context.startActivity(intent4);
                break;
            case "MoreService":
                context.startActivity(new Intent(context, MoreServicesActivity.class));
                break;
        }
    }

    public void requestAvatar(String url) {
        // Universal Image Loader loads asynchronously, so the result arrives later through
        // onAvatarLoaded rather than from this call.
        AvatarLoader.loadAvatar(this, url);
    }

    @Override
    public void onClick(View v) {
        // Views other than these three ids are ignored.
        if (v.getId() == R.id.me_settings) {
            context.startActivity(new Intent(context, SettingsActivity.class));
        } else if (v.getId() == R.id.me_nick_name || v.getId() == R.id.me_user_photo) {
            ARouter.getInstance().build("/UserModule/activity/UserInfoActivity").navigation(context);
        }
    }
}
