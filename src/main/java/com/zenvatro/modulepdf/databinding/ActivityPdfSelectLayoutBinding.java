/*
 * Inflates the PDF select layout and exposes its LinearLayout root, its MyActionBar and its
 * rvPdfView list. bind casts the root and hands it to the constructor, which resolves each child
 * through find. find throws a NullPointerException naming the first id that is absent, so no
 * binding exists with a null field.
 */
package com.zenvatro.modulepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenvatro.lib_pdf_editor.widget.MyActionBar;
import com.zenvatro.modulepdf.R;

/**
 * View binding for R.layout.activity_pdf_select_layout: its root and the children that the code reads, by id.
 */
public final class ActivityPdfSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyActionBar myActionBar;

  @NonNull
  public final RecyclerView rvPdfView;

  private ActivityPdfSelectLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Lookups run in field order, so when both ids are missing, myActionBar is the one reported.
    this.myActionBar = find(rootView, R.id.myActionBar);
    this.rvPdfView = find(rootView, R.id.rvPdfView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pdf_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfSelectLayoutBinding bind(@NonNull View rootView) {
    return new ActivityPdfSelectLayoutBinding((LinearLayout) rootView);
  }

  /**
   * T is inferred from the field being assigned. A view of another class under that id fails with
   * a ClassCastException at the assignment, not inside find.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
