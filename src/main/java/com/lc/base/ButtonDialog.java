/*
 * Dialog base that lays out one or two bottom buttons from DialogAction objects, defaulting to
 * Cancel and OK. bindView finds both ViewStubs, and afterViewBind inflates the one matching the
 * number of actions. A click passes through the action's canPerform and the button's canClick hook
 * before handleButtonClick, which cancels for a CancelAction and dismisses for anything else.
 */
package com.lc.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.annotation.StringRes;

import com.lc.btl.common.dialog.DialogContext;
import com.lc.lib.ui.text.StringUtils;
import com.lc.lib.ui.widget.GDButton;
import lib.common.core.env.AppContextProvider;

public abstract class ButtonDialog extends MvpDialog {
    /**
     * Set by subclasses before afterViewBind; left null, it becomes Cancel followed by OK. Only
     * lengths 1 and 2 produce buttons, so any other length, including an empty array, inflates
     * nothing.
     */
    protected DialogAction[] buttons;
    protected ViewStub singleBtnStub;
    protected ViewStub twoBtnStub;

    public ButtonDialog(Context contexted) {
        super(contexted, R.style.lf_dialog_theme);
    }

    /**
     * Extra veto for the single button, checked after the action's canPerform; the left and right
     * hooks below play the same role for the two-button layout.
     */
    protected boolean canClickSingle(View sender) {
        return true;
    }

    protected boolean canClickLeft(View sender) {
        return true;
    }

    protected boolean canClickRight(View sender) {
        return true;
    }

    public interface ItemClickListener {
        boolean onItemClick(DialogContext dialog, AdapterView<?> parent, int position);
    }

    public interface CancelListener {
        void onCancel(DialogInterface dialog);
    }

    public interface DialogAction {
        String getText();

        boolean canPerform(DialogContext dialog);
    }

    public abstract static class TextAction implements DialogAction {

        private String label;

        /**
         * The text is resolved once at construction through AppContextProvider and stays fixed for
         * the action's lifetime.
         */
        public TextAction(@StringRes int description) {
            this.label = AppContextProvider.getString(description);
        }

        @Override
        public final String getText() {
            return label;
        }
    }

    public static class OkAction extends TextAction {

        public OkAction() {
            super(R.string.dialog_ok);
        }

        @Override
        public boolean canPerform(DialogContext dialog) {
            return true;
        }
    }

    public static class CancelAction extends TextAction {

        public CancelAction() {
            super(R.string.dialog_cancel);
        }

        @Override
        public boolean canPerform(DialogContext dialog) {
            return true;
        }
    }

    private DialogAction[] createButtons() {
        return new DialogAction[]{
                new CancelAction(), new OkAction()
        };
    }

    protected void handleButtonClick(DialogAction button) {
        // On an Android Dialog, cancel fires the cancel listener and then dismisses, so both
        // branches end in MvpDialog.dismiss and its PageTracker end call.
        if (button instanceof CancelAction) {
            cancel();
        } else {
            dismiss();
        }
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);
        if (buttons == null) {
            buttons = createButtons();
        }
        if (buttons.length == 1) {
            // ViewStub.inflate replaces the stub and works only once, so afterViewBind must not
            // run twice on the same view.
            View layout = singleBtnStub.inflate();
            final DialogAction action = buttons[0];
            Button btn = (GDButton) layout.findViewById(R.id.dialog_btn);
            btn.setText(StringUtils.toDisplayText(action.getText()));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog itself is passed as the DialogContext. Both checks must return
                    // true, otherwise the click is ignored and the dialog stays open.
                    if (action.canPerform(ButtonDialog.this) && canClickSingle(v)) {
                        handleButtonClick(action);
                    }
                }
            });
        } else if (buttons.length == 2) {
            View layout = twoBtnStub.inflate();
            // buttons[0] goes to the left button and buttons[1] to the right, so the default array
            // puts Cancel on the left and OK on the right.
            final DialogAction left = buttons[0];
            Button leftButton = (GDButton) layout.findViewById(R.id.dialog_btn_left);
            leftButton.setText(StringUtils.toDisplayText(left.getText()));
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (left.canPerform(ButtonDialog.this) && canClickLeft(v)) {
                        handleButtonClick(left);
                    }
                }
            });
            final DialogAction right = buttons[1];
            Button rightButton = (GDButton) layout.findViewById(R.id.dialog_btn_right);
            rightButton.setText(StringUtils.toDisplayText(right.getText()));
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (right.canPerform(ButtonDialog.this) && canClickRight(v)) {
                        handleButtonClick(right);
                    }
                }
            });
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // These lookups must run before afterViewBind, which inflates one of the stubs.
        singleBtnStub = view.findViewById(R.id.singleBtnViewStub);
        twoBtnStub = view.findViewById(R.id.twoBtnViewStub);
    }
}
