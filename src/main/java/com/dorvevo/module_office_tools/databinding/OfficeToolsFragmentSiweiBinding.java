/*
 * Binds the list fragment's layout. bind looks up nine required children of the given root by id,
 * in a fixed order, and if all are found wraps them together with the root, cast to LinearLayout.
 * The first id that isn't found ends the search, and bind throws NullPointerException naming that
 * id's resource. The fields are final and set only by bind through the private constructor, so
 * each one is a found view.
 */
package com.dorvevo.module_office_tools.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvevo.module_office_tools.R;

/**
 * View binding for R.layout.office_tools_fragment_siwei: each field is a child of the root found by id.
 */
public final class OfficeToolsFragmentSiweiBinding implements ViewBinding {
  /**
   * The view passed to bind; getRoot hands back this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivAdd;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout relaCg;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvRename;

  /**
   * Private, so bind is the only way to get an instance and every argument has passed its null
   * check.
   */
  private OfficeToolsFragmentSiweiBinding(@NonNull LinearLayout rootView, @NonNull TextView ivAdd, @NonNull TextView ivBack, @NonNull LinearLayout layoutBottom, @NonNull RelativeLayout relaCg, @NonNull RecyclerView rv, @NonNull TextView tvAll, @NonNull TextView tvCancel, @NonNull TextView tvDelete, @NonNull TextView tvRename) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.layoutBottom = layoutBottom;
    this.relaCg = relaCg;
    this.rv = rv;
    this.tvAll = tvAll;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvRename = tvRename;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfficeToolsFragmentSiweiBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    // Each break jumps past the return to the throw, with id still holding the view that failed.
    // If rv is missing, for example, id is R.id.rv and the message names that id.
    missingId: {
      id = R.id.ivAdd;
      // findChildViewById searches beneath the root, not the root itself, and returns null when no
      // descendant has the id.
      TextView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivBack;
      TextView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.relaCg;
      RelativeLayout relaCg = ViewBindings.findChildViewById(rootView, id);
      if (relaCg == null) {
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

      id = R.id.tvRename;
      TextView tvRename = ViewBindings.findChildViewById(rootView, id);
      if (tvRename == null) {
        break missingId;
      }

      // A root that isn't a LinearLayout fails here with ClassCastException, after every child has
      // been found.
      return new OfficeToolsFragmentSiweiBinding((LinearLayout) rootView, ivAdd, ivBack, layoutBottom, relaCg, rv, tvAll, tvCancel, tvDelete, tvRename);
    }
    // getResourceName gives the full "package:type/entry" form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
