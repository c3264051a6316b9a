/*
 * Gives static ways to get a binding for activity_more_coursepage, either by inflating a new view
 * tree or by wrapping one already inflated, and keeps the found views in final fields. Every
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id.
 * The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.example.module_hzd_host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.module_hzd_host.R;

/**
 * Abstract binding for R.layout.activity_more_coursepage: the back button, the title and the list.
 */
public abstract class ActivityMoreCoursepageBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters come in name order, not layout order; the subclass picks each view from its mapped
   * array into the right slot.
   */
  protected ActivityMoreCoursepageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ivBack,
      RecyclerView rvList,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.rvList = rvList;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityMoreCoursepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the new view stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMoreCoursepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMoreCoursepageBinding>inflateInternal(inflater, R.layout.activity_more_coursepage, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMoreCoursepageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout_ attributes of the layout's root element are ignored.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMoreCoursepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMoreCoursepageBinding>inflateInternal(inflater, R.layout.activity_more_coursepage, null, false, component);
  }

  public static ActivityMoreCoursepageBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_more_coursepage rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMoreCoursepageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMoreCoursepageBinding)bind(component, view, R.layout.activity_more_coursepage);
  }
}
