/*
 * Inflates the video list layout and exposes its LinearLayout root and its one RecyclerView,
 * rvVideoListView. inflate(inflater) is inflate with no parent and no attaching; the
 * three-argument form may add the root to parent, and both end in bind. bind requires the list to
 * exist and the root to be a LinearLayout, and throws a NullPointerException or a
 * ClassCastException otherwise.
 */
package com.zenvatro.module_play_video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatro.module_play_video.R;

/** View binding for R.layout.fragment_video_list: the grid of videos. */
public final class FragmentVideoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvVideoListView;

  private FragmentVideoListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvVideoListView) {
    this.rootView = rootView;
    this.rvVideoListView = rvVideoListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the call returns the inflated root rather than parent, which bind needs;
    // attaching, if asked for, follows.
    View root = inflater.inflate(R.layout.fragment_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoListBinding bind(@NonNull View rootView) {
    int id = R.id.rvVideoListView;
    RecyclerView rvVideoListView = ViewBindings.findChildViewById(rootView, id);
    if (rvVideoListView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast only after the list is found, so a missing list is reported before a wrong
    // root type.
    return new FragmentVideoListBinding((LinearLayout) rootView, rvVideoListView);
  }
}
