/*
 * Sets horizontal item offsets for a RecyclerView. With uniform spacing, which the only
 * constructor selects, every item gets spacing on both sides. Otherwise the first and last items
 * get 32 on their outer edge, and every item gets 13 below and -5 on top.
 */
package app.c1login;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom Item Space Decorator for the RecyclerView.
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final boolean useUniformSpacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
        useUniformSpacing = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Views without an adapter position, such as ones being removed, get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        int itemCount = state.getItemCount();

        if (useUniformSpacing) {
            outRect.left = spacing;
            outRect.right = spacing;
        } else {
            if (position == 0) {
                outRect.left = 32;
                outRect.right = spacing;
            } else if (itemCount > 0 && position == itemCount - 1) {
                outRect.left = spacing;
                outRect.right = 32;
            } else {
                outRect.left = spacing;
                outRect.right = spacing;
            }
            outRect.bottom = 13;
            outRect.top = -5;
        }
    }
}
