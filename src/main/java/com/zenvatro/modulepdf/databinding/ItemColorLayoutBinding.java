/*
 * Inflates the colour item layout and exposes its FrameLayout root and two ImageViews, cvColorView
 * and selectBg. bind casts the root to FrameLayout, and the constructor resolves both children
 * through find, which throws a NullPointerException naming any id it does not find.
 */
package com.zenvatro.modulepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenvatro.modulepdf.R;

/**
 * View binding for R.layout.item_color_layout: its root and the children that the code reads, by id.
 */
public final class ItemColorLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cvColorView;

  @NonNull
  public final ImageView selectBg;

  private ItemColorLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // cvColorView is resolved before selectBg, so if both are missing the error names cvColorView.
    this.cvColorView = find(rootView, R.id.cvColorView);
    this.selectBg = find(rootView, R.id.selectBg);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_color_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorLayoutBinding bind(@NonNull View rootView) {
    // Unlike this module's LinearLayout bindings, this one needs a FrameLayout root; any other
    // root makes bind throw a ClassCastException.
    return new ItemColorLayoutBinding((FrameLayout) rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    // Only an absent id throws here; a view of the wrong class fails later, at the field
    // assignment.
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
