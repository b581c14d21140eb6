/*
 * Button dialog whose body is either a list or a scrollable text message, configured through
 * CommonDialogBuilder. build() stores the builder on the dialog as params, routes cancelation to
 * the builder's listener and shows the dialog at once. Because params is set first, it is in place
 * when bindView reads the buttons and views and when afterViewBind fills them in. The list takes
 * priority, and a message is shown only when no adapter is set.
 */
package com.lc.base.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.base.ButtonDialog;
import com.lc.base.R;
import com.lc.lib.ui.text.StringUtils;

public class CommonDialog extends ButtonDialog implements AdapterView.OnItemClickListener {

    ViewStub textStub;
    ViewStub listStub;
    TextView titleView;
    LinearLayout buttonContainer;
    private CommonDialogBuilder params;

    public CommonDialog(Context context) {
        super(context);
    }

    public static CommonDialogBuilder builder(Activity activity) {
        return new CommonDialogBuilder(activity);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);
        // An empty or null title hides the title view instead of leaving a blank row.
        if (!TextUtils.isEmpty(params.title)) {
            titleView.setText(params.title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (params.adapter != null) {
            // Only one branch runs, so at most one of the two stubs is inflated and the other
            // stays out of the layout.
            ListView listView = (ListView) listStub.inflate().findViewById(R.id.listView);
            listView.setAdapter(params.adapter);
            if (params.listener != null) {
                listView.setOnItemClickListener(this);
            }
        } else if (params.message != null) {
            TextView textView = (TextView) textStub.inflate().findViewById(R.id.textView);
            textView.setMovementMethod(new ScrollingMovementMethod());
            // A message that is already Spanned keeps its spans; any other text is converted from
            // its string form through StringUtils.toSpanned.
            textView.setText(params.message instanceof Spanned ? params.message : StringUtils.toSpanned(params.message.toString()));
            textView.setGravity(params.gravity);

        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Hands the builder's actions to the inherited buttons field before the views are looked
        // up.
        buttons = params.buttons;
        titleView = view.findViewById(R.id.dialog_title);
        buttonContainer = view.findViewById(R.id.dialog_btns);
        textStub = view.findViewById(R.id.textContent);
        listStub = view.findViewById(R.id.listViewContent);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.dialog_common;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (params.listener != null) {
            // The listener decides whether the dialog closes: true dismisses it, and false leaves
            // it open.
            if (params.listener.onItemClick(CommonDialog.this, parent, position)) {
                CommonDialog.this.dismiss();
            }
        }
    }


    /**
     * Collects dialog settings through chained setters, each returning the same builder so the
     * calls can be joined.
     */
    public static class CommonDialogBuilder {

        private CharSequence message = "";

        boolean cancelable = true;
        /**
         * Text gravity for the message body, centered unless setGravity changes it.
         */
        private int gravity = Gravity.CENTER;
        private Activity activity;
        private CancelListener cancelListener;
        private ItemClickListener listener;
        private BaseAdapter adapter;
        private String title;
        private DialogAction[] buttons;

        private CommonDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonDialogBuilder setButtons(DialogAction... buttons) {
            this.buttons = buttons;
            return this;
        }

        public CommonDialogBuilder setCancelable(boolean b) {
            cancelable = b;
            return this;
        }


        public CommonDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public CommonDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }


        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }


        public CommonDialog build() {

            CommonDialog dialog = new CommonDialog(activity);
            dialog.params = this;
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Without a cancel listener, canceling just closes the dialog.
                    if (cancelListener != null) {
                        cancelListener.onCancel(dialog);
                    }
                }
            });
            dialog.setCancelable(cancelable);
            // The dialog is shown before it is returned, so callers receive a dialog that is
            // already on screen.
            dialog.show();
            return dialog;
        }

    }

}
