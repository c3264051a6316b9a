/*
 * Inflates the play history layout and binds its one RecyclerView, rvVideoListView, under a
 * LinearLayout root. Inflating never attaches directly: the root is added to parent afterwards,
 * and only when attachToParent is set, then bind looks up the list. An absent list throws a
 * NullPointerException naming its id, and a root of another type fails at the cast with a
 * ClassCastException.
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

/** View binding for R.layout.fragment_play_histroy: the grid of videos. */
public final class FragmentPlayHistroyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvVideoListView;

  private FragmentPlayHistroyBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvVideoListView) {
    this.rootView = rootView;
    this.rvVideoListView = rvVideoListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayHistroyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayHistroyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_play_histroy, parent, false);
    // Precondition: parent is non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayHistroyBinding bind(@NonNull View rootView) {
    int id = R.id.rvVideoListView;
    RecyclerView rvVideoListView = ViewBindings.findChildViewById(rootView, id);
    if (rvVideoListView == null) {
      // The numeric id is turned into its resource name so the message says which view is absent.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FragmentPlayHistroyBinding((LinearLayout) rootView, rvVideoListView);
  }
}
