/*
 * Centered confirm dialog with a toggleable "no more tips" text and two buttons that report to
 * ConfirmListener. The toggle's state is the text view's selected flag. On a positive click with a
 * listener set, the listener runs first and then that flag is stored in SharedPreferences under
 * prefKey; a negative click stores nothing.
 */
package com.mm.android.robot.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.mm.android.robot.R;

public class UserConfirmDialog extends androidx.appcompat.app.AlertDialog implements View.OnClickListener {

  private TextView noMoreTipsText;
  private TextView noticeText;
  private TextView contentText;
  private TextView hintText;
  private AppCompatButton negativeButton;
  private AppCompatButton positiveButton;
  private ConfirmListener listener;
  /**
   * Key used to store the toggle state on a positive click; set through setPrefKey.
   */
  private String prefKey;

  public UserConfirmDialog(Context context) {
    super(context, R.style.Dialog);
  }

  private void initViews() {
    noMoreTipsText = findViewById(R.id.no_more_tips_text);
    noticeText = findViewById(R.id.text_notice);
    contentText = findViewById(R.id.text_content);
    hintText = findViewById(R.id.hint_text);
    negativeButton = findViewById(R.id.btn_negative);
    positiveButton = findViewById(R.id.btn_positive);
    noMoreTipsText.setOnClickListener(this);
    negativeButton.setOnClickListener(this);
    positiveButton.setOnClickListener(this);
  }

  /**
   * 保存不再提示状态
   *
   * @param key     ：保存用的键
   * @param noTip:要保存的值
   */
  public void saveNoMoreTips(String key, boolean noTip) {
    com.blankj.utilcode.util.SPUtils.getInstance().put(key, noTip);
  }

  /**
   * Returns this so it can be chained with other calls.
   */
  public UserConfirmDialog setPrefKey(String key) {
    prefKey = key;
    return this;
  }

  @Override
  public void onClick(View v) {
    if (v == noMoreTipsText) {
      // Each click flips the selected state, which is the toggle's only stored state until a
      // positive click saves it.
      noMoreTipsText.setSelected(!noMoreTipsText.isSelected());
    } else if (v == negativeButton) {
      // A negative click only notifies the listener; the toggle state is not saved.
      if (listener != null) {
        listener.onNegativeClick(negativeButton);
      }
    } else if (v == positiveButton) {
      if (listener != null) {
        listener.onPositiveClick(positiveButton);
        // Saved after the listener returns. With no listener set, nothing is saved.
        saveNoMoreTips(prefKey, noMoreTipsText.isSelected());
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_map_user_confirm_dialog);
    Window window = getWindow();
    window.setGravity(Gravity.CENTER);
    // Full width and as tall as its content, centred on screen.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    initViews();
  }

  public void setListener(ConfirmListener listener) {
    this.listener = listener;
  }

  public interface ConfirmListener {
    void onNegativeClick(View v);

    void onPositiveClick(View v);
  }
}
