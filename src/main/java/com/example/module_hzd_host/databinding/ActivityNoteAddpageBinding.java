/*
 * Keeps the six found views of activity_note_addpage in final fields and offers static factories
 * that either inflate a fresh view tree or wrap one already inflated. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. Overloads that take
 * no component fall back to DataBindingUtil.getDefaultComponent(). The fields are set only in the
 * constructor, which a subclass calls with views it has already located.
 */
package com.example.module_hzd_host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.module_hzd_host.R;

/**
 * Abstract binding for R.layout.activity_note_addpage, the note form of NoteAddPageActivity and NoteUpdateActivity.
 */
public abstract class ActivityNoteAddpageBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView ivSave;

  @NonNull
  public final TextView ivSelectPhoto;

  /**
   * Parameters follow the field names alphabetically, so ivPic comes between ivBack and ivSave
   * even though the subclass maps it fifth.
   */
  protected ActivityNoteAddpageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContent,
      EditText etTitle,
      TextView ivBack,
      ImageView ivPic,
      TextView ivSave,
      TextView ivSelectPhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.etTitle = etTitle;
    this.ivBack = ivBack;
    this.ivPic = ivPic;
    this.ivSave = ivSave;
    this.ivSelectPhoto = ivSelectPhoto;
  }

  @NonNull
  public static ActivityNoteAddpageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root, when given, supplies the layout params for the new view; the view is added to root
    // only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNoteAddpageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNoteAddpageBinding>inflateInternal(inflater, R.layout.activity_note_addpage, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNoteAddpageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the new view is detached and the layout_ attributes of its
    // root element go unused.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNoteAddpageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityNoteAddpageBinding>inflateInternal(inflater, R.layout.activity_note_addpage, null, false, component);
  }

  public static ActivityNoteAddpageBinding bind(@NonNull View view) {
    // Binds to an existing view from activity_note_addpage instead of inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNoteAddpageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNoteAddpageBinding)bind(component, view, R.layout.activity_note_addpage);
  }
}
