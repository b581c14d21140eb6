/*
 * Shows a titled dialog built in code, with a numeric password field, a hidden error line and
 * cancel and confirm buttons, and forwards both buttons to the hosting activity through
 * OnCipherInputListener. Confirm hides any earlier error and submits the trimmed input. The host
 * answers a refusal by calling showError, which needs the views that onCreateView made. The title
 * and content resources travel in the arguments, so a re-created dialog rebuilds the same texts
 * and reattaches to its new activity.
 */
package com.mm.android.blelockmodule.view.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * Asks for the lock's manager password. The page that shows it (an OnCipherInputListener) checks the
 * password with the lock and calls showError on a refusal; cancel closes it.
 */
public class BleManagerCipherInputDialog extends BaseDialogFragment {
    public interface OnCipherInputListener {
        void submitManagerPassword(int type, String pwd);

        void cancel();
    }

    private OnCipherInputListener listener;
    private int titleRes;
    private int contentRes;
    private EditText passwordEt;
    private TextView errorTv;

    public BleManagerCipherInputDialog() {
    }

    /** The texts also go into the arguments, so a dialog the system re-creates shows them again. */
    public BleManagerCipherInputDialog(FragmentActivity activity, int titleRes, int contentRes) {
        // The activity must implement OnCipherInputListener; otherwise this cast throws
        // ClassCastException at construction.
        this.listener = (OnCipherInputListener) activity;
        this.titleRes = titleRes;
        this.contentRes = contentRes;
        Bundle args = new Bundle();
        args.putInt("titleRes", titleRes);
        args.putInt("contentRes", contentRes);
        setArguments(args);
    }

    /** A re-created dialog (the screen turned while it showed) answers the page that now shows it. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first creation the constructor has already set these fields. Only a restore after
        // re-creation, where the no-argument constructor ran, has to read them back from the
        // arguments and the current activity.
        if (savedInstanceState != null) {
            listener = (OnCipherInputListener) getActivity();
            titleRes = getArguments().getInt("titleRes");
            contentRes = getArguments().getInt("contentRes");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 40);
        root.addView(text(getString(titleRes), Color.parseColor("#FF2C2C2C")));
        root.addView(text(getString(contentRes), Color.parseColor("#FF666666")));
        passwordEt = new EditText(getContext());
        passwordEt.setId(R.id.manager_password_et);
        // The number class with the password variation gives a digit keypad and masked characters.
        passwordEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        root.addView(passwordEt);
        errorTv = text("", Color.RED);
        errorTv.setId(R.id.manager_password_error_tv);
        errorTv.setVisibility(View.GONE);
        root.addView(errorTv);
        LinearLayout buttons = new LinearLayout(getContext());
        TextView cancel = text(getString(R.string.common_cancel), Color.parseColor("#FF666666"));
        TextView confirm = text(getString(R.string.common_confirm), Color.parseColor("#FF1E88E5"));
        confirm.setId(R.id.manager_password_confirm_tv);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here; closing it is up to the listener.
                listener.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorTv.setVisibility(View.GONE);
                // The type is always 0 from this dialog, and surrounding spaces are trimmed, so "
                // 1234 " is sent as "1234".
                listener.submitManagerPassword(0, passwordEt.getText().toString().trim());
            }
        });
        return root;
    }

    /** The lock refused the password: the reason shows and the field is cleared for another try. */
    public void showError(int tipRes) {
        errorTv.setText(tipRes);
        errorTv.setVisibility(View.VISIBLE);
        // Clearing the field makes the user type the whole password again. onCreateView must have
        // run first, because both views are created there.
        passwordEt.setText("");
    }

    private TextView text(String s, int color) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(color);
        t.setMinHeight(96);
        return t;
    }
}
