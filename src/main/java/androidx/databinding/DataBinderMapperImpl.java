package androidx.databinding;

/** The app-level mapper that DataBindingUtil loads by this name: each module's mapper, with what it collects. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.torvato.module_home.DataBinderMapperImpl());
        addMapper(new com.example.module_hzd_host.DataBinderMapperImpl());
    }
}
