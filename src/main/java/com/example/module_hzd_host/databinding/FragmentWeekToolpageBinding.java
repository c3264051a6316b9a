/*
 * Exposes typed references to the sixteen views of the week tool-page layout and static factories
 * that inflate or bind it through the data binding library. Factories without a component argument
 * supply DataBindingUtil.getDefaultComponent() and forward to a variant that takes one, which asks
 * ViewDataBinding to inflate or bind R.layout.fragment_week_toolpage. The view fields are assigned
 * once in the constructor and are final.
 */
package com.example.module_hzd_host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.module_hzd_host.R;

public abstract class FragmentWeekToolpageBinding extends ViewDataBinding {
  @NonNull
  public final Flow flowTag;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBg2;

  @NonNull
  public final ImageView ivTab1;

  @NonNull
  public final ImageView ivTab2;

  @NonNull
  public final ImageView ivTab3;

  @NonNull
  public final ImageView ivTab4;

  @NonNull
  public final ImageView ivTab5;

  @NonNull
  public final ImageView ivTab6;

  @NonNull
  public final ImageView ivTab7;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final TextView tvTab1;

  @NonNull
  public final TextView tvTab2;

  @NonNull
  public final TextView tvTab3;

  @NonNull
  public final TextView tvTab4;

  @NonNull
  public final TextView tvTitle;

  /**
   * The view arguments follow the alphabetical order of the fields; with ten ImageView and five
   * TextView arguments side by side, a swapped pair still compiles, so a subclass must pass them
   * in exactly this order.
   */
  protected FragmentWeekToolpageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Flow flowTag, ImageView ivBg, ImageView ivBg2, ImageView ivTab1,
      ImageView ivTab2, ImageView ivTab3, ImageView ivTab4, ImageView ivTab5, ImageView ivTab6,
      ImageView ivTab7, ImageView ivTopBg, TextView tvTab1, TextView tvTab2, TextView tvTab3,
      TextView tvTab4, TextView tvTitle) {
    // The component, root and local field count are handed to ViewDataBinding before the view
    // fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.flowTag = flowTag;
    this.ivBg = ivBg;
    this.ivBg2 = ivBg2;
    this.ivTab1 = ivTab1;
    this.ivTab2 = ivTab2;
    this.ivTab3 = ivTab3;
    this.ivTab4 = ivTab4;
    this.ivTab5 = ivTab5;
    this.ivTab6 = ivTab6;
    this.ivTab7 = ivTab7;
    this.ivTopBg = ivTopBg;
    this.tvTab1 = tvTab1;
    this.tvTab2 = tvTab2;
    this.tvTab3 = tvTab3;
    this.tvTab4 = tvTab4;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentWeekToolpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root; false uses a non-null root only for layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWeekToolpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so this factory only ever yields the tool-page binding; the
    // component is passed along unchanged.
    return ViewDataBinding.<FragmentWeekToolpageBinding>inflateInternal(inflater, R.layout.fragment_week_toolpage, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWeekToolpageBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWeekToolpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentWeekToolpageBinding>inflateInternal(inflater, R.layout.fragment_week_toolpage, null, false, component);
  }

  public static FragmentWeekToolpageBinding bind(@NonNull View view) {
    // view must be the root of an already inflated fragment_week_toolpage layout; the default
    // component is used.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWeekToolpageBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding for this layout id on the view, and the cast
    // narrows it to this type.
    return (FragmentWeekToolpageBinding)bind(component, view, R.layout.fragment_week_toolpage);
  }
}
