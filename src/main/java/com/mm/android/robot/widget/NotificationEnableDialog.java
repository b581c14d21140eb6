/*
 * Dialog centred vertically at full width that passes positive and negative clicks to
 * NotificationCallback with itself as the argument. Neither button dismisses it, so closing is
 * left to the callback.
 */
package com.mm.android.robot.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.mm.android.robot.R;

public class NotificationEnableDialog extends androidx.appcompat.app.AlertDialog {

  private NotificationCallback callback;
  private ImageView contentImage;

  public NotificationEnableDialog(Context context) {
    super(context, R.style.BottomDialogTheme);
  }

  private void initViews() {
    contentImage = findViewById(R.id.iv_content);
    View negative = findViewById(R.id.common_dialog_negative);
    View positive = findViewById(R.id.common_dialog_positive);
    // Each button is wired only if the layout contains it.
    if (negative != null){
      negative.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // With no callback set, the button does nothing and the dialog stays open.
          if (callback != null){
            callback.onNegative(NotificationEnableDialog.this);
          }
        }
      });
    }
    if (positive != null){
      positive.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (callback != null){
            callback.onPositive(NotificationEnableDialog.this);
          }
        }
      });
    }

  }

  public void setCallback(NotificationCallback callback) {
    this.callback = callback;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.robot_notification_enable_dialog);
    Window window = getWindow();
    window.setGravity(Gravity.CENTER_VERTICAL);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    initViews();
  }

  public interface NotificationCallback {
    void onPositive(androidx.appcompat.app.AlertDialog dialog);

    void onNegative(androidx.appcompat.app.AlertDialog dialog);
  }
}
