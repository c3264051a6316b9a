/*
 * Adapts a list of files to RecyclerView rows, keeping its own copy of the list and a set of
 * checked files. The host fills it with setData, switches edit mode with setIsEdit and reads the
 * selection with getCheckedData or isCheckAll. Row taps and long presses go back through Callback
 * with the row's adapter position at the moment of the tap. Every state change calls a notify
 * method, so bound rows redraw their check boxes.
 */
package com.dorvevo.module_office_tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevo.module_office_tools.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Mind-map files, one row each with the name and date. In edit mode the rows show check boxes and
 * a tap checks the row; otherwise a tap selects the file.
 */
public class SiweiAdapter extends RecyclerView.Adapter<SiweiAdapter.Holder> {

    /**
     * Row events for the host; position comes from getAdapterPosition when the row is tapped,
     * which is RecyclerView.NO_POSITION if the row is being removed.
     */
    public interface Callback {
        void onSelect(int position, File data);

        void onLongClick(int position, File data);

        void onCheck(int position, File data, boolean isCheck);
    }

    private final Context context;
    private final Callback callback;
    private final List<File> data = new ArrayList<>();
    /**
     * A set, so a file counts once; File equality compares paths, so a new File object for the
     * same path after setData still matches.
     */
    private final Set<File> checked = new HashSet<>();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private boolean isEdit;

    public SiweiAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Copies the list rather than keeping it, and drops checks for files that are gone: checked
     * {a, b} with new list [b, c] leaves {b}.
     */
    public void setData(List<File> data) {
        this.data.clear();
        this.data.addAll(data);
        checked.retainAll(data);
        notifyDataSetChanged();
    }

    /** Shows or hides the check boxes; leaving edit mode clears the checks. */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        if (!isEdit) {
            checked.clear();
        }
        notifyDataSetChanged();
    }

    public void setCheckAll(boolean checkAll) {
        if (checkAll) {
            checked.addAll(data);
        } else {
            checked.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * checked only holds files from data, because setData trims it. So with no duplicate rows,
     * equal counts mean every row is checked: 3 rows and 3 checked gives true, and an empty list
     * gives false.
     */
    public boolean isCheckAll() {
        return !data.isEmpty() && checked.size() == data.size();
    }

    /** A copy of the checked files, in list order. */
    public List<File> getCheckedData() {
        List<File> result = new ArrayList<>();
        // Walking data rather than the set keeps the rows' on-screen order.
        for (File file : data) {
            if (checked.contains(file)) {
                result.add(file);
            }
        }
        return result;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attach false gives the row its layout params while leaving the
        // attaching to RecyclerView.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.office_tools_item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        File file = data.get(position);
        holder.tvName.setText(file.getName());
        // File.lastModified is 0 for a file that no longer exists, which formats as the epoch in
        // local time.
        holder.tvTime.setText(format.format(new Date(file.lastModified())));
        holder.cb.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are recycled; a reused row would otherwise keep the
        // previous file's check.
        holder.cb.setChecked(checked.contains(file));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (isEdit) {
                // remove returns true when the file was checked, so isCheck is the new state: a
                // checked file is removed (false), an unchecked one is added (true).
                boolean isCheck = !checked.remove(file);
                if (isCheck) {
                    checked.add(file);
                }
                // Rebinds just this row so its check box shows the new state.
                notifyItemChanged(pos);
                callback.onCheck(pos, file, isCheck);
            } else {
                callback.onSelect(pos, file);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            callback.onLongClick(holder.getAdapterPosition(), file);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding only sets their contents.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvTime;
        final CheckBox cb;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            cb = itemView.findViewById(R.id.cb);
        }
    }
}
