package androidx.databinding;

/**
 * The app's binder mapper, which DataBindingUtil creates by this name: it merges the mappers of
 * the modules that have bindings (the device module; its mapper adds the base adapters').
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.mm.android.devicemodule.DataBinderMapperImpl());
    }
}
