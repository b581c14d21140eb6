/*
 * Binds one settings row to the SettingItemBuilder of a BaseSettingPresenter. The builder is
 * registered as local field 0, so any change it reports marks the row dirty. executeBindings then
 * copies the title, hint, value, switch state and visibility onto the views. A tap on the switch
 * is handed to the presenter's onSwitchClick, and the switch itself waits for the builder to
 * change. setPresenter also starts the presenter loading, after registration, so the loaded values
 * reach the row.
 */
package com.mm.android.devicemodule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.DataBindingIds;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.model.SettingItemBuilder;

/**
 * A one-row setting (include_night_vision_item: the night-vision page's infrared light, the rows
 * of the setting sub pages): title, hint, value and switch follow the row presenter's builder; a
 * tap on the switch goes to its onSwitchClick.
 */
public class NightVisionItemBinding extends ViewDataBinding {
  /**
   * Maps layout ids to binding indices 1 to 4; the constructor reads the views from those same
   * indices.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.setting_item_title, 1);
    sViewsWithIds.put(R.id.setting_item_switch, 2);
    sViewsWithIds.put(R.id.setting_item_hint, 3);
    sViewsWithIds.put(R.id.setting_item_value, 4);
  }

  public final TextView titleView;
  public final CompoundButton switchView;
  /**
   * Both may be null when the inflated layout has no hint or value view, which is why
   * executeBindings checks them before use.
   */
  private final TextView hintView;
  private final TextView valueView;
  private BaseSettingPresenter viewModel;
  /**
   * Starts true so the first executeBindings fills the row.
   */
  private boolean dirty = true;

  public NightVisionItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private NightVisionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, id 0, which setViewModel uses for the builder.
    super(bindingComponent, root, 1);
    this.titleView = (TextView) bindings[1];
    this.switchView = (CompoundButton) bindings[2];
    this.hintView = (TextView) bindings[3];
    this.valueView = (TextView) bindings[4];
    root.setTag(null);
    switchView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (viewModel != null) {
          // The switch shows what the builder holds; the presenter flips it once the device took it.
          switchView.setChecked(viewModel.getItem().isChecked());
          viewModel.onSwitchClick(v);
        }
      }
    });
    setRootTag(root);
    invalidateAll();
  }

  /** Binds the row of a sub page, which then loads its state. */
  public void setPresenter(BaseSettingPresenter presenter) {
    // Registration comes first so the updates made by initData are observed and redrawn.
    setViewModel(presenter);
    if (presenter != null) {
      presenter.initData();
    }
  }

  public void setViewModel(BaseSettingPresenter viewModel) {
    this.viewModel = viewModel;
    // A null presenter registers nothing, which drops the old builder's observation.
    updateRegistration(0, viewModel == null ? null : viewModel.getItem());
    dirty = true;
    notifyPropertyChanged(DataBindingIds.idAll);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variable instanceof BaseSettingPresenter) {
      setViewModel((BaseSettingPresenter) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    dirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return dirty;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    dirty = true;
    return true;
  }

  @Override
  protected void executeBindings() {
    // Cleared before the builder is read, so a change during this pass queues another one.
    dirty = false;
    SettingItemBuilder item = viewModel == null ? null : viewModel.getItem();
    // With no presenter or no builder the views keep whatever they last showed.
    if (item == null) {
      return;
    }
    titleView.setText(item.getTitle());
    if (hintView != null) {
      hintView.setText(item.getHint());
      // A null hint hides the hint view; an empty string still shows it.
      hintView.setVisibility(item.getHint() == null ? View.GONE : View.VISIBLE);
    }
    if (valueView != null) {
      valueView.setText(item.getValue());
    }
    switchView.setVisibility(item.isShowSwitch() ? View.VISIBLE : View.GONE);
    switchView.setChecked(item.isChecked());
    // Enabled true with unavailable true gives false, which disables both the switch and the whole
    // row.
    boolean usable = item.isEnabled() && !item.isUnavailable();
    switchView.setEnabled(usable);
    getRoot().setEnabled(usable);
    getRoot().setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
  }
}
