/*
 * Inflates the PDF edit layout and exposes its LinearLayout root plus twenty-one children by id.
 * The children are text and image views, LinearLayout groups, an IndicatorSeekBar, a colour
 * RecyclerView, a PdfRecyclerView, a MyActionBar and a plain View. bind casts the root, and the
 * constructor resolves every child through find, which throws a NullPointerException naming the
 * first missing id. Each field's declared type is enforced by a cast at its assignment.
 */
package com.zenvatro.modulepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.warkiz.widget.IndicatorSeekBar;
import com.zenvatro.lib_pdf_editor.widget.MyActionBar;
import com.zenvatro.lib_pdf_editor.widget.PdfRecyclerView;
import com.zenvatro.modulepdf.R;

/**
 * View binding for R.layout.activty_pdf_edit_layout: its root and the children that the code reads, by id.
 */
public final class ActivtyPdfEditLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout addTextContainer;

  @NonNull
  public final TextView btnGriffy;

  @NonNull
  public final TextView btnInputText;

  @NonNull
  public final LinearLayout clBottomBar;

  @NonNull
  public final LinearLayout clPenView;

  @NonNull
  public final LinearLayout clXiangPiView;

  @NonNull
  public final LinearLayout groupPaintColor;

  /**
   * ivCheXiao, ivChongZuo and ivClose are TextView fields, so the views under those ids must be
   * TextViews or subclasses of TextView.
   */
  @NonNull
  public final TextView ivCheXiao;

  @NonNull
  public final TextView ivChongZuo;

  @NonNull
  public final TextView ivClose;

  @NonNull
  public final ImageView ivPenIcon;

  @NonNull
  public final ImageView ivXiangPi;

  @NonNull
  public final MyActionBar myActionBar;

  @NonNull
  public final RecyclerView rvColorView;

  /**
   * This binding types rvPdfView as a PdfRecyclerView, while the select layout's binding types its
   * rvPdfView as a plain RecyclerView.
   */
  @NonNull
  public final PdfRecyclerView rvPdfView;

  @NonNull
  public final IndicatorSeekBar sizeSeekBar;

  @NonNull
  public final TextView tvPaintColor;

  @NonNull
  public final TextView tvPen;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvXiangPi;

  /**
   * A plain View field, so a view of any class under viewLine binds.
   */
  @NonNull
  public final View viewLine;

  /**
   * Runs every lookup in declaration order, from addTextContainer to viewLine. The first absent id
   * throws, so no instance has a null field.
   */
  private ActivtyPdfEditLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.addTextContainer = find(rootView, R.id.addTextContainer);
    this.btnGriffy = find(rootView, R.id.btnGriffy);
    this.btnInputText = find(rootView, R.id.btnInputText);
    this.clBottomBar = find(rootView, R.id.clBottomBar);
    this.clPenView = find(rootView, R.id.clPenView);
    this.clXiangPiView = find(rootView, R.id.clXiangPiView);
    this.groupPaintColor = find(rootView, R.id.groupPaintColor);
    this.ivCheXiao = find(rootView, R.id.ivCheXiao);
    this.ivChongZuo = find(rootView, R.id.ivChongZuo);
    this.ivClose = find(rootView, R.id.ivClose);
    this.ivPenIcon = find(rootView, R.id.ivPenIcon);
    this.ivXiangPi = find(rootView, R.id.ivXiangPi);
    this.myActionBar = find(rootView, R.id.myActionBar);
    this.rvColorView = find(rootView, R.id.rvColorView);
    this.rvPdfView = find(rootView, R.id.rvPdfView);
    this.sizeSeekBar = find(rootView, R.id.sizeSeekBar);
    this.tvPaintColor = find(rootView, R.id.tvPaintColor);
    this.tvPen = find(rootView, R.id.tvPen);
    this.tvSave = find(rootView, R.id.tvSave);
    this.tvXiangPi = find(rootView, R.id.tvXiangPi);
    this.viewLine = find(rootView, R.id.viewLine);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivtyPdfEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivtyPdfEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the call returns it rather than parent. If parent is
    // given, it only shapes the root's layout params until the root is added below.
    View root = inflater.inflate(R.layout.activty_pdf_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivtyPdfEditLayoutBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws a ClassCastException here, before any child is
    // looked up.
    return new ActivtyPdfEditLayoutBinding((LinearLayout) rootView);
  }

  /**
   * T is inferred from each field's type. The unchecked result is cast at its assignment in the
   * constructor, so a view of the wrong class fails there.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
