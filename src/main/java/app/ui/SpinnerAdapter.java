/*
 * Shows each string of a list in a CheckedTextView row and reports taps, by adapter position, to
 * an optional listener. SpinnerDialog creates it, sets the listener and attaches it to its
 * RecyclerView.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import de.svz.R;


import java.util.List;

public final class SpinnerAdapter extends RecyclerView.Adapter {
    public List<String> items;
    public OnItemClickListener listener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        String item = (String) items.get(position);
        itemViewHolder.label.setText(item);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dialog_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public final int getItemCount() {
        // The list must be non-null, or counting rows throws.
        return items.size();
    }

    public SpinnerAdapter(List<String> items) {
        this.items = items;
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CheckedTextView label;

        @Override
        public final void onClick(View v) {
            OnItemClickListener listener = SpinnerAdapter.this.listener;
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }

        /**
         * The row layout must contain location_title as a CheckedTextView, or the cast fails.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            View findViewById = itemView.findViewById(R.id.location_title);
            label = (CheckedTextView) findViewById;

            itemView.setOnClickListener(this);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
