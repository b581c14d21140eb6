/*
 * Shows a system message's title, time, content and image, using the message read from the
 * fragment arguments. readArguments must run first, because showTitle and showImage do nothing
 * while the message is null.
 */
package com.mm.android.messagemodule.presenter.alarm;

import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.messagemodule.presentation.mvp.contract.SystemMessageDetailContract;
import com.mm.android.messagemodule.presentation.mvp.contract.SystemMessageDetailView;
import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;
import com.mm.android.messagemodule.ui.mvp.view.SystemMessageContentFragment;
import com.mm.android.mobilecommon.base.mvp.AbstractPresenter;
import com.mm.android.unifiedapimodule.message.MessageService;

public class SystemMessageDetailPresenter<T extends SystemMessageDetailView, F extends MessageService>
    extends AbstractPresenter<T> implements SystemMessageDetailContract
{
    protected UniSystemMessageInfo systemMessageInfo;

    public SystemMessageDetailPresenter(T view) {
        super(view);
    }

    @Override
    public void readArguments(Bundle args) {
        if (args == null) {
            return;
        } else {
            systemMessageInfo = (UniSystemMessageInfo) args.getSerializable(SystemMessageContentFragment.EXTRA_SYSTEM_MESSAGE_INFO);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void showTitle() {
        if (systemMessageInfo == null) {
            return;
        }
        String title = systemMessageInfo.getTitle();
        try {
            // An empty title becomes the first 15 characters of the content plus "...". Content
            // shorter than 15 characters makes substring throw, and the catch uses the whole
            // content; for example, content "Hi there" becomes the title unchanged.
            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(systemMessageInfo.getContent())) {
                title = systemMessageInfo.getContent().substring(0, 15) + "...";
            }
        } catch (IndexOutOfBoundsException e) {
            title = systemMessageInfo.getContent();
        }

        view.get().showContent(title, systemMessageInfo.getTime(), systemMessageInfo.getContent());
    }

    @Override
    public void showImage() {
        if (systemMessageInfo == null) {
            return;
        }
        String urlStr = systemMessageInfo.getImgURL();
        // Only non-empty URLs starting with http or https reach the view. Otherwise no image is
        // shown.
        if (!TextUtils.isEmpty(urlStr) && (urlStr.startsWith("http") || urlStr.startsWith("https"))) {
            view.get().showImage(urlStr);
        }
    }
}
