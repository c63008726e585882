/*
 * Hosts the log screens in one content container: the overview list first, a detail screen when a
 * file is clicked, and a settings screen on request. Fragments swap through replaceFragment, which
 * keeps the replaced screen on the back stack unless told otherwise, while the toolbar's up button
 * closes the whole activity. Sharing turns each log file into a content URI through a FileProvider
 * whose authority is the app's package name plus a fixed suffix, then builds a send intent and
 * opens a chooser.
 */
package com.prirovan.connector.sdk.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.adapter.LogOverviewAdapter;
import com.prirovan.connector.sdk.fragment.LogDetailFragment;
import com.prirovan.connector.sdk.fragment.LogOverviewFragment;
import com.prirovan.connector.sdk.fragment.LogSettingsFragment;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;

import app.compat.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class LogActivity extends AppCompatActivity implements LogOverviewAdapter.OnLogClickListener {
    /**
     * Appended to the application package name, e.g. package a.b gives the authority
     * a.b.c1.fileprovider; it has to match the provider declared for these files or getUriForFile
     * throws.
     */
    private static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".c1.fileprovider";
    private Toolbar toolbar;

    @Override // com.prirovan.connector.sdk.adapter.LogOverviewAdapter.OnLogClickListener
    public void onLogClicked(File logFile) {
        LogDetailFragment logFragment = new LogDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(LogDetailFragment.ARG_LOG_FILE, logFile);
        logFragment.setArguments(args);
        replaceFragment(logFragment);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, LogActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        Toolbar toolbar = (Toolbar) findViewById(R.id.log_toolbar);
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After recreation the fragment manager restores the fragments itself; adding the overview
        // again would stack a second copy on top.
        if (savedInstanceState != null) {
            return;
        }
        // Not put on the back stack, so pressing back from the overview leaves the activity
        // instead of showing an empty container.
        replaceFragment(new LogOverviewFragment(), false);
    }

    public void showLogSettings() {
        // Fails fast with a message when the settings reference was never initialized, before the
        // settings screen is shown.
        Objects.requireNonNull(C1ConnectorSettingsReference.getC1ConnectorSettings(), "C1ConnectorSettingsReference.getC1ConnectorSettings() == null! Ensure C1ConnectorSettingsReference is initialized in your Application.");
        replaceFragment(new LogSettingsFragment());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity rather than popping the back stack, so it leaves even from a
        // detail or settings screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, true);
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment's simple class name becomes its tag, so one fragment of each class can be
        // found by that tag.
        fragmentTransaction.replace(R.id.log_content, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    public void shareLog(File log) {
        shareLogs(Collections.singletonList(log));
    }

    /**
     * Each file must lie under a path the provider exposes; otherwise getUriForFile throws and
     * nothing is shared.
     */
    public void shareLogs(Collection<File> logs) {
        List<Uri> logFileUris = new ArrayList<>();
        for (File log : logs) {
            logFileUris.add(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX, log));
        }
        Objects.requireNonNull(this);
        Intent intent = new Intent().setAction("android.intent.action.SEND");
        String packageName = getPackageName();
        intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", packageName).putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", packageName);
        intent.addFlags(524288);
        Context context = this;
        // Walks base contexts until an activity or a non-wrapper is found; since this object is
        // itself an activity, the first check already stops here.
        while (true) {
            if (!(context instanceof ContextWrapper) || (context instanceof Activity)) {
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // The unwrapping may end on a context that is not an activity
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            ComponentName callingActivity = activity.getComponentName();
            intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", callingActivity).putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", callingActivity);
        }
        // All shared files are declared as JSON, whatever their contents.
        intent.setType("application/json");
        intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.share_log_files_subject));
        ArrayList<Uri> uris = null;
        for (Uri uri : logFileUris) {
            if (uris == null) {
                uris = new ArrayList<>();
            }
            uris.add(uri);
        }
        // Example: one file gives SEND with that single URI as the stream extra; three files give
        // SEND_MULTIPLE with the whole list; no files leave uris null, so the stream extra and
        // clip data are cleared.
        boolean isMultipleShare = uris != null && uris.size() > 1;
        if (!isMultipleShare) {
            intent.setAction("android.intent.action.SEND");
            if (uris == null || uris.isEmpty()) {
                intent.removeExtra("android.intent.extra.STREAM");
                ShareHelper.clearClipData(intent);
            } else {
                intent.putExtra("android.intent.extra.STREAM", uris.get(0));
                ShareHelper.addClipData(intent, uris);
            }
        } else {
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            ShareHelper.addClipData(intent, uris);
        }
        intent.addFlags(1);
        // The chooser is given an empty title.
        startActivity(Intent.createChooser(intent, ""));
    }
}
