/*
 * Centered loading dialog that implements LoadingView. showLoading shows it and starts the
 * animation, and hideLoading dismisses it and cancels the animation. The message and the
 * touch-outside choice are kept in fields: values set before onCreate are applied when the views
 * are created, and the message setter also updates the view directly once it exists.
 */
package com.mm.android.robot.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.base.common.view.LoadingView;
import com.mm.android.robot.R;

public class LoadingDialog extends androidx.appcompat.app.AlertDialog implements LoadingView {
  private String message;
  /**
   * Kept so onCreate can apply it again when the dialog's content is first built.
   */
  protected boolean cancelOnTouchOutside = false;
  private TextView messageView;
  private LottieAnimationView animView;

  public LoadingDialog(Context context) {
    super(context, R.style.RobotLoadingDialogTheme);
  }

  @Override
  public void hideLoading() {
    dismiss();
    // animView is null until onCreate has run, so hiding before the first show only dismisses.
    if (animView != null && animView.isAnimating()) {
      animView.cancelAnimation();
    }
  }

  @Override
  public void showLoading() {
    // The first show() runs onCreate, so animView is found before the null check below.
    show();
    if (animView != null && !animView.isAnimating()) {
      animView.playAnimation();
    }
  }

  public void setCancelOnTouch(boolean cancel) {
    cancelOnTouchOutside = cancel;
    setCanceledOnTouchOutside(cancel);
  }

  /**
   * A null or empty message hides the text view instead of showing blank space.
   */
  public void setMessage(String message) {
    this.message = message;
    if (messageView != null) {
      if (TextUtils.isEmpty(message)) {
        messageView.setVisibility(View.GONE);
      } else {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_lottie_loading);
    Window window = getWindow();
    window.setGravity(Gravity.CENTER);
    animView = findViewById(R.id.anim_view);
    messageView = findViewById(R.id.message);
    if (TextUtils.isEmpty(message)) {
      messageView.setVisibility(View.GONE);
    } else {
      messageView.setVisibility(View.VISIBLE);
      messageView.setText(message);
    }
    setCanceledOnTouchOutside(cancelOnTouchOutside);
  }
}
