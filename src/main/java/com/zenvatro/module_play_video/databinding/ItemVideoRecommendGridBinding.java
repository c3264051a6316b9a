/*
 * Binds one grid cell layout: a LinearLayout root holding ivCover and tvTitle.
 * VideoRecommendGridAdapter inflates it with the RecyclerView as parent and attaching off, then
 * fills both views on each bind. bind finds the cover first and the title second, and throws a
 * NullPointerException naming the first id that is absent; it returns a binding only when both are
 * found.
 */
package com.zenvatro.module_play_video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatro.module_play_video.R;

/** View binding for R.layout.item_video_recommend_grid: a video's cover and title. */
public final class ItemVideoRecommendGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  private ItemVideoRecommendGridBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoRecommendGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoRecommendGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent must stay false when a RecyclerView adapter inflates a cell, because
    // RecyclerView adds the view itself.
    View root = inflater.inflate(R.layout.item_video_recommend_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoRecommendGridBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup break to the one throw at its end, with id
    // naming the view that was missing.
    missingId: {
      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemVideoRecommendGridBinding((LinearLayout) rootView, ivCover, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
