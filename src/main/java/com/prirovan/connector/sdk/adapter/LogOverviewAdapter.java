/*
 * Keeps a list of log files for a RecyclerView, sorted in reverse of File's natural path order,
 * and a map from file name to checkbox state. initLogFiles replaces the list and lets DiffUtil
 * work out the row changes, while selectFiles and toggleSelectAll replace the whole map and rebind
 * every row. Row clicks go to the click listener with the file at the clicked position; checkbox
 * changes update the map first and then reach the selection listener. Since states are keyed by
 * name, a state outlives list refreshes as long as a file keeps its name.
 */
package com.prirovan.connector.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists log files by name and holds their checkbox states keyed by file name; a file without a
 * state is unchecked.
 */
public class LogOverviewAdapter extends RecyclerView.Adapter<LogOverviewAdapter.LogFileViewHolder> {
    private List<File> logFiles = new ArrayList();
    private OnLogClickListener onLogClickListener;
    private OnSelectionChangeListener onSelectionChangeListener;
    private Map<String, Boolean> toggleSelectionMap = new HashMap<>();

    public interface OnLogClickListener {
        void onLogClicked(File file);
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(File file, boolean isChecked);
    }

    /**
     * The diff callback reads the old list through this.logFiles, so the field may only be swapped
     * after calculateDiff has run and before the updates are dispatched.
     */
    public void initLogFiles(List<File> logFileList) {
        final List<File> newLogFiles = new ArrayList<>(logFileList);
        // Sorting a copy leaves the caller's list in its order; File compares by path, so reverse
        // order puts later path names first.
        Collections.sort(newLogFiles, Collections.reverseOrder());
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override // androidx.recyclerview.widget.DiffUtil.Callback
            public int getOldListSize() {
                return LogOverviewAdapter.this.logFiles.size();
            }

            @Override // androidx.recyclerview.widget.DiffUtil.Callback
            public int getNewListSize() {
                return newLogFiles.size();
            }

            @Override // androidx.recyclerview.widget.DiffUtil.Callback
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                File oldFile = (File) LogOverviewAdapter.this.logFiles.get(oldItemPosition);
                File newFile = (File) newLogFiles.get(newItemPosition);
                return oldFile.getName().equals(newFile.getName());
            }

            @Override // androidx.recyclerview.widget.DiffUtil.Callback
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                File oldFile = (File) LogOverviewAdapter.this.logFiles.get(oldItemPosition);
                File newFile = (File) newLogFiles.get(newItemPosition);
                return oldFile.getName().equals(newFile.getName());
            }
        }, false);
        this.logFiles = newLogFiles;
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Only files in the set end up checked; every other file loses its state because the map is
     * rebuilt.
     */
    public void selectFiles(Set<File> filesToSelect) {
        selectFiles(filesToSelect, true);
    }

    private void selectFiles(Collection<File> filesToSelect, boolean isSelected) {
        // A new map replaces the states held, so only the latest call counts. Duplicate names
        // collapse to one entry.
        this.toggleSelectionMap = new HashMap();
        for (File file : filesToSelect) {
            this.toggleSelectionMap.put(file.getName(), Boolean.valueOf(isSelected));
        }
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(LogFileViewHolder holder, int position) {
        File logFile = this.logFiles.get(position);
        holder.name.setText(logFile.getName());
        String fileName = logFile.getName();
        // setChecked also fires the checked listener when the state changes, so the selection
        // listener hears this as a change. Every bind sets the state, so a recycled holder never
        // keeps the checkbox state from its previous row.
        holder.checkBox.setChecked(Boolean.TRUE.equals(this.toggleSelectionMap.get(fileName)));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public LogFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log_file, parent, false);
        // Width matches the parent and height wraps the content, whatever the inflated layout
        // declared.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        view.setLayoutParams(params);
        return new LogFileViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.logFiles.size();
    }

    public void setOnLogClickListener(OnLogClickListener listener) {
        this.onLogClickListener = listener;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.onSelectionChangeListener = listener;
    }

    /**
     * Passes the current list, so all shown files get the same state; files added later start
     * unchecked.
     */
    public void toggleSelectAll(boolean isSelected) {
        selectFiles(this.logFiles, isSelected);
    }

    public class LogFileViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView name;

        public LogFileViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (LogOverviewAdapter.this.onLogClickListener != null) {
                        // The position is looked up at click time, so the file is the one the row
                        // shows now, not when it was bound.
                        LogOverviewAdapter.this.onLogClickListener.onLogClicked((File) LogOverviewAdapter.this.logFiles.get(LogFileViewHolder.this.getAdapterPosition()));
                    }
                }
            });
            this.name = (TextView) itemView.findViewById(R.id.log_file_name);
            CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.log_file_checked);
            this.checkBox = checkBox;
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override // android.widget.CompoundButton.OnCheckedChangeListener
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The map is updated before the listener runs, so a listener that reads the
                    // selection back already sees the new state.
                    LogOverviewAdapter.this.toggleSelectionMap.put(((File) LogOverviewAdapter.this.logFiles.get(LogFileViewHolder.this.getAdapterPosition())).getName(), Boolean.valueOf(isChecked));
                    if (LogOverviewAdapter.this.onSelectionChangeListener != null) {
                        LogOverviewAdapter.this.onSelectionChangeListener.onSelectionChanged((File) LogOverviewAdapter.this.logFiles.get(LogFileViewHolder.this.getAdapterPosition()), isChecked);
                    }
                }
            });
        }
    }
}
