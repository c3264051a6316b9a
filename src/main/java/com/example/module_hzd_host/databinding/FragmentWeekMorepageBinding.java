/*
 * Exposes typed references to the thirteen views of the week more-page layout, plus static
 * factories that inflate or bind that layout through the data binding library. Each factory
 * without a component argument fills in DataBindingUtil.getDefaultComponent() and forwards to a
 * variant that takes one, which hands the fixed layout id to ViewDataBinding and gets back an
 * instance of this type. The view fields are set once in the constructor and are final.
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
import androidx.recyclerview.widget.RecyclerView;

import com.example.module_hzd_host.R;

public abstract class FragmentWeekMorepageBinding extends ViewDataBinding {
  @NonNull
  public final Flow flowTag;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivTab1;

  @NonNull
  public final ImageView ivTab2;

  @NonNull
  public final ImageView ivTab3;

  @NonNull
  public final ImageView ivTab4;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvList2;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvMore2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  /**
   * The view arguments follow the alphabetical order of the fields, and several share a type, so a
   * subclass must pass them in exactly this order; a swapped pair of ImageView or TextView
   * arguments would still compile.
   */
  protected FragmentWeekMorepageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Flow flowTag, ImageView ivBanner, ImageView ivTab1, ImageView ivTab2, ImageView ivTab3,
      ImageView ivTab4, RecyclerView rvList, RecyclerView rvList2, TextView tvMore,
      TextView tvMore2, TextView tvTitle, TextView tvTitle2, TextView tvTitle3) {
    // The component, root and local field count go straight to ViewDataBinding before any view
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.flowTag = flowTag;
    this.ivBanner = ivBanner;
    this.ivTab1 = ivTab1;
    this.ivTab2 = ivTab2;
    this.ivTab3 = ivTab3;
    this.ivTab4 = ivTab4;
    this.rvList = rvList;
    this.rvList2 = rvList2;
    this.tvMore = tvMore;
    this.tvMore2 = tvMore2;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
  }

  @NonNull
  public static FragmentWeekMorepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, a non-null root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWeekMorepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so this factory only ever yields the more-page binding; the
    // component is passed along unchanged.
    return ViewDataBinding.<FragmentWeekMorepageBinding>inflateInternal(inflater, R.layout.fragment_week_morepage, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWeekMorepageBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWeekMorepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and no attachment.
    return ViewDataBinding.<FragmentWeekMorepageBinding>inflateInternal(inflater, R.layout.fragment_week_morepage, null, false, component);
  }

  public static FragmentWeekMorepageBinding bind(@NonNull View view) {
    // view must be the root of an already inflated fragment_week_morepage layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWeekMorepageBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding for this layout id on the view, and the cast
    // narrows it to this type.
    return (FragmentWeekMorepageBinding)bind(component, view, R.layout.fragment_week_morepage);
  }
}
