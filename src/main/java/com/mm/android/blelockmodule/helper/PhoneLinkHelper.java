/*
 * Builds clickable service-phone text and a confirm-then-call dialog. setLinkText joins an
 * optional prefix string with a suffix string and colors only the suffix. It also makes only the
 * suffix clickable, sending taps to the given listener through MyURLSpan. showServicePhoneDialog
 * asks the user to confirm, then starts a call to the number held in a string resource.
 */
package com.mm.android.blelockmodule.helper;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mm.android.blelockmodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;

public class PhoneLinkHelper {
    public static void setLinkText(int prefixResId, int suffixResId, final View.OnClickListener onClickListener, TextView textView){
        // A prefix id of 0 means no prefix, so the link then covers the whole text.
        String callText = "";
        if (prefixResId != 0) {
            callText = textView.getContext().getResources().getString(prefixResId);
        }
        String phoneText = textView.getContext().getResources().getString(suffixResId);
        String text = callText + phoneText;
        SpannableString spanString = new SpannableString(text);
        // The span runs from the end of the prefix to the end of the text. For example, a
        // 5-character prefix and a 10-character number give the range 5 to 15.
        int prefixLength = callText.length();
        int suffixLength = phoneText.length() + callText.length();
        // The URL given here is never opened, because MyURLSpan replaces the click behavior.
        MyURLSpan urlSpan = new MyURLSpan(textView.getContext().getResources().getString(R.string.assetfont_html));
        urlSpan.setOnClickListener(onClickListener);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.c32));
        spanString.setSpan(urlSpan, prefixLength, suffixLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(colorSpan, prefixLength, suffixLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
        // Without LinkMovementMethod the TextView does not pass taps on to the clickable span.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void showServicePhoneDialog(final Fragment fragment) {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(fragment.getActivity());
        builder.setTitleRes(R.string.add_device_custom_service_phone_call)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean bCheck) {
                        try {
                            String phone = fragment.getString(R.string.add_device_custom_service_phone);
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
                            fragment.startActivity(intent);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                });
        BaseDialogFragment dialog = builder.create();
        dialog.show(fragment.getFragmentManager(), dialog.getClass().getName());
    }

}
