/*
 * Inflates one row of the PDF file list and exposes its LinearLayout root with two TextViews,
 * tvFileName and tvFileSize. bind casts the root, and the constructor looks up both texts through
 * find. find throws a NullPointerException with the resource name of any missing id, so a returned
 * binding always has both fields set.
 */
package com.zenvatro.modulepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenvatro.modulepdf.R;

/**
 * View binding for R.layout.item_pdf_file_list_layout: its root and the children that the code reads, by id.
 */
public final class ItemPdfFileListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  private ItemPdfFileListLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // tvFileName is looked up first, so it is the one reported if both are absent.
    this.tvFileName = find(rootView, R.id.tvFileName);
    this.tvFileSize = find(rootView, R.id.tvFileSize);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfFileListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfFileListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so that the row itself is returned. When attachToParent is
    // true, parent must be non-null for the add below.
    View root = inflater.inflate(R.layout.item_pdf_file_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdfFileListLayoutBinding bind(@NonNull View rootView) {
    return new ItemPdfFileListLayoutBinding((LinearLayout) rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
