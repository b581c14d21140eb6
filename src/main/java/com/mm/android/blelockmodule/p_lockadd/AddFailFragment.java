/*
 * Shows an error page that formats the owner name from the arguments into the
 * add_device_device_bind_by_other string, above a default device image. newInstance stores the
 * name under "PARAM". initView posts a hideMoreOption event and finds the image and text views.
 * initData then reads the name and fills those views through showTip, so initView must run before
 * initData.
 */
package com.mm.android.blelockmodule.p_lockadd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseManagerFragment;
import com.mm.android.blelockmodule.event.BleActionEvent;
import com.mm.android.blelockmodule.navigation.BleDeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class AddFailFragment extends BaseManagerFragment {
    ImageView tipImage;
    TextView tipText;

    private String ownerName;

    public static AddFailFragment newInstance(String ownerName) {
        Bundle args = new Bundle();
        args.putString("PARAM", ownerName);
        AddFailFragment fragment = new AddFailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ble_error_tip, container, false);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // A fragment not built through newInstance has no arguments, so bundle would be null here
        // and the call would throw.
        ownerName = bundle.getString("PARAM");
        showTip();
    }

    private void showTip() {
        String text = String.format(getString(R.string.add_device_device_bind_by_other), ownerName);
        String imgUri = "drawable://" + R.drawable.ble_adddevice_icon_device_default;
        if (!TextUtils.isEmpty(imgUri)) {
            ImageLoader.getInstance().displayImage(imgUri, tipImage, BleDeviceUtils.buildDisplayImageOptions());
        }
        if (!TextUtils.isEmpty(text)) {
            tipText.setText(text);
        }
    }

    @Override
    protected void initView(View content) {
        // Posts a BleActionEvent carrying hideMoreOption on the default EventBus when this page's
        // views are set up.
        EventBus.getDefault().post(new BleActionEvent(BleActionEvent.hideMoreOption));
        tipImage = (ImageView) content.findViewById(R.id.tip_img);
        tipText = (TextView) content.findViewById(R.id.tip_txt);
    }

    @Override
    protected View createContentView(View contentView) {
        // The view comes from onCreateView instead.
        return null;
    }


}
