/*
 * Shows a list of files through SwdtAdapter and hands loading, deleting and renaming to a
 * SwdtFragmentContract.Presenter, which reports back through showData. onCreateView builds the
 * binding, adapter, presenter and list spacing, attaches this view with takeView, then init wires
 * the buttons. A long press puts the screen into an edit mode with a bottom bar for rename, delete
 * and select-all, and Cancel or Delete leave it again. The add button makes sure a Siweidaotu
 * folder exists under the public Documents directory and opens MySwSiweidaotuActivity there
 * without asking for permission first.
 */
package com.dorvevo.module_office_tools.ui;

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

import com.dorvevo.module_office_tools.R;
import com.dorvevo.module_office_tools.adapter.SwdtAdapter;
import com.dorvevo.module_office_tools.databinding.OfficeToolsFragmentSwdtBinding;
import com.dorvevo.module_office_tools.util.SizeUtil;

import java.io.File;
import java.util.List;

public class SwdtFragment extends Fragment implements SwdtFragmentContract.View {

    private static final String TAG = "SwdtFragment";
    /**
     * Assigned in onCreateView; all listeners and showData depend on it being set.
     */
    OfficeToolsFragmentSwdtBinding binding;
    private SwdtAdapter swdtAdapter;
    private SwdtFragmentContract.Presenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.office_tools_fragment_swdt, container, false);
        binding = OfficeToolsFragmentSwdtBinding.bind(view);

        // The presenter is attached only at takeView below, after the adapter and list are ready,
        // so any showData call it triggers finds them in place.
        presenter = new SwdtFragmentPresenter(getActivity());
        swdtAdapter = new SwdtAdapter(getActivity(), new SwdtAdapter.Callback() {
            @Override
            public void onSelect(int position, File data) {
                // Tapping opens that file for editing with this fragment as the caller and request
                // code 1.
                MySwSiweidaotuActivity.edit(SwdtFragment.this, data.getAbsolutePath(), 1);
            }

            @Override
            public void onLongClick(int position, File data) {
                // Edit mode hides the header text with INVISIBLE, keeping its space, and shows
                // Cancel and select-all in its place.
                swdtAdapter.setIsEdit(true);
                binding.layoutBottom.setVisibility(View.VISIBLE);
                binding.tvTop.setVisibility(View.INVISIBLE);
                binding.tvCancel.setVisibility(View.VISIBLE);
                binding.tvAll.setVisibility(View.VISIBLE);
            }

            // Per-item checks need no handling; the adapter is asked for the selection when
            // needed.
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
                // The first item is padded above and below, the others only below, so each item
                // ends up 20dp apart with a 20dp lead-in.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(0, dp20,0, dp20);
                } else {
                    outRect.set(0, 0, 0, dp20);
                }
            }
        });
        presenter.takeView(this, getArguments());

        // The header text doubles as a back button that closes the host activity.
        binding.tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });

        init();
        return view;
    }

    private void init() {
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel undoes every visibility change made by the long press.
                swdtAdapter.setIsEdit(false);
                binding.layoutBottom.setVisibility(View.GONE);
                binding.tvTop.setVisibility(View.VISIBLE);
                binding.tvCancel.setVisibility(View.INVISIBLE);
                binding.tvAll.setVisibility(View.INVISIBLE);
            }
        });

        binding.tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the adapter's current state, so a second press unchecks everything.
                swdtAdapter.setCheckAll(!swdtAdapter.isCheckAll());
            }
        });

        binding.tvRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first checked file is renamed; an empty selection does nothing.
                List<File> checkedData = swdtAdapter.getCheckedData();
                if (checkedData.size() > 0) {
                    rename(checkedData.get(0));
                }

            }
        });

        binding.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked files go to the presenter before edit mode is switched off.
                presenter.delete(swdtAdapter.getCheckedData());
                swdtAdapter.setIsEdit(false);
                binding.layoutBottom.setVisibility(View.GONE);
                binding.tvTop.setVisibility(View.VISIBLE);
                binding.tvCancel.setVisibility(View.INVISIBLE);
                binding.tvAll.setVisibility(View.INVISIBLE);
            }
        });

        binding.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "请长按节点进行编辑", Toast.LENGTH_SHORT).show();
                // The folder is created on demand before the create screen opens, which receives
                // the host activity rather than this fragment.
                File siweidaotuFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Siweidaotu");
                if (!(siweidaotuFile.exists() && siweidaotuFile.isDirectory())) {
                    siweidaotuFile.mkdirs();
                }
                MySwSiweidaotuActivity.create(getActivity(), siweidaotuFile.getAbsolutePath(), 1);
            }
        });

    }


    @Override
    public void onDestroyView() {
        // The presenter lets go of this view before super destroys it.
        presenter.dropView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Forwards results, such as from the edit screen started with request code 1, to the
        // presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showData(List<File> data) {
        swdtAdapter.setData(data);

        // Both empty-state views are shown only when the list is empty.
        binding.ivNodata.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
        binding.tvNodata.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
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
     * Renames while keeping the extension: "plan.km" is shown as "plan", and entering "draft"
     * yields "draft.km" in the same directory.
     */
    private void rename(File file) {
        String fileName = file.getName();
        String suffix = fileName.substring(fileName.lastIndexOf("."));
        String prefixName = fileName.substring(0, fileName.lastIndexOf("."));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.office_tools_dialog_input, null);
        EditText et = view.findViewById(R.id.et);
        et.setHint("请输入用户名");
        et.setText(prefixName);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("修改用户名")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = et.getText().toString();
                        // Empty input returns without asking the presenter to rename anything.
                        if (TextUtils.isEmpty(newName)) {
                            showMessage("请输入用户名");
                            return;
                        }
                        // An extension typed by the user is not appended twice.
                        if (!newName.endsWith(suffix)) {
                            newName = newName + suffix;
                        }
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
