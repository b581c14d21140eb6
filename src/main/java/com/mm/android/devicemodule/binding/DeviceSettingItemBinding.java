/*
 * The constructor maps the layout's eight views into the bindings array and hands the root and the
 * row views to the base class. The switch and hint stay here and may be absent from the layout.
 * setDeviceSettingItem swaps the watched builder, marks the row dirty, requests a rebind and only
 * then lets the presenter load. Any change on the builder sets the single dirty bit, and
 * executeBindings redraws the whole row from the builder each time.
 */
package com.mm.android.devicemodule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.DataBindingIds;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.model.SettingItemBuilder;
import com.mm.android.devicemodule.devicemanager.views.PressAlphaConstraintLayout;
import com.mm.android.mobilecommon.widget.textview.DrawImgRightToText;

/**
 * Binds one settings row (include_device_setting_item) to its row presenter: the builder of the
 * presenter is watched as local field 0, and each change redraws title, value, icon, switch and
 * arrow. A tap on the row goes to the presenter's onClick, a tap on the switch to onSwitchClick.
 */
public class DeviceSettingItemBinding extends BaseDeviceSettingItemBinding {
  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is the root, found through its
   * tag, so the ids start at 1.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.setting_item_icon, 1);
    sViewsWithIds.put(R.id.setting_item_title, 2);
    sViewsWithIds.put(R.id.setting_item_content, 3);
    sViewsWithIds.put(R.id.setting_item_value, 4);
    sViewsWithIds.put(R.id.setting_item_arrow, 5);
    sViewsWithIds.put(R.id.setting_item_switch, 6);
    sViewsWithIds.put(R.id.setting_item_hint, 7);
  }

  private final CompoundButton switchView;
  private final TextView hintView;
  /**
   * Starts fully dirty. After that only bit 1 is used.
   */
  private long mDirtyFlags = -1L;

  public DeviceSettingItemBinding(DataBindingComponent bindingComponent, View root) {
    // 8 is the array size: the root plus the seven mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private DeviceSettingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 is the number of observed local fields, which is the builder at id 0.
    super(bindingComponent, root, 1, (PressAlphaConstraintLayout) bindings[0], (ImageView) bindings[1],
        (TextView) bindings[2], (LinearLayout) bindings[3], (DrawImgRightToText) bindings[4], (TextView) bindings[5]);
    this.switchView = (CompoundButton) bindings[6];
    this.hintView = (TextView) bindings[7];
    // Clears the tag that mapBindings used to find the root.
    this.rootLayout.setTag(null);
    this.rootLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps that come before a presenter is set are ignored.
        if (deviceSettingItem != null) {
          deviceSettingItem.onClick(v);
        }
      }
    });
    // The switch and hint may be missing from the inflated layout, so each use checks for null.
    if (switchView != null) {
      switchView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (deviceSettingItem != null) {
            // The switch shows what the builder holds; the presenter flips it once the device took it.
            switchView.setChecked(deviceSettingItem.getItem().isChecked());
            // setChecked above does not fire this click listener, so the presenter is called only
            // once per tap.
            deviceSettingItem.onSwitchClick(v);
          }
        }
      });
    }
    // Lets the binding be looked up again from its root view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setDeviceSettingItem(BaseSettingPresenter deviceSettingItem) {
    this.deviceSettingItem = deviceSettingItem;
    // Stops watching the previous builder and starts watching the new one. null stops watching
    // altogether.
    updateRegistration(0, deviceSettingItem == null ? null : deviceSettingItem.getItem());
    synchronized (this) {
      mDirtyFlags |= 1;
    }
    notifyPropertyChanged(DataBindingIds.idAll);
    super.requestRebind();
    if (deviceSettingItem != null) {
      // Called after the row already watches the builder, so values the presenter sets while
      // loading get redrawn.
      deviceSettingItem.initData();
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Ignores variableId. Any BaseSettingPresenter is accepted, and every other type returns
    // false.
    if (variable instanceof BaseSettingPresenter) {
      setDeviceSettingItem((BaseSettingPresenter) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any property change on the builder marks the row dirty. Returning true asks for a rebind.
    synchronized (this) {
      mDirtyFlags |= 1;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before the builder is read, so a change made during this pass marks
      // the row dirty again and causes another pass.
      mDirtyFlags = 0;
    }
    SettingItemBuilder item = deviceSettingItem == null ? null : deviceSettingItem.getItem();
    // Without a builder the views keep whatever they showed last.
    if (item == null) {
      return;
    }
    String title = item.getTitle();
    // Literal title text takes priority over the resource. With neither, the title is set to null
    // and shows empty.
    if (title == null && item.getTitleRes() != 0) {
      title = titleView.getResources().getString(item.getTitleRes());
    }
    titleView.setText(title);
    valueView.setText(item.getValue());
    // Only a null value hides the view. An empty string keeps it visible.
    valueView.setVisibility(item.getValue() == null ? View.GONE : View.VISIBLE);
    if (hintView != null) {
      hintView.setText(item.getHint());
      hintView.setVisibility(item.getHint() == null ? View.GONE : View.VISIBLE);
    }
    // The image is set only for a non-zero resource. With 0 the view is hidden but keeps its old
    // image.
    if (item.getIconRes() != 0) {
      iconView.setImageResource(item.getIconRes());
    }
    iconView.setVisibility(item.getIconRes() != 0 ? View.VISIBLE : View.GONE);
    // A disabled or unavailable row is drawn at half alpha and stops responding to taps on the
    // row.
    boolean usable = item.isEnabled() && !item.isUnavailable();
    rootLayout.setEnabled(usable);
    rootLayout.setAlpha(usable ? 1.0f : 0.5f);
    // When a switch is shown, the arrow is always hidden.
    arrowView.setVisibility(!item.isShowSwitch() && item.isArrowVisible() ? View.VISIBLE : View.GONE);
    if (switchView != null) {
      switchView.setVisibility(item.isShowSwitch() ? View.VISIBLE : View.GONE);
      switchView.setChecked(item.isChecked());
      switchView.setEnabled(usable);
    }
    // The whole row collapses when it is hidden or removed.
    getRoot().setVisibility(item.isVisible() && !item.isRemoved() ? View.VISIBLE : View.GONE);
  }
}
