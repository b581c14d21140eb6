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
 * The infrared-light row of the night-vision page (include_night_vision_item): title and switch
 * follow the row presenter's builder; a tap on the switch goes to its onSwitchClick.
 */
public class NightVisionItemBinding extends ViewDataBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.setting_item_title, 1);
    sViewsWithIds.put(R.id.setting_item_switch, 2);
  }

  public final TextView titleView;
  public final CompoundButton switchView;
  private BaseSettingPresenter viewModel;
  private boolean dirty = true;

  public NightVisionItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private NightVisionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1);
    this.titleView = (TextView) bindings[1];
    this.switchView = (CompoundButton) bindings[2];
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

  public void setViewModel(BaseSettingPresenter viewModel) {
    this.viewModel = viewModel;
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
    dirty = false;
    SettingItemBuilder item = viewModel == null ? null : viewModel.getItem();
    if (item == null) {
      return;
    }
    titleView.setText(item.getTitle());
    switchView.setChecked(item.isChecked());
    boolean usable = item.isEnabled() && !item.isUnavailable();
    switchView.setEnabled(usable);
    getRoot().setEnabled(usable);
    getRoot().setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
  }
}
