/*
 * Shows a bottom-anchored dialog with format and cancel buttons. Both buttons report to the single
 * listener given to setOnFormatClickListener, which must tell the clicked view apart, and the
 * dialog then closes itself. The style is set in onCreate and the window gravity in onStart, once
 * the dialog window exists.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mm.android.devicemodule.R;

public class SDCardFormatDialog extends DialogFragment implements View.OnClickListener {

    private OnClickListener clickListener;

    public void setOnFormatClickListener( OnClickListener onClickListener ){
        this.clickListener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        // The listener is optional; without one, either button just closes the dialog.
        if( clickListener != null){
            clickListener.onClick(view);
        }
        // The dialog closes after either button, whatever the listener did.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    private TextView formatButton;
    private TextView cancelButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sdcard_format,container,false);
        formatButton = (TextView) view.findViewById(R.id.tv_format);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);

        formatButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog and its window exist, so the layout params can be changed here.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
    }
}
