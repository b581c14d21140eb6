/*
 * Shows why a probreq cloud step failed and offers a way out. The failure type from the arguments
 * picks the subtitle and decides which of the try-again button, exit button and bottom note are
 * shown. Try again pops the back stack, and exit finishes the activity. initView must run before
 * initData, because updateViewsByFailedType writes to the views found there.
 */
package com.mm.android.deviceaddmodule.p_probreq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.mobilecommon.utils.LogUtils;

public class ProbreqCloudFailedFragment extends BaseDevAddFragment implements OnClickListener {
    TextView bottomCommentText;
    ImageView failedImage;
    String failedType = "";
    TextView subTitleText;
    String deviceId = "";
    TextView tryAgainText;
    TextView exitText;

    public static ProbreqCloudFailedFragment newInstance(String deviceId, String failedType) {
        ProbreqCloudFailedFragment probreqCloudFailedFragment = new ProbreqCloudFailedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_param", deviceId);
        bundle.putString("PROBREQ_FAILED_TYPE", failedType);
        probreqCloudFailedFragment.setArguments(bundle);
        return probreqCloudFailedFragment;
    }

    /**
     * Types are matched ignoring case, so "CloudFailed" and "cloudfailed" behave the same. Any
     * other type leaves the subtitle, buttons and note as they were inflated.
     */
    private void updateViewsByFailedType() {
        if (this.failedType.equalsIgnoreCase("cloudfailed")) {
            this.subTitleText.setText(R.string.add_device_probreq_cloud_failed);
            this.tryAgainText.setVisibility(View.VISIBLE);
            this.exitText.setVisibility(View.VISIBLE);
            this.bottomCommentText.setVisibility(View.GONE);
        } else if (this.failedType.equalsIgnoreCase("passwordfailed")) {
            this.subTitleText.setText(R.string.add_device_probreq_pwd_failed);
            // INVISIBLE hides the try-again button but keeps its space in the layout, unlike GONE.
            this.tryAgainText.setVisibility(View.INVISIBLE);
            this.exitText.setVisibility(View.VISIBLE);
            this.bottomCommentText.setVisibility(View.GONE);
        } else if (this.failedType.equalsIgnoreCase("bindbyother")) {
            // For bindbyother, both buttons are removed and only the bottom note is shown. The
            // subtitle keeps its inflated text.
            this.tryAgainText.setVisibility(View.GONE);
            this.exitText.setVisibility(View.GONE);
            this.bottomCommentText.setVisibility(View.VISIBLE);
            this.bottomCommentText.setText(R.string.add_device_probreq_bind_failed);
        }
    }

    @Override
    protected void initData() {
        this.deviceId = getArguments().getString("device_param");
        this.failedType = getArguments().getString("PROBREQ_FAILED_TYPE");
        LogUtils.debug("ProbreqFailedAddFragment", "did == " + this.deviceId + ",Type == " + this.failedType);
        updateViewsByFailedType();
    }

    @Override
    protected void initView(View view) {
        this.subTitleText = (TextView) view.findViewById(R.id.tv_sub_title);
        this.tryAgainText = (TextView) view.findViewById(R.id.tv_try_again);
        this.exitText = (TextView) view.findViewById(R.id.tv_exit);
        this.failedImage = (ImageView) view.findViewById(R.id.im_failed_show);
        this.bottomCommentText = (TextView) view.findViewById(R.id.tv_bottom_comment);
        this.tryAgainText.setOnClickListener(this);
        this.exitText.setOnClickListener(this);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.tv_try_again) {
            if (getActivity() != null) {
                // Popping returns to the previous entry of the activity's back stack. A tap while
                // detached does nothing.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } else if (view.getId() == R.id.tv_exit && getActivity() != null) {
            getActivity().finish();
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_probreq_cloud_failed_layout, viewGroup, false);
    }
}
