/*
 * Declares final fields for views of fragment_nfc_notepad and static ways to produce the binding,
 * either by inflating or by wrapping an existing view. NotepadActivity reads ivBack and ivAdd from
 * it for its back and add buttons. Every static method ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.example.module_hzd_host.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.module_hzd_host.R;

/**
 * Abstract binding for R.layout.fragment_nfc_notepad, the notepad's list of notes.
 */
public abstract class FragmentNfcNotepadBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivAdd;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final ImageView ivNoting;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvNumRecord;

  /**
   * Parameters follow the field names alphabetically, so ivAdd comes first although the subclass
   * maps it last.
   */
  protected FragmentNfcNotepadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ivAdd,
      TextView ivBack,
      ImageView ivNoting,
      RecyclerView rvList,
      TextView tvNumRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.ivNoting = ivNoting;
    this.rvList = rvList;
    this.tvNumRecord = tvNumRecord;
  }

  @NonNull
  public static FragmentNfcNotepadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root, if non-null, lends its layout params; the view joins root only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNfcNotepadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNfcNotepadBinding>inflateInternal(inflater, R.layout.fragment_nfc_notepad, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNfcNotepadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the layout_ attributes on the root element are ignored.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNfcNotepadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentNfcNotepadBinding>inflateInternal(inflater, R.layout.fragment_nfc_notepad, null, false, component);
  }

  public static FragmentNfcNotepadBinding bind(@NonNull View view) {
    // Wraps an already inflated fragment_nfc_notepad view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNfcNotepadBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentNfcNotepadBinding)bind(component, view, R.layout.fragment_nfc_notepad);
  }
}
