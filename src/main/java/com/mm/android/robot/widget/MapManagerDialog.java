/*
 * Dialog at the bottom of the screen with tips, content and optional hint text, and a save button
 * that dismisses it. The setters return this so calls can be chained, but they change text only
 * after onCreate has found the views; before that they do nothing.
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

public class MapManagerDialog extends androidx.appcompat.app.AlertDialog implements View.OnClickListener {

  TextView tipsText;
  TextView contentText;
  TextView hintText;
  AppCompatButton saveButton;

  public MapManagerDialog(Context context) {
    super(context, R.style.BottomDialogTheme);
  }

  private void initViews() {
    tipsText = findViewById(R.id.tv_map_manager_tips);
    contentText = findViewById(R.id.tv_map_manager_content);
    hintText = findViewById(R.id.tv_map_manager_hint);
    saveButton = findViewById(R.id.btn_save);
    contentText.setOnClickListener(this);
    tipsText.setOnClickListener(this);
    hintText.setOnClickListener(this);
    saveButton.setOnClickListener(this);
  }

  /**
   * Does nothing if called before onCreate, because contentText is still null.
   */
  public MapManagerDialog setContent(String content) {
    if (contentText != null) {
      contentText.setText(content);
    }
    return this;
  }

  /**
   * true shows the hint and false removes it from the layout with GONE.
   */
  public MapManagerDialog setHintVisible(boolean visibility) {
    if (hintText != null) {
      hintText.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
    return this;
  }

  public MapManagerDialog setTips(String tips) {
    if (tipsText != null) {
      tipsText.setText(tips);
    }
    return this;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_map_manager_tips) {

    } else if (id == R.id.tv_map_manager_content) {

    } else if (id == R.id.tv_map_manager_hint) {

    } else if (id == R.id.btn_save) {
      // Save only dismisses the dialog.
      MapManagerDialog.this.dismiss();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_current_map_manager);
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    initViews();
  }

}
