/*
 * Shows a list of files through SiweiAdapter and hands loading, deleting and renaming to a
 * SwdtFragmentContract.Presenter, which reports back through showData. onCreateView builds the
 * binding, adapter, presenter and list spacing, attaches this view with takeView, then init wires
 * the buttons. A long press puts the screen into an edit mode with a bottom bar for rename, delete
 * and select-all, and Cancel or Delete leave it again. The add button asks for full storage
 * access, makes sure a Siweidaotu folder exists under the public Documents directory and opens
 * MySwSiweidaotuActivity there to create a new map.
 */
package com.dorvevo.module_office_tools.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvato.lib_base.utils.JtXXPermissions;
import com.dorvevo.module_office_tools.R;
import com.dorvevo.module_office_tools.adapter.SiweiAdapter;
import com.dorvevo.module_office_tools.databinding.OfficeToolsFragmentSiweiBinding;
import com.dorvevo.module_office_tools.util.MyStatusBarUtils;
import com.dorvevo.module_office_tools.util.SizeUtil;

import java.io.File;
import java.util.List;

public class SiweiFragment extends Fragment implements SwdtFragmentContract.View {

    private static final String TAG = "SiweiFragment";
    /**
     * Assigned in onCreateView; every listener and showData read it, so they can only run once the
     * view exists.
     */
    OfficeToolsFragmentSiweiBinding binding;
    private SiweiAdapter swdtAdapter;
    private SwdtFragmentContract.Presenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The status bar is tinted before the layout is inflated, each time the view is created.
        MyStatusBarUtils.setStatusBar(requireActivity(),"#F1F2F4");
        View view = inflater.inflate(R.layout.office_tools_fragment_siwei, container, false);
            binding = OfficeToolsFragmentSiweiBinding.bind(view);

            // A new presenter is built for every view creation and is only attached at takeView
            // below, after the adapter and RecyclerView are ready, so any showData call it makes
            // finds them in place.
            presenter = new SwdtFragmentPresenter(getActivity());
            swdtAdapter = new SiweiAdapter(getActivity(), new SiweiAdapter.Callback() {
                @Override
                public void onSelect(int position, File data) {
                    // Tapping opens that file for editing, passing this fragment and request code
                    // 1, which onActivityResult hands on to the presenter unchanged.
                    MySwSiweidaotuActivity.edit(SiweiFragment.this, data.getAbsolutePath(), 1);
                }

                @Override
                public void onLongClick(int position, File data) {
                    // Entering edit mode: back and add become INVISIBLE rather than GONE, so they
                    // keep their space and the header does not shift while Cancel and select-all
                    // take over.
                    swdtAdapter.setIsEdit(true);
                    binding.layoutBottom.setVisibility(View.VISIBLE);
                    binding.ivBack.setVisibility(View.INVISIBLE);
                    binding.ivAdd.setVisibility(View.INVISIBLE);
                    binding.tvCancel.setVisibility(View.VISIBLE);
                    binding.tvAll.setVisibility(View.VISIBLE);
                }

                // Nothing to do per checkbox; the selection is read from the adapter only when
                // rename or delete is pressed.
                @Override
                public void onCheck(int position, File data, boolean isCheck) {

                }
            });

            // Computed once and captured by the decoration below.
            int dp20 = SizeUtil.dp2pxEx(getActivity(), 20);
            binding.rv.setAdapter(swdtAdapter);
            binding.rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The first item gets the gap above and below, every other item only below, so
                    // with three items the list shows 20dp above the first and 20dp after each.
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        outRect.set(0, dp20,0, dp20);
                    } else {
                        outRect.set(0, 0, 0, dp20);
                    }
                }
            });
            // Hands the fragment arguments to the presenter along with this view.
            presenter.takeView(this, getArguments());

            binding.ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requireActivity().finish();
                }
            });

        init();
        return view;
    }

    /**
     * Wires the header and bottom-bar buttons; called from onCreateView once binding and adapter
     * exist.
     */
    private void init() {
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode reverses exactly the visibility changes made by the long
                // press.
                swdtAdapter.setIsEdit(false);
                binding.layoutBottom.setVisibility(View.GONE);
                binding.ivBack.setVisibility(View.VISIBLE);
                binding.ivAdd.setVisibility(View.VISIBLE);
                binding.tvCancel.setVisibility(View.INVISIBLE);
                binding.tvAll.setVisibility(View.INVISIBLE);

            }
        });

        binding.tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all is a toggle: pressed while everything is checked, it clears the
                // selection.
                swdtAdapter.setCheckAll(!swdtAdapter.isCheckAll());
            }
        });

        binding.tvRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first checked file is renamed, however many are selected; with none
                // checked the press does nothing.
                List<File> checkedData = swdtAdapter.getCheckedData();
                if (checkedData.size() > 0) {
                    rename(checkedData.get(0));
                }

            }
        });

        binding.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked files are handed to the presenter first, then the screen returns to
                // browse mode just as Cancel does.
                presenter.delete(swdtAdapter.getCheckedData());
                swdtAdapter.setIsEdit(false);
                binding.layoutBottom.setVisibility(View.GONE);
                binding.ivBack.setVisibility(View.VISIBLE);
                binding.ivAdd.setVisibility(View.VISIBLE);
                binding.tvCancel.setVisibility(View.INVISIBLE);
                binding.tvAll.setVisibility(View.INVISIBLE);
            }
        });

        binding.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the all-files storage permission; the callback below runs only when the
                // helper reports it granted.
                List<String> permiss = List.of(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                // Once storage access is granted, ensure the Documents/Siweidaotu folder exists and open a new mind map there
                JtXXPermissions.INSTANCE.requestPermission(requireContext(), "", permiss, () -> {
                    Toast.makeText(getActivity(), "请长按节点进行编辑", Toast.LENGTH_SHORT).show();
                    // The folder is created on demand, and mkdirs also creates any missing parent
                    // directories.
                    File siweidaotuFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Siweidaotu");
                    if (!(siweidaotuFile.exists() && siweidaotuFile.isDirectory())) {
                        siweidaotuFile.mkdirs();
                    }
                    MySwSiweidaotuActivity.create(getActivity(), siweidaotuFile.getAbsolutePath(), 1);
                    // The callback interface expects a return value, so the lambda returns null.
                    return null;
                });

            }
        });

    }


    @Override
    public void onDestroyView() {
        // The presenter lets go of this view before the fragment tears its view down.
        presenter.dropView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause are mirrored: the presenter is resumed after super and paused before
        // it.
        presenter.resumeView();
    }

    @Override
    public void onPause() {
        presenter.pauseView();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started with this fragment, such as the edit screen, reach the
        // presenter here.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showData(List<File> data) {
        swdtAdapter.setData(data);

        // The empty-state layout appears only when the list has no files.
        binding.relaCg.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(CharSequence msg) {

    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void showMessage(CharSequence msg) {

    }


    /**
     * Opens a dialog to rename the file while keeping its extension: for "plan.km" the box shows
     * "plan", and typing "draft" produces "draft.km".
     */
    private void rename(File file) {
        String fileName = file.getName();
        String suffix = fileName.substring(fileName.lastIndexOf("."));
        String prefixName = fileName.substring(0, fileName.lastIndexOf("."));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.office_tools_dialog_input, null);
        EditText et = view.findViewById(R.id.et);
        et.setHint("请输入文件名");
        et.setText(prefixName);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("修改文件名")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = et.getText().toString();
                        if (TextUtils.isEmpty(newName)) {
                            showMessage("请输入文件名");
                            return;
                        }
                        // If the user typed the extension themselves, for example "draft.km", it
                        // is not added a second time.
                        if (!newName.endsWith(suffix)) {
                            newName = newName + suffix;
                        }
                        // The renamed file stays in the same directory; the presenter performs the
                        // actual rename.
                        File newFile = new File(file.getParent(), newName);
                        presenter.rename(file, newFile);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
        // The dialog window is centred once it is shown.
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
    }
}
