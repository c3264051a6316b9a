/*
 * Declares the typed handle to the five TextView tiles of fragment_my_week_setting. The concrete
 * subclass fills them from the inflated view tree. The inflate and bind factories both go through
 * the default DataBindingComponent. Callers then reach the tiles as final fields and need no
 * findViewById.
 */
package com.torvato.module_home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torvato.module_home.R;

/**
 * Abstract binding for R.layout.fragment_my_week_setting: the five setting tiles.
 */
public abstract class FragmentMyWeekSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivTab2;

  @NonNull
  public final TextView ivTab3;

  @NonNull
  public final TextView ivTab4;

  @NonNull
  public final TextView ivTab5;

  @NonNull
  public final TextView ivTab6;

  /**
   * _localFieldCount is the number of observed fields; the tiles arrive already found in the view
   * tree and are never null.
   */
  protected FragmentMyWeekSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ivTab2, TextView ivTab3, TextView ivTab4, TextView ivTab5, TextView ivTab6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTab2 = ivTab2;
    this.ivTab3 = ivTab3;
    this.ivTab4 = ivTab4;
    this.ivTab5 = ivTab5;
    this.ivTab6 = ivTab6;
  }

  @NonNull
  public static FragmentMyWeekSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates through ViewDataBinding so the layout's tag is matched to the right mapper; with
    // attachToRoot false, root only supplies layout params.
    return ViewDataBinding.<FragmentMyWeekSettingBinding>inflateInternal(inflater, R.layout.fragment_my_week_setting, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMyWeekSettingBinding bind(@NonNull View view) {
    // The view must be the root of this layout with its original tag, or the mapper throws.
    return (FragmentMyWeekSettingBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_my_week_setting);
  }
}
