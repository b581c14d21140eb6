/*
 * A reusable tip page with an image, two text lines, a help link and a next button. It inflates
 * its layout only once and hands back the same root view every time the view is recreated, for
 * example on return from the back stack. DeviceAddInfo is read from the host activity's intent
 * under "BUNDLE_DEVICE_ADD_INFO". Taps on the next button go to onNextClick, and taps on the help
 * link go to onHelpClick. onViewCreated does not call super, so the per-creation initViews and
 * initParams chain of BaseDevAddFragment is not run from there.
 */
package com.mm.android.blelockmodule.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

public abstract class BaseTipFragment extends BaseDevAddFragment implements View.OnClickListener {
    protected DeviceAddInfo deviceAddInfo;
    protected View rootView;
    protected ImageView tipImage;
    protected TextView tipText;
    protected TextView tipText2;
    protected TextView helpTip;
    protected TextView nextButton;

    public BaseTipFragment() {
    }

    @Override
    protected void initParams() {
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent() == null) {
                return;
            }
            // getSerializableExtra returns null when the extra is absent, so deviceAddInfo can be
            // null and subclasses must allow for it.
            deviceAddInfo = (DeviceAddInfo) getActivity().getIntent().getSerializableExtra("BUNDLE_DEVICE_ADD_INFO");
        }
    }

    @Override
    protected void initViews(View view) {
        tipImage = view.findViewById(R.id.tip_img);
        tipText = (TextView) view.findViewById(R.id.tip_txt);
        tipText2 = view.findViewById(R.id.tip_txt2);
        helpTip = view.findViewById(R.id.help_tip);
        nextButton = view.findViewById(R.id.tv_next);
        // Both clickable views share this fragment as their listener, and onClick tells them apart
        // by view id.
        nextButton.setOnClickListener(this);
        helpTip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next) {
            onNextClick();

        } else if (id == R.id.help_tip) {
            onHelpClick();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The retained root may still be attached to the container from the last time it was
        // shown. A view can have only one parent, so it is detached before being returned.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Inflated with attachToRoot false because the fragment manager attaches the returned
            // view. initLayoutViews runs only on this first inflation.
            rootView = inflater.inflate(R.layout.fragment_base_tip, container, false);
            initLayoutViews();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initLayoutViews has already bound the retained view and read the params, so only the
        // destroyed flags are cleared: the view is active again when it comes back from the back
        // stack.
        isDestroyView = false;
        viewDestroyed = false;
    }

    protected abstract void initLayoutViews();

    protected abstract void onNextClick();

    protected abstract void onHelpClick();
}
