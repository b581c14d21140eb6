/*
 * Maps this module's layout resources to binding classes. getDataBinder turns a layout id into a
 * local case number through layoutIds, checks the root view's tag against the expected
 * "layout/<name>_0" string, and builds the matching binding. getLayoutId goes the other way, from
 * a tag to a layout id, through LayoutTags. convertBrIdToString names the variable ids kept in
 * DataBindingIds, and collectDependencies adds the library's base adapter mapper so the framework
 * consults that mapper as well.
 */
package com.mm.android.devicemodule;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.binding.DeviceInfoBinding;
import com.mm.android.devicemodule.binding.DeviceStatusInfoBinding;
import com.mm.android.devicemodule.binding.DeviceSettingItemBinding;
import com.mm.android.devicemodule.binding.DeviceSubSettingItemBinding;
import com.mm.android.devicemodule.binding.NightVisionItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout ids and values are the case numbers used in getDataBinder.
   * SparseIntArray.get returns 0 for an absent key, so 0 means the layout is not one of this
   * module's.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.include_device_info, 1);
    layoutIds.put(R.layout.include_device_setting_item, 2);
    layoutIds.put(R.layout.include_device_status_info, 3);
    layoutIds.put(R.layout.include_device_sub_setting_item, 4);
    layoutIds.put(R.layout.include_night_vision_item, 5);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The framework asks every mapper returned here as well, so layouts bound by the base adapters
    // library are found without being listed in this class.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A layout from another module maps to 0, skips the switch and gets null, which lets another
    // mapper answer.
    if(localizedLayoutId > 0) {
      // Every bound layout root carries its "layout/<name>_0" tag. A null tag means the view was
      // not inflated as a binding layout, so this throws instead of guessing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // For example, layout include_device_info gives case 1. Its root must carry the tag
          // "layout/include_device_info_0" to get a DeviceInfoBinding; any other tag throws
          // IllegalArgumentException naming the tag it received.
          if ("layout/include_device_info_0".equals(tag)) {
            return new DeviceInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_device_info is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/include_device_setting_item_0".equals(tag)) {
            return new DeviceSettingItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_device_setting_item is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/include_device_status_info_0".equals(tag)) {
            return new DeviceStatusInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_device_status_info is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/include_device_sub_setting_item_0".equals(tag)) {
            return new DeviceSubSettingItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_device_sub_setting_item is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/include_night_vision_item_0".equals(tag)) {
            return new NightVisionItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_night_vision_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /** None of the four layouts has a merge root, so a set of root views names none of them. */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Turns a variable id back into its name: idAll gives "_all" and idState gives
    // "deviceSetting". Any other id gives null.
    switch (localId) {
      case DataBindingIds.idAll:
        return "_all";
      case DataBindingIds.idState:
        return "deviceSetting";
      default:
        return null;
    }
  }

  @Override
  public int getLayoutId(String tag) {
    // This is the reverse of getDataBinder's tag check. A null tag or an unknown tag yields 0
    // rather than an exception.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.tagIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class, so tagIds is built the first time getLayoutId reaches LayoutTags rather than
   * when the mapper loads.
   */
  private static class LayoutTags {
    static final HashMap<String, Integer> tagIds = new HashMap<String, Integer>(4);

    static {
      tagIds.put("layout/include_device_info_0", R.layout.include_device_info);
      tagIds.put("layout/include_device_setting_item_0", R.layout.include_device_setting_item);
      tagIds.put("layout/include_device_status_info_0", R.layout.include_device_status_info);
      tagIds.put("layout/include_device_sub_setting_item_0", R.layout.include_device_sub_setting_item);
      tagIds.put("layout/include_night_vision_item_0", R.layout.include_night_vision_item);
    }
  }
}
