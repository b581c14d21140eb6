/*
 * Keeps the device info card in step with a DeviceDetailPresenter and its DeviceDetailView.
 * setDeviceSetting and invalidateAll set a high bit in mDirtyFlags and request a rebind. Each
 * observable field of the view model is registered in slot 0 to 8, so a change in slot n reaches
 * onFieldChange, whose handler sets that slot's bit. executeBindings takes and clears the flags,
 * recomputes only the values whose masks meet the snapshot, and then writes views under the same
 * masks. The offline state chooses the status text, its background and the card's alpha, and
 * decides whether the new-version field is read at all.
 */
package com.mm.android.devicemodule.binding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.mm.android.devicemodule.DataBindingIds;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.helper.ImageDisplayHelper;
import com.mm.android.devicemodule.devicemanager.p_setting.controller.DeviceDetailPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.model.DeviceDetailView;
import com.mm.android.devicemodule.devicemanager.views.PressAlphaConstraintLayout;

public class DeviceInfoBinding extends BaseDeviceInfoBinding {
  /**
   * With no included layouts, mapBindings has nothing to splice into this binding.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views that have an id but no binding expression. next_icon lands at index 10 of the mapped
   * array and becomes extraIcon.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.next_icon,10);
  }

  /**
   * The root view at index 0, which receives the click listener and the online or offline alpha.
   */
  private final PressAlphaConstraintLayout pressAlphaLayout;

  private final ImageView arrowIcon;

  /**
   * Kept between passes, so a rebind only repoints the listener at the current presenter instead
   * of creating a new one.
   */
  private DeviceInfoBinding.DeviceClickListener cachedClickListenerSetDevicePresenter;

  // Each bit marks an observable field or the presenter variable as changed.
  private long mDirtyFlags = -1L;

  /**
   * Runs for slot 5, which executeBindings fills with detailView.offlineIconRes, and sets bit
   * 0x20. Only fieldId idAll counts, the id an ObservableField sends when it is set; other ids
   * return false. The lock keeps the OR from racing the snapshot-and-clear in executeBindings.
   */
  private boolean onChangeStatusColor(ObservableField<Integer> fieldStatusColor, int fieldId) {
    if (fieldId == DataBindingIds.idAll) {
      synchronized(this) {
        mDirtyFlags |= 32;
      }
      return true;
    }
    return false;
  }

  /**
   * Runs for slot 7, the onlineIconRes field, and sets bit 0x80 so the online icon block runs
   * again.
   */
  private boolean onChangeIconColor(ObservableField<Integer> fieldIconColor, int fieldId) {
    if (fieldId == DataBindingIds.idAll) {
      synchronized(this) {
        mDirtyFlags |= 128;
      }
      return true;
    }
    return false;
  }

  /**
   * Runs for slot 6, the actionIconUrl field, and sets bit 0x40 so the action icon image loads
   * again.
   */
  private boolean onChangeStatusText(ObservableField<String> fieldStatusText, int fieldId) {
    if (fieldId == DataBindingIds.idAll) {
      synchronized(this) {
        mDirtyFlags |= 64;
      }
      return true;
    }
    return false;
  }

  /**
   * Runs for slot 4, the statusIconUrl field, and sets bit 0x10.
   */
  private boolean onChangeTitle(ObservableField<String> fieldTitle, int fieldId) {
    if (fieldId == DataBindingIds.idAll) {
      synchronized(this) {
        mDirtyFlags |= 16;
      }
      return true;
    }
    return false;
  }

  /**
   * Runs for slot 8, the name field, and sets bit 0x100, which only mask 0xd00 tests.
   */
  private boolean onChangeSubtitle(ObservableField<String> fieldSubtitle, int fieldId) {
    if (fieldId == DataBindingIds.idAll) {
      synchronized(this) {
        mDirtyFlags |= 256;
      }
      return true;
    }
    return false;
  }

  /**
   * Runs for slot 3, the subtitle field, and sets bit 0x8.
   */
  private boolean onChangeDescription(ObservableField<String> fieldDescription, int fieldId) {
    if (fieldId == DataBindingIds.idAll) {
      synchronized(this) {
        mDirtyFlags |= 8;
      }
      return true;
    }
    return false;
  }

  /**
   * Runs for slot 2, the actionIconId field, and sets bit 0x4. That bit is part of both the
   * visibility mask 0xc04 and the load mask 0xc44.
   */
  private boolean onChangeStatusIcon(ObservableField<Integer> fieldStatusIcon, int fieldId) {
    if (fieldId == DataBindingIds.idAll) {
      synchronized(this) {
        mDirtyFlags |= 4;
      }
      return true;
    }
    return false;
  }

  /**
   * Runs for slot 0, the hasNewVersion field, and sets bit 0x1, which feeds mask 0xc01.
   */
  private boolean onChangeEnabled(ObservableBoolean fieldEnabled, int fieldId) {
    if (fieldId == DataBindingIds.idAll) {
      synchronized(this) {
        mDirtyFlags |= 1;
      }
      return true;
    }
    return false;
  }

  /**
   * Runs for slot 1, the statusBadgeUrl field, and sets bit 0x2.
   */
  private boolean onChangeAvatarUrl(ObservableField<String> field, int fieldId) {
    if (fieldId == DataBindingIds.idAll) {
      synchronized(this) {
        mDirtyFlags |= 2;
      }
      return true;
    }
    return false;
  }

  /** The one variable of the layout is the presenter, under the id its setter notifies. */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false, telling the caller this binding has no such variable.
    if (DataBindingIds.idState == variableId) {
      setDeviceSetting((DeviceDetailPresenter) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setDeviceSetting(DeviceDetailPresenter DeviceSetting) {
    this.deviceSetting = DeviceSetting;
    synchronized(this) {
      // Bit 0x400 is in every mask of executeBindings. A new presenter, or null, therefore
      // recomputes every value, writes every view and registers the fields of the new
      // DeviceDetailView.
      mDirtyFlags |= 1024;
    }
    // Tells this binding's own observers that the deviceSetting property changed, then schedules
    // executeBindings.
    notifyPropertyChanged(DataBindingIds.idState);
    super.requestRebind();
  }

  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. Bit 0x800 alone appears in every mask, so older bits add
        // nothing to the full pass that follows.
        mDirtyFlags = 2048;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // The flags are taken and cleared under the lock. A field change that arrives while views are
    // being written sets bits in the fresh word and causes another pass, so it is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    DeviceDetailPresenter deviceSetting = this.deviceSetting;
    boolean online;
    String actionIconUrl;
    int actionIconId;
    int actionIconVisibility;
    String subtitle;
    String name;
    String badgeUrl;
    int onlineIconVisibility;
    int offlineIconVisibility;
    DeviceDetailView detailView;
    String statusString;
    int badgeVisibility;
    int statusIconDefault;
    int onlineIconRes;
    DeviceClickListener clickListener;
    int arrowVisibility;
    String statusIconUrl;
    float alpha;
    int offlineIconRes;
    Drawable statusBackground;
    // 0xdff covers the nine slot bits plus 0x400 and 0x800. For example, when only the name field
    // changes the snapshot is 0x100: this test passes, only the 0xd00 block computes a value, and
    // only nameText is written.
    if ((dirtyFlags & 0xdffL) != 0L) {
      if (deviceSetting != null) {
        // The view model is read once per pass. With a null presenter every field below is null,
        // so the views get null text, resource 0 and the other defaults.
        detailView = deviceSetting.getView();
      } else {
        detailView = null;
      }
      // 0xc00 is set only by a new presenter or invalidateAll. The arrow comes from a plain getter
      // with no observable slot, so it is recomputed only then.
      long arrowFlags = dirtyFlags & 0xc00L;
      if (arrowFlags != 0L) {
        boolean showArrow;
        if (detailView != null) {
          showArrow = detailView.isShowArrow();
        } else {
          showArrow = false;
        }
        if (arrowFlags != 0L) {
          dirtyFlags |= showArrow ? 32768L : 16384L;
        }
        // 0 and 8 are View.VISIBLE and View.GONE.
        arrowVisibility = showArrow ? 0 : 8;
      } else {
        arrowVisibility = 0;
      }
      long badgeFlags = dirtyFlags & 0xc02L;
      if (badgeFlags != 0L) {
        ObservableField<String> badgeUrlField;
        if (detailView != null) {
          badgeUrlField = detailView.statusBadgeUrl;
        } else {
          badgeUrlField = null;
        }
        // Moves slot 1's listener to the current field, or drops it when the field is null, so the
        // fields of a replaced view model stop causing rebinds.
        updateRegistration(1, badgeUrlField);
        badgeUrl = badgeUrlField != null ? badgeUrlField.get() : null;
        boolean noBadge = badgeUrl == null;
        if (badgeFlags != 0L) {
          dirtyFlags |= noBadge ? 134217728L : 67108864L;
        }
        // A null badge URL hides the badge; any non-null URL, even an empty one, shows it.
        badgeVisibility = noBadge ? 8 : 0;
      } else {
        badgeUrl = null;
        badgeVisibility = 0;
      }
      if ((dirtyFlags & 0xc44L) != 0L) {
        ObservableField<Integer> actionIconIdField;
        ObservableField<String> actionIconUrlField;
        if (detailView != null) {
          actionIconIdField = detailView.actionIconId;
          actionIconUrlField = detailView.actionIconUrl;
        } else {
          actionIconUrlField = null;
          actionIconIdField = null;
        }
        updateRegistration(2, actionIconIdField);
        updateRegistration(6, actionIconUrlField);
        Integer actionIconIdValue = actionIconIdField != null ? actionIconIdField.get() : null;
        actionIconUrl = actionIconUrlField != null ? actionIconUrlField.get() : null;
        // safeUnbox turns a null Integer into 0, so a missing action icon id becomes 0 rather than
        // -1 and leaves the icon visible.
        actionIconId = ViewDataBinding.safeUnbox(actionIconIdValue);
        long actionIconFlags = dirtyFlags & 0xc04L;
        if (actionIconFlags != 0L) {
          // -1 marks "no action icon": an id of -1 gives GONE. The image load at the end still
          // runs under 0xc44 with -1 as its default.
          boolean noActionIcon = actionIconId == -1;
          if (actionIconFlags != 0L) {
            dirtyFlags |= noActionIcon ? 524288L : 262144L;
          }
          actionIconVisibility = noActionIcon ? 8 : 0;
        } else {
          actionIconVisibility = 0;
        }
      } else {
        actionIconUrl = null;
        actionIconId = 0;
        actionIconVisibility = 0;
      }
      if ((dirtyFlags & 0xc08L) != 0L) {
        ObservableField<String> subtitleField;
        if (detailView != null) {
          subtitleField = detailView.subtitle;
        } else {
          subtitleField = null;
        }
        updateRegistration(3, subtitleField);
        subtitle = subtitleField != null ? subtitleField.get() : null;
      } else {
        subtitle = null;
      }
      if ((dirtyFlags & 0xc10L) != 0L) {
        ObservableField<String> statusIconUrlField;
        if (detailView != null) {
          statusIconUrlField = detailView.statusIconUrl;
          // The placeholder comes from a plain getter with no slot, so it refreshes only alongside
          // the URL, on bit 0x10 or on a presenter change.
          statusIconDefault = detailView.getStatusIconDefault();
        } else {
          statusIconUrlField = null;
          statusIconDefault = 0;
        }
        updateRegistration(4, statusIconUrlField);
        statusIconUrl = statusIconUrlField != null ? statusIconUrlField.get() : null;
      } else {
        statusIconUrl = null;
        statusIconDefault = 0;
      }
      long offlineIconFlags = dirtyFlags & 0xc20L;
      if (offlineIconFlags != 0L) {
        ObservableField<Integer> offlineIconField;
        if (detailView != null) {
          offlineIconField = detailView.offlineIconRes;
        } else {
          offlineIconField = null;
        }
        updateRegistration(5, offlineIconField);
        // Same rule as the action icon. A resource of -1 hides the offline icon, while a null
        // field unboxes to 0 and keeps it visible with resource 0 passed to loadResource.
        offlineIconRes = ViewDataBinding.safeUnbox(offlineIconField != null ? offlineIconField.get() : null);
        boolean noOfflineIcon = offlineIconRes == -1;
        if (offlineIconFlags != 0L) {
          dirtyFlags |= noOfflineIcon ? 2097152L : 1048576L;
        }
        offlineIconVisibility = noOfflineIcon ? 8 : 0;
      } else {
        offlineIconRes = 0;
        offlineIconVisibility = 0;
      }
      long onlineIconFlags = dirtyFlags & 0xc80L;
      if (onlineIconFlags != 0L) {
        ObservableField<Integer> onlineIconField;
        if (detailView != null) {
          onlineIconField = detailView.onlineIconRes;
        } else {
          onlineIconField = null;
        }
        updateRegistration(7, onlineIconField);
        onlineIconRes = ViewDataBinding.safeUnbox(onlineIconField != null ? onlineIconField.get() : null);
        boolean noOnlineIcon = onlineIconRes == -1;
        if (onlineIconFlags != 0L) {
          dirtyFlags |= noOnlineIcon ? 33554432L : 16777216L;
        }
        onlineIconVisibility = noOnlineIcon ? 8 : 0;
      } else {
        onlineIconRes = 0;
        onlineIconVisibility = 0;
      }
      if ((dirtyFlags & 0xd00L) != 0L) {
        ObservableField<String> nameField;
        if (detailView != null) {
          nameField = detailView.name;
        } else {
          nameField = null;
        }
        updateRegistration(8, nameField);
        name = nameField != null ? nameField.get() : null;
      } else {
        name = null;
      }
      // isOffline is a plain getter, so it is read when the presenter changes, on a full pass, or
      // when slot 0 fires. A null view model counts as online.
      if ((dirtyFlags & 0xc01L) != 0L) {
        boolean offline;
        if (detailView != null) {
          offline = detailView.isOffline();
        } else {
          offline = false;
        }
        if ((dirtyFlags & 0xc00L) != 0L) {
          if (offline) {
            dirtyFlags = dirtyFlags | 0x20000L | 2147483648L;
          } else {
            dirtyFlags = dirtyFlags | 0x10000L | 1073741824L;
          }
        }
        long statusFlags = dirtyFlags & 0xc00L;
        if (statusFlags != 0L) {
          Resources resources;
          int statusTextId;
          // Offline shows device_status_offline on the offline background; online shows
          // device_new_version on the new-version background. Both use statusText's resources and
          // context.
          if (offline) {
            resources = statusText.getResources();
            statusTextId = R.string.device_status_offline;
          } else {
            resources = statusText.getResources();
            statusTextId = R.string.device_new_version;
          }
          statusString = resources.getString(statusTextId);
          if (offline) {
            statusBackground = AppCompatResources.getDrawable(statusText.getContext(), R.drawable.shape_offline_bg_3);
          } else {
            statusBackground = AppCompatResources.getDrawable(statusText.getContext(), R.drawable.shape_new_version_bg_3);
          }
        } else {
          statusString = null;
          statusBackground = null;
        }
        online = !offline;
        if (statusFlags != 0L) {
          dirtyFlags |= online ? 8192L : 4096L;
        }
        if ((dirtyFlags & 0xc01L) != 0L) {
          if (online) {
            // 0x20000000 is set only when the device is online. It is the one bit that lets the
            // hasNewVersion block after this one run, so an offline device does not register slot
            // 0 in this pass.
            dirtyFlags |= 0x20000000L;
          } else {
            dirtyFlags |= 0x10000000L;
          }
        }
        if ((dirtyFlags & 0xc00L) != 0L) {
          // An offline device dims the whole card to half opacity.
          alpha = online ? 1.0f : 0.5f;
        } else {
          alpha = 0.0f;
        }
      } else {
        statusString = null;
        statusBackground = null;
        alpha = 0.0f;
        online = false;
      }
      // A listener is bound only when there is a presenter. Otherwise null is set, which removes
      // click handling from the card.
      if ((dirtyFlags & 0xc00L) != 0L && deviceSetting != null) {
        DeviceClickListener listener = cachedClickListenerSetDevicePresenter;
        if (listener == null) {
          listener = new DeviceClickListener();
          cachedClickListenerSetDevicePresenter = listener;
        }
        clickListener = listener.bindDevice(deviceSetting);
      } else {
        clickListener = null;
      }
    } else {
      statusIconUrl = null;
      statusBackground = null;
      statusString = null;
      detailView = null;
      subtitle = null;
      name = null;
      badgeUrl = null;
      clickListener = null;
      actionIconUrl = null;
      onlineIconRes = 0;
      badgeVisibility = 0;
      offlineIconRes = 0;
      onlineIconVisibility = 0;
      offlineIconVisibility = 0;
      statusIconDefault = 0;
      alpha = 0.0f;
      arrowVisibility = 0;
      online = false;
      actionIconId = 0;
      actionIconVisibility = 0;
    }
    long newVersionFlags = dirtyFlags & 0x20000000L;
    int newVersionVisibility;
    if (newVersionFlags != 0L) {
      ObservableBoolean hasNewVersionField;
      if (detailView != null) {
        hasNewVersionField = detailView.hasNewVersion;
      } else {
        hasNewVersionField = null;
      }
      updateRegistration(0, hasNewVersionField);
      // A missing field counts as no new version, which gives GONE.
      boolean noNewVersion = !(hasNewVersionField != null ? hasNewVersionField.get() : false);
      if (newVersionFlags != 0L) {
        dirtyFlags |= noNewVersion ? 8388608L : 4194304L;
      }
      newVersionVisibility = noNewVersion ? 8 : 0;
    } else {
      newVersionVisibility = 0;
    }
    long onlineFlags = dirtyFlags & 0xc01L;
    // Offline keeps statusText visible for the offline label. Online uses the new-version
    // visibility: for example, online with hasNewVersion false gives 8, which hides the "new
    // version" label. When 0xc01 is clear, statusText's visibility is not touched.
    int statusVisibility = onlineFlags != 0L && online ? newVersionVisibility : 0;
    // Each view is written only under the mask that computed its value, so the null and 0
    // placeholders of skipped blocks never reach a view.
    if ((dirtyFlags & 0xc20L) != 0L) {
      offlineIcon.setVisibility(offlineIconVisibility);
      ImageDisplayHelper.loadResource(offlineIcon, offlineIconRes);
    }
    if ((dirtyFlags & 0xc80L) != 0L) {
      onlineIcon.setVisibility(onlineIconVisibility);
      ImageDisplayHelper.loadResource(onlineIcon, onlineIconRes);
    }
    if ((dirtyFlags & 0xc10L) != 0L) {
      ImageDisplayHelper.loadImageWithPlaceholder(statusIcon, statusIconUrl, statusIconDefault);
    }
    if ((dirtyFlags & 0xd00L) != 0L) {
      TextViewBindingAdapter.setText(nameText, name);
    }
    if ((dirtyFlags & 0xc08L) != 0L) {
      TextViewBindingAdapter.setText(subtitleText, subtitle);
    }
    if ((dirtyFlags & 0xc02L) != 0L) {
      ImageDisplayHelper.loadAvatar(statusBadge, badgeUrl);
      statusBadge.setVisibility(badgeVisibility);
    }
    if ((dirtyFlags & 0xc00L) != 0L) {
      TextViewBindingAdapter.setText(statusText, statusString);
      ViewBindingAdapter.setBackground(statusText, statusBackground);
      pressAlphaLayout.setOnClickListener(clickListener);
      arrowIcon.setVisibility(arrowVisibility);
      // View.setAlpha exists only from API level 11.
      if(ViewDataBinding.getBuildSdkInt() >= 11){
        pressAlphaLayout.setAlpha(alpha);
      }
    }
    if (onlineFlags != 0L) {
      statusText.setVisibility(statusVisibility);
    }
    if ((dirtyFlags & 0xc04L) != 0L) {
      actionIcon.setVisibility(actionIconVisibility);
    }
    if ((dirtyFlags & 0xc44L) != 0L) {
      // The image reloads when either the URL or the id changes. The id is the fallback image when
      // the URL does not load.
      ImageDisplayHelper.loadImageWithDefault(actionIcon, actionIconUrl, actionIconId);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    // Stays true from setDeviceSetting or a field change until executeBindings clears the flags.
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  protected boolean onFieldChange(int localFieldId, Object object,
      int fieldId) {
    // localFieldId is the slot passed to updateRegistration. Each case casts to that slot's field
    // type and routes to the handler that sets its bit. Ids outside 0 to 8 return false.
    switch (localFieldId) {
      case 0:
        return onChangeEnabled((ObservableBoolean) object, fieldId);
      case 1:
        return onChangeAvatarUrl((ObservableField<String>) object, fieldId);
      case 2:
        return onChangeStatusIcon((ObservableField<Integer>) object, fieldId);
      case 3:
        return onChangeDescription((ObservableField<String>) object, fieldId);
      case 4:
        return onChangeTitle((ObservableField<String>) object, fieldId);
      case 5:
        return onChangeStatusColor((ObservableField<Integer>) object, fieldId);
      case 6:
        return onChangeStatusText((ObservableField<String>) object, fieldId);
      case 7:
        return onChangeIconColor((ObservableField<Integer>) object, fieldId);
      case 8:
        return onChangeSubtitle((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  public DeviceInfoBinding(DataBindingComponent bindingComponent, View root) {
    // 11 is the size of the mapped array: indexes 0 to 9 come from tagged views and index 10 from
    // sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,
        11, sIncludes, sViewsWithIds));
  }

  private DeviceInfoBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 9 local field slots match updateRegistration slots 0 to 8. The array indexes are passed in
    // the order of the base constructor's view parameters.
    super(bindingComponent, root, 9
        , (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[5], (android.widget.ImageView) bindings[7], (android.widget.TextView) bindings[6], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[10]
        );
    // Clears the tags mapBindings used to find these views. extraIcon, found by its id, keeps its
    // tag.
    this.offlineIcon.setTag(null);
    this.onlineIcon.setTag(null);
    this.statusIcon.setTag(null);
    this.nameText.setTag(null);
    this.subtitleText.setTag(null);
    this.statusBadge.setTag(null);
    this.statusText.setTag(null);
    this.actionIcon.setTag(null);
    this.pressAlphaLayout = (PressAlphaConstraintLayout) bindings[0];
    this.pressAlphaLayout.setTag(null);
    this.arrowIcon = (ImageView) bindings[9];
    this.arrowIcon.setTag(null);
    // Stores this binding on the root view so the framework can get from the view back to its
    // binding.
    setRootTag(root);
    // Sets bit 0x800 and requests the first full pass, which fills every view before any presenter
    // is set.
    invalidateAll();
  }
  /**
   * bindDevice stores the presenter and returns this, or returns null for a null presenter so the
   * caller installs no listener. onClick passes the clicked view to the presenter's openDetail.
   */
  public static class DeviceClickListener implements android.view.View.OnClickListener{
    private DeviceDetailPresenter value;
    public DeviceClickListener bindDevice(DeviceDetailPresenter value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View view) {
      this.value.openDetail(view);
    }
  }
}
