/*
 * Robolectric tests of LogActivity. The first test plants a FileLoggingTree with a verbose file
 * target on and an error file target off, logs a message, and opens the activity. It then checks
 * the file list and the detail view, flips both targets through the settings screen, and checks
 * which level's file receives new messages. The second test fills the log directory with 200 files
 * and checks that a checkbox selection stays with its row after the rows are recycled. The helpers
 * poll the log files, force a RecyclerView layout, and find a Switch inside a row.
 */
package com.prirovan.connector.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.adapter.LogOverviewAdapter;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.logging.FileLoggingTree;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;
import com.prirovan.connector.sdk.util.FileUtil;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import timber.log.Timber;

/** F8: the log viewer lists the SDK's log files, opens one, and its settings change what is logged. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {
    /**
     * Stored so tearDown can remove it from Timber's global set of trees. Left planted, it would
     * keep writing files in later tests.
     */
    private FileLoggingTree tree;

    @After
    public void tearDown() {
        // The tree stays null when the second test runs, because that test plants nothing.
        if (tree != null) Timber.uproot(tree);
    }

    /**
     * Polls every 20 ms for up to 5 seconds for a file whose name ends in "_<level>.log" and whose
     * content contains the text. Returns that content, or null on timeout, so a negative check
     * always takes the full 5 seconds.
     */
    private static String waitForLog(Context context, String level, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (File file : FileUtil.getLogFiles(context)) {
                String content = FileUtil.getStringFromFile(file);
                if (file.getName().endsWith("_" + level + ".log") && content.contains(text)) return content;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * RecyclerView creates its view holders only during layout. Without an exact 1080 by 1920
     * measure and layout, findViewHolderForAdapterPosition would find nothing.
     */
    private static RecyclerView laidOut(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    /**
     * Depth-first search that returns the first Switch found, or null if the view tree has none.
     */
    private static Switch switchIn(View view) {
        if (view instanceof Switch) return (Switch) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Switch found = switchIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void listsOpensAndChangesLogLevel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        C1LogSettings logSettings = new C1LogSettings();
        logSettings.setEnabled(true);
        // Initial state: the verbose file target is enabled and the error file target is disabled.
        logSettings.addTarget(new C1LogTarget(C1LogTarget.C1LogLevel.VERBOSE, C1LogTarget.C1LogType.FILE, true));
        logSettings.addTarget(new C1LogTarget(C1LogTarget.C1LogLevel.ERROR, C1LogTarget.C1LogType.FILE, false));
        logSettings.startSession(context);
        C1ConnectorSettings settings = new C1ConnectorSettings();
        settings.setC1LogSettings(logSettings);
        C1ConnectorSettingsReference.setC1ConnectorSettings(settings);
        tree = new FileLoggingTree(context, logSettings);
        Timber.plant(tree);

        C1Logger.info("session started");
        assertTrue(waitForLog(context, "verbose", "session started") != null);

        ActivityController<LogActivity> controller = Robolectric.buildActivity(LogActivity.class);
        // The theme is set on the not-yet-created activity, because setup() runs onCreate, which
        // inflates the layout under that theme.
        controller.get().setTheme(R.style.sdk_logActivity);
        LogActivity activity = controller.setup().get();
        RecyclerView files = laidOut(activity.findViewById(R.id.log_overview_recycler));
        // Exactly one log file exists at this point, so the list shows one row.
        assertEquals(1, files.getAdapter().getItemCount());

        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click's work is posted to the main looper, so the looper is idled before the detail
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView detail = activity.findViewById(R.id.log_detail_text);
        assertTrue(detail.getText().toString().contains("session started"));

        activity.showLogSettings();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings fragment's root view is the RecyclerView itself, hence the direct cast.
        RecyclerView targets = laidOut((RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.log_content).getView());
        switchIn(targets.findViewHolderForAdapterPosition(1).itemView).performClick(); // verbose file target off
        switchIn(targets.findViewHolderForAdapterPosition(2).itemView).performClick(); // error file target on
        // Adapter positions 1 and 2 correspond to targets 0 and 1, as these assertions confirm.
        assertFalse(logSettings.getTargets().get(0).isEnabled());
        assertTrue(logSettings.getTargets().get(1).isEnabled());

        C1Logger.info("only verbose");
        C1Logger.error("a failure");
        assertTrue(waitForLog(context, "error", "a failure") != null);
        // Null after the full wait shows that no verbose file received the message once that
        // target was switched off.
        assertTrue(waitForLog(context, "verbose", "only verbose") == null);
    }

    @Test
    public void rowsScrolledIntoViewShowTheirOwnSelection() throws Exception {
        File directory = FileUtil.createLogDirectory(RuntimeEnvironment.getApplication());
        // 200 files named log_1000_verbose.log up to log_1199_verbose.log give far more rows than
        // fit on screen, which forces view holders to be recycled.
        for (int i = 0; i < 200; i++) assertTrue(new File(directory, "log_" + (1000 + i) + "_verbose.log").createNewFile());
        ActivityController<LogActivity> controller = Robolectric.buildActivity(LogActivity.class);
        controller.get().setTheme(R.style.sdk_logActivity);
        RecyclerView files = laidOut(controller.setup().get().findViewById(R.id.log_overview_recycler));

        ((LogOverviewAdapter.LogFileViewHolder) files.findViewHolderForAdapterPosition(0)).checkBox.performClick();
        // Scrolling down 20 times by 200 px (4000 px in total) moves the checked row off screen,
        // so its holder is reused for other rows. None of them may show a check.
        for (int i = 0; i < 20; i++) files.scrollBy(0, 200);
        for (int i = 0; i < files.getChildCount(); i++) {
            assertFalse("only the first file is selected", ((LogOverviewAdapter.LogFileViewHolder) files.getChildViewHolder(files.getChildAt(i))).checkBox.isChecked());
        }
        // Scrolling back by the same 4000 px brings position 0 into view again, and its selection
        // must come back from the data rather than from the holder.
        for (int i = 0; i < 20; i++) files.scrollBy(0, -200);
        assertTrue(((LogOverviewAdapter.LogFileViewHolder) files.findViewHolderForAdapterPosition(0)).checkBox.isChecked());
    }
}
