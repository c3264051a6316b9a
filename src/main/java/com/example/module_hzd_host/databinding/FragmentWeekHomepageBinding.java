/*
 * Binding type for fragment_week_homepage with no view fields, holding only the constructor and
 * the static inflate and bind methods. Each of those methods ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
 */
package com.example.module_hzd_host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.module_hzd_host.R;

/**
 * Abstract binding for R.layout.fragment_week_homepage: no view of it is read.
 */
public abstract class FragmentWeekHomepageBinding extends ViewDataBinding {
  /**
   * Passes its arguments straight to ViewDataBinding; no views are stored here.
   */
  protected FragmentWeekHomepageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentWeekHomepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root, when non-null, supplies layout params; attachToRoot decides whether the view is added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWeekHomepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWeekHomepageBinding>inflateInternal(inflater, R.layout.fragment_week_homepage, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWeekHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view comes back detached and the layout_ attributes of its root
    // are ignored.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWeekHomepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentWeekHomepageBinding>inflateInternal(inflater, R.layout.fragment_week_homepage, null, false, component);
  }

  public static FragmentWeekHomepageBinding bind(@NonNull View view) {
    // Wraps a view inflated earlier from fragment_week_homepage.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWeekHomepageBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWeekHomepageBinding)bind(component, view, R.layout.fragment_week_homepage);
  }
}
