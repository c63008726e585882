/*
 * Feeds a RecyclerView with one settings row at position 0 followed by one row per log target, so
 * target i lives at position i + 1. init copies the settings' targets into a list of its own and
 * rebinds everything; removeTarget drops one target from that copy and reports the shifted
 * position. Listeners are handed to each row's view when its view holder is created, so they have
 * to be set before the list first creates rows.
 */
package com.prirovan.connector.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;
import com.prirovan.connector.sdk.view.LogSettingsView;
import com.prirovan.connector.sdk.view.LogTargetView;

import java.util.ArrayList;
import java.util.List;

public class LogSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Number of rows before the first target; every conversion between list index and adapter
     * position adds or subtracts it.
     */
    private static final int OFFSET_LOG_SETTINGS = 1;
    private static final int TYPE_ADD_TARGET = 859234;
    private static final int TYPE_LOG_SETTINGS = 68763;
    private static final int TYPE_LOG_TARGET = 754132;
    private OnAddTargetClickListener addTargetClickListener;
    private C1LogSettings logSettings;
    private LogSettingsView.OnLogSettingsInteractionListener logSettingsInteractionListener;
    private LogTargetView.OnLogTargetInteractionListener logTargetInteractionListener;
    private List<C1LogTarget> logTargets;

    public interface OnAddTargetClickListener {
        void onAddTargetClicked();
    }

    /**
     * Starts with no targets, so until init runs only the settings row is shown.
     */
    public LogSettingsAdapter(C1LogSettings logSettings) {
        ArrayList arrayList = new ArrayList();
        this.logTargets = arrayList;
        this.logSettings = logSettings;
    }

    public void init(C1LogSettings logSettings) {
        this.logSettings = logSettings;
        // A copy, so later removals here do not change the list held by the settings object.
        this.logTargets = new ArrayList(logSettings.getTargets());
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int logTargetIndex;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_ADD_TARGET /* 859234 */:
                return;
            case TYPE_LOG_TARGET /* 754132 */:
                LogTargetViewHolder targetViewHolder = (LogTargetViewHolder) holder;
                // Example: position 3 binds logTargets.get(2), the third target.
                logTargetIndex = position - OFFSET_LOG_SETTINGS;
                C1LogTarget logTarget = this.logTargets.get(logTargetIndex);
                targetViewHolder.getLogTargetView().setLogTarget(logTarget);
                return;
            case TYPE_LOG_SETTINGS /* 68763 */:
                LogSettingsViewHolder settingsViewHolder = (LogSettingsViewHolder) holder;
                // The settings row is rebound from the stored settings object, so a call to init
                // changes what it shows.
                settingsViewHolder.getLogSettingsView().setLogSettings(this.logSettings);
                return;
            default:
                return;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        Context context = parent.getContext();
        switch (viewType) {
            case TYPE_ADD_TARGET /* 859234 */:
                View view = LayoutInflater.from(context).inflate(R.layout.item_log_target_add, parent, false);
                holder = new AddTargetViewHolder(view);
                break;
            case TYPE_LOG_TARGET /* 754132 */:
                LogTargetView logTargetView = new LogTargetView(context);
                // Width matches the parent and height wraps the content, since these views are
                // built in code and not inflated.
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                logTargetView.setLayoutParams(params);
                holder = new LogTargetViewHolder(logTargetView);
                break;
            case TYPE_LOG_SETTINGS /* 68763 */:
                holder = new LogSettingsViewHolder(new LogSettingsView(context));
                break;
            default:
                // Any view type not listed above ends here with an exception.
                throw new IllegalArgumentException("Unsupported ViewHolder type");
        }
        return holder;
    }

    public void removeTarget(C1LogTarget logTarget) {
        // Found through equals; a target not in the list is ignored, and with duplicates only the
        // first match goes.
        int index = this.logTargets.indexOf(logTarget);
        if (index < 0) {
            return;
        }
        this.logTargets.remove(index);
        // Adds the offset so the removal animates the target's row, e.g. index 0 is reported as
        // position 1.
        notifyItemRemoved(index + OFFSET_LOG_SETTINGS);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Always at least one row, the settings row, even with no targets.
        return this.logTargets.size() + OFFSET_LOG_SETTINGS;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // Only position 0 is the settings row; all later positions are target rows.
        if (position == 0) {
            return TYPE_LOG_SETTINGS;
        }
        return TYPE_LOG_TARGET;
    }

    public void setAddTargetClickListener(OnAddTargetClickListener addTargetClickListener) {
        this.addTargetClickListener = addTargetClickListener;
    }

    public void setLogSettingsInteractionListener(LogSettingsView.OnLogSettingsInteractionListener logSettingsInteractionListener) {
        this.logSettingsInteractionListener = logSettingsInteractionListener;
    }

    public void setLogTargetInteractionListener(LogTargetView.OnLogTargetInteractionListener logTargetInteractionListener) {
        this.logTargetInteractionListener = logTargetInteractionListener;
    }

    public class AddTargetViewHolder extends RecyclerView.ViewHolder {
        public AddTargetViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (LogSettingsAdapter.this.addTargetClickListener != null) {
                        LogSettingsAdapter.this.addTargetClickListener.onAddTargetClicked();
                    }
                }
            });
        }
    }

    public class LogSettingsViewHolder extends RecyclerView.ViewHolder {
        public LogSettingsViewHolder(LogSettingsView itemView) {
            super(itemView);
            // The listener is read once here, so replacing it later does not reach rows whose
            // holders already exist.
            itemView.setInteractionListener(LogSettingsAdapter.this.logSettingsInteractionListener);
        }

        public LogSettingsView getLogSettingsView() {
            return (LogSettingsView) this.itemView;
        }
    }

    public class LogTargetViewHolder extends RecyclerView.ViewHolder {
        public LogTargetViewHolder(LogTargetView itemView) {
            super(itemView);
            // Same as the settings row: each target view keeps the listener that was set when its
            // holder was created.
            itemView.setInteractionListener(LogSettingsAdapter.this.logTargetInteractionListener);
        }

        public LogTargetView getLogTargetView() {
            return (LogTargetView) this.itemView;
        }
    }
}
