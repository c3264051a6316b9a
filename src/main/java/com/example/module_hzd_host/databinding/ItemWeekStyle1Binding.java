/*
 * Gives typed access to the views of the week style-1 item layout: a Flow helper, thirteen images
 * and three text views under a ConstraintLayout root. inflate creates the item tree and hands its
 * root to bind, which looks up the seventeen ids in a fixed sequence and constructs the binding
 * only when all are present. The first absent id ends the search and is named in a
 * NullPointerException, so a layout edit that removes or renames one of these ids fails at bind
 * time rather than at a later field access.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.module_hzd_host.R;

public final class ItemWeekStyle1Binding implements ViewBinding {
  /**
   * Held privately and returned by getRoot(); it is the same view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Flow is a ConstraintLayout helper that positions the views it references; bind requires it to
   * be present like the other views.
   */
  @NonNull
  public final Flow flowTag2;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBg1;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivStart1;

  @NonNull
  public final ImageView ivStart2;

  @NonNull
  public final ImageView ivStart3;

  @NonNull
  public final ImageView ivStart4;

  @NonNull
  public final ImageView ivStart5;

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
  public final TextView tvNum;

  @NonNull
  public final TextView tvNumStar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments come in the same order as the fields and as bind's lookups; thirteen share the
   * ImageView type, so a swapped pair would compile and silently bind the wrong view.
   */
  private ItemWeekStyle1Binding(@NonNull ConstraintLayout rootView, @NonNull Flow flowTag2,
      @NonNull ImageView ivBg, @NonNull ImageView ivBg1, @NonNull ImageView ivPic,
      @NonNull ImageView ivStart1, @NonNull ImageView ivStart2, @NonNull ImageView ivStart3,
      @NonNull ImageView ivStart4, @NonNull ImageView ivStart5, @NonNull ImageView ivTab1,
      @NonNull ImageView ivTab2, @NonNull ImageView ivTab3, @NonNull ImageView ivTab4,
      @NonNull ImageView ivTab5, @NonNull TextView tvNum, @NonNull TextView tvNumStar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flowTag2 = flowTag2;
    this.ivBg = ivBg;
    this.ivBg1 = ivBg1;
    this.ivPic = ivPic;
    this.ivStart1 = ivStart1;
    this.ivStart2 = ivStart2;
    this.ivStart3 = ivStart3;
    this.ivStart4 = ivStart4;
    this.ivStart5 = ivStart5;
    this.ivTab1 = ivTab1;
    this.ivTab2 = ivTab2;
    this.ivTab3 = ivTab3;
    this.ivTab4 = ivTab4;
    this.ivTab5 = ivTab5;
    this.tvNum = tvNum;
    this.tvNumStar = tvNumStar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeekStyle1Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root carries no container layout params and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeekStyle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root that bind must receive; parent,
    // if given, only supplies layout params at this step.
    View root = inflater.inflate(R.layout.item_week_style1, parent, false);
    if (attachToParent) {
      // Attached by hand only when asked, and before bind checks the ids.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeekStyle1Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    // Labeled block: each failed lookup breaks to the code after it with id left on the missing
    // view; if no lookup fails, the method returns from inside the block.
    missingId: {
      // Lookup order decides which id is reported when several are missing: if both ivStart3 and
      // tvNum are absent, the block exits at ivStart3 and only that id is named.
      id = R.id.flowTag2;
      Flow flowTag2 = ViewBindings.findChildViewById(rootView, id);
      if (flowTag2 == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivBg1;
      ImageView ivBg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBg1 == null) {
        break missingId;
      }

      id = R.id.ivPic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.ivStart1;
      ImageView ivStart1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStart1 == null) {
        break missingId;
      }

      id = R.id.ivStart2;
      ImageView ivStart2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStart2 == null) {
        break missingId;
      }

      id = R.id.ivStart3;
      ImageView ivStart3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStart3 == null) {
        break missingId;
      }

      id = R.id.ivStart4;
      ImageView ivStart4 = ViewBindings.findChildViewById(rootView, id);
      if (ivStart4 == null) {
        break missingId;
      }

      id = R.id.ivStart5;
      ImageView ivStart5 = ViewBindings.findChildViewById(rootView, id);
      if (ivStart5 == null) {
        break missingId;
      }

      id = R.id.ivTab1;
      ImageView ivTab1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab1 == null) {
        break missingId;
      }

      id = R.id.ivTab2;
      ImageView ivTab2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab2 == null) {
        break missingId;
      }

      id = R.id.ivTab3;
      ImageView ivTab3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab3 == null) {
        break missingId;
      }

      id = R.id.ivTab4;
      ImageView ivTab4 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab4 == null) {
        break missingId;
      }

      id = R.id.ivTab5;
      ImageView ivTab5 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab5 == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvNumStar;
      TextView tvNumStar = ViewBindings.findChildViewById(rootView, id);
      if (tvNumStar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemWeekStyle1Binding((ConstraintLayout) rootView, flowTag2, ivBg, ivBg1, ivPic,
          ivStart1, ivStart2, ivStart3, ivStart4, ivStart5, ivTab1, ivTab2, ivTab3, ivTab4, ivTab5,
          tvNum, tvNumStar, tvTitle);
    }
    // Turns the id of the first missing view into its package:type/name resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces here as a NullPointerException at bind time, before any caller can read
    // a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
