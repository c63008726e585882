/*
 * Full-screen dialog that lists strings under a title and reports which one was tapped. showItems
 * sets the layout and window, shows the dialog, then looks up its views and wires a SpinnerAdapter
 * with the caller's listener. A click listener built with this dialog is attached to the
 * surrounding cancel area.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media3.ui.MenuToggleAndAudioClickListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.svz.R;


import java.util.List;

public final class SpinnerDialog extends Dialog {
    public static final int defaultPosition;

    static {
        defaultPosition = 0;
    }

    public Context context;
    public List<String> items;

    public TextView titleLabel;
    public RecyclerView recyclerView;
    public FrameLayout cancelArea;

    /**
     * Each call replaces the content view and builds a new adapter, so calling it again rebuilds
     * the list rather than updating it.
     */
    public final void showItems(String title, List<String> items, SpinnerAdapter.OnItemClickListener listener) {
        this.items = items;
        setCancelable(true);
        setContentView(R.layout.spinner_dialog);
        Window dialogWindow = getWindow();
        // A color of 0 is fully transparent, which removes the default window background.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        dialogWindow.setBackgroundDrawable(colorDrawable);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        show();
        // The views exist once setContentView has run, so these lookups succeed after show.
        titleLabel = (TextView) findViewById(R.id.titleLabel);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        cancelArea = (FrameLayout) findViewById(R.id.view_to_cancel_dialog);
        // Uses the context kept by the constructor.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(items);
        spinnerAdapter.listener = listener;
        recyclerView.setAdapter(spinnerAdapter);
        titleLabel.setText(title);
        cancelArea.setOnClickListener(new MenuToggleAndAudioClickListener(this, 12));
    }

    public SpinnerDialog(Context context) {
        super(context);
        this.context = context;
    }
}
