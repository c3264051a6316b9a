/*
 * Binds the mind-map list layout used by SwdtFragment. bind finds ten required children of the
 * root by id, one after another, and builds the binding only when all exist, casting the root to
 * LinearLayout. The first missing id ends the search and bind throws NullPointerException with
 * that id's resource name. Unlike the other list binding, it has the empty-state image and text
 * and a top title view, but no back view and no relaCg.
 */
package com.dorvevo.module_office_tools.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvevo.module_office_tools.R;

/**
 * View binding for R.layout.office_tools_fragment_swdt: each field is a child of the root found by id.
 */
public final class OfficeToolsFragmentSwdtBinding implements ViewBinding {
  /**
   * The view bind was called with, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivAdd;

  /**
   * The only child looked up as an ImageView; the others are TextViews, a LinearLayout and a
   * RecyclerView.
   */
  @NonNull
  public final ImageView ivNodata;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvNodata;

  @NonNull
  public final TextView tvRename;

  @NonNull
  public final TextView tvTop;

  /**
   * Only bind calls this, after every view has been found, so none of these fields is null.
   */
  private OfficeToolsFragmentSwdtBinding(@NonNull LinearLayout rootView, @NonNull TextView ivAdd, @NonNull ImageView ivNodata, @NonNull LinearLayout layoutBottom, @NonNull RecyclerView rv, @NonNull TextView tvAll, @NonNull TextView tvCancel, @NonNull TextView tvDelete, @NonNull TextView tvNodata, @NonNull TextView tvRename, @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivNodata = ivNodata;
    this.layoutBottom = layoutBottom;
    this.rv = rv;
    this.tvAll = tvAll;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvNodata = tvNodata;
    this.tvRename = tvRename;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfficeToolsFragmentSwdtBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    // A labelled block: any break skips the return and falls through to the throw, while id names
    // the last view tried. If tvNodata is missing, for example, the error names R.id.tvNodata,
    // even though every view before it was found.
    missingId: {
      id = R.id.ivAdd;
      // Returns null unless a descendant of the root has this id; the root itself is not checked.
      TextView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivNodata;
      ImageView ivNodata = ViewBindings.findChildViewById(rootView, id);
      if (ivNodata == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvNodata;
      TextView tvNodata = ViewBindings.findChildViewById(rootView, id);
      if (tvNodata == null) {
        break missingId;
      }

      id = R.id.tvRename;
      TextView tvRename = ViewBindings.findChildViewById(rootView, id);
      if (tvRename == null) {
        break missingId;
      }

      id = R.id.tvTop;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if this layout's root is another kind
      // of view.
      return new OfficeToolsFragmentSwdtBinding((LinearLayout) rootView, ivAdd, ivNodata, layoutBottom, rv, tvAll, tvCancel, tvDelete, tvNodata, tvRename, tvTop);
    }
    // getResourceName gives the full "package:type/entry" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
