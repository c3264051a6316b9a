/*
 * Inflates the video play layout and finds its four children by id, exposing the root, the
 * VideoView, the title and collect texts and the recommend list as typed non-null fields. Both
 * inflate overloads inflate without attaching, add the root to parent only when asked, then call
 * bind. bind stops at the first id it cannot find and throws a NullPointerException naming it.
 */
package com.zenvatro.module_play_video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatro.module_play_video.R;

/** View binding for R.layout.activity_video_play: the video, its title, the collect button and the recommended videos. */
public final class ActivityVideoPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvVideoListView;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final VideoView videoView;

  private ActivityVideoPlayBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvVideoListView, @NonNull TextView tvCollect, @NonNull TextView tvTitle,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.rvVideoListView = rvVideoListView;
    this.tvCollect = tvCollect;
    this.tvTitle = tvTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent supply layout params, while the inflated
    // root, not the parent, is returned for binding.
    View root = inflater.inflate(R.layout.activity_video_play, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null; the one-argument inflate always passes
      // null and false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first view not found, and the
    // message below names that view.
    missingId: {
      id = R.id.rvVideoListView;
      RecyclerView rvVideoListView = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoListView == null) {
        break missingId;
      }

      id = R.id.tvCollect;
      TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast makes a layout whose root is not a LinearLayout fail here with a
      // ClassCastException.
      return new ActivityVideoPlayBinding((LinearLayout) rootView, rvVideoListView, tvCollect,
          tvTitle, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
