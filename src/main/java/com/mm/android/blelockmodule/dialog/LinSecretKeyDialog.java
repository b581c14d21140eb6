/*
 * Shows a secret key and a tip built from a key count in a dialog with a copy action and a close
 * icon. The values come from the arguments Bundle in onCreate. onCreateView then inflates the
 * layout, and initViews writes the text and wires both views to onClick. onClick sends a copy tap
 * to whatever listener the caller set and closes the dialog on a close tap. showDialog relies on
 * the activity passed to the three-argument constructor.
 */
package com.mm.android.blelockmodule.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

public class LinSecretKeyDialog extends BaseDialogFragment implements View.OnClickListener {

    FragmentActivity activity;
    String secretKey;
    int keyCount;

    TextView secretKeyView;
    TextView keyTipView;
    TextView copyView;
    ImageView closeView;

    View.OnClickListener copyListener;

    /**
     * Leaves activity null, so showDialog only works on instances built with the three-argument
     * constructor.
     */
    public LinSecretKeyDialog() {
    }

    /**
     * The key and count also go into the arguments, so a dialog the system re-creates shows them
     * again; they are first read when the views are bound.
     */
    public LinSecretKeyDialog(FragmentActivity activity, String secretKey, int keyCount){
        this.activity = activity;
        this.secretKey = secretKey;
        this.keyCount = keyCount;
        Bundle args = new Bundle();
        args.putString("secretKey", secretKey);
        args.putInt("keyCount", keyCount);
        setArguments(args);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener set, a copy tap does nothing.
        if (id == R.id.tvCopy){
            if (copyListener != null){
                // The callback gets a null View, so it must not use its argument.
                copyListener.onClick(null);
            }
        } else if (id == R.id.ivClose){
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep what they hold, which is a null key and a zero count
        // after the no-argument constructor.
        if (getArguments() != null) {
            secretKey = getArguments().getString("secretKey");
            keyCount = getArguments().getInt("keyCount");
        }
        // The style has to be set here, before the dialog is built, for it to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, com.mm.android.mobilecommon.R.style.mobile_common_checks_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, any layout params on the layout's root element are not applied.
        View view = inflater.inflate(R.layout.dialog_lin_secret_key_layout, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            // Taps outside the dialog do not dismiss it.
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    void initViews(View rootView){
        secretKeyView = rootView.findViewById(R.id.tvSecretKey);
        keyTipView = rootView.findViewById(R.id.tvKeyTip);
        copyView = rootView.findViewById(R.id.tvCopy);
        closeView = rootView.findViewById(R.id.ivClose);

        secretKeyView.setText(secretKey);
        // keyCount fills the string's format placeholder; for example, 3 puts 3 into the tip.
        keyTipView.setText(getString(R.string.ble_lock_lin_secret_key_count_tip, keyCount));

        copyView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }


    public void setCopyListener(View.OnClickListener copyCallback){
        this.copyListener = copyCallback;
    }

    /**
     * Same as setCopyListener; whichever is called last replaces the earlier listener.
     */
    public void setOnCopyClickListener(View.OnClickListener copyCallback) {
        setCopyListener(copyCallback);
    }

    public void showDialog(){
        // The fragment tag is the activity's class name.
        super.show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }
}
