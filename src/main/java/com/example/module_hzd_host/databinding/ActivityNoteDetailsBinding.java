/*
 * Keeps final fields for the title and content editors, back button and picture of
 * activity_note_details, and offers static factories to create or attach a binding. Each factory
 * reaches ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. Factories
 * lacking a component use DataBindingUtil.getDefaultComponent().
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
 * Abstract binding for R.layout.activity_note_details, a note shown read-only.
 */
public abstract class ActivityNoteDetailsBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final ImageView ivPic;

  /**
   * A subclass passes the views it has already found, in the alphabetical order of the field
   * names.
   */
  protected ActivityNoteDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContent,
      EditText etTitle,
      TextView ivBack,
      ImageView ivPic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.etTitle = etTitle;
    this.ivBack = ivBack;
    this.ivPic = ivPic;
  }

  @NonNull
  public static ActivityNoteDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When root is non-null it provides layout params; attachToRoot decides whether the view is
    // also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNoteDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNoteDetailsBinding>inflateInternal(inflater, R.layout.activity_note_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNoteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is detached and the layout_ attributes of its root are dropped.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNoteDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityNoteDetailsBinding>inflateInternal(inflater, R.layout.activity_note_details, null, false, component);
  }

  public static ActivityNoteDetailsBinding bind(@NonNull View view) {
    // Attaches a binding to a view already inflated from activity_note_details.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNoteDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNoteDetailsBinding)bind(component, view, R.layout.activity_note_details);
  }
}
