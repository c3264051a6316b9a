/*
 * Binds the module's single data-binding layout and tells the framework which other mappers to
 * search for layouts and binding ids it does not know. The framework passes a layout id and an
 * inflated root view to getDataBinder. It checks that id and the root's tag, then builds the
 * concrete binding. getLayoutId runs the same tag-to-layout lookup in reverse. collectDependencies
 * adds the base-adapter and lib_base mappers to the search.
 */
package com.torvato.module_home;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvato.module_home.databinding.FragmentMyWeekSettingBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps this module's one binding layout, fragment_my_week_setting, to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_FRAGMENTMYWEEKSETTING = "layout/fragment_my_week_setting_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any other layout id gives null, so the framework can go on to the mappers from
        // collectDependencies.
        if (layoutId != R.layout.fragment_my_week_setting) {
            return null;
        }
        final Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The tag is set on the layout's root view; a tag with another text means the view came
        // from another layout or variant, so it is rejected rather than bound.
        if (TAG_FRAGMENTMYWEEKSETTING.equals(tag)) {
            return new FragmentMyWeekSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_week_setting is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This layout has a single root, so the multi-root form never produces a binding here.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for any unknown tag, which callers read as "not this module's layout".
        return TAG_FRAGMENTMYWEEKSETTING.equals(tag) ? R.layout.fragment_my_week_setting : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for the two delegates added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.torvato.lib_base.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            // Slot 0 is the "_all" binding id; no other variable ids exist in this module.
            sKeys.put(0, "_all");
        }
    }
}
