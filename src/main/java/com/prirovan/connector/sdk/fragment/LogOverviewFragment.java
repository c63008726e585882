/*
 * Lists the log files from FileUtil in a RecyclerView with selectable rows and offers delete,
 * share, select-all and settings actions in the options menu. The selection lives in
 * selectedFiles, is mirrored into the adapter, and drives the isAllSelected flag that decides
 * whether select-all or deselect-all is visible. Across recreation only file names and the flag
 * are saved and matched back to freshly listed files. Opening a file, sharing and settings go to
 * the host, which must be a LogActivity.
 */
package com.prirovan.connector.sdk.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.activity.LogActivity;
import com.prirovan.connector.sdk.adapter.LogOverviewAdapter;
import com.prirovan.connector.sdk.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LogOverviewFragment extends Fragment {

	//region Constants

	private static final String EXTRA_IS_ALL_SELECTED = "extra_is_all_selected";
	private static final String EXTRA_SELECTED_FILES = "extra_selected_files";

	//endregion

	//region Members

	private LogOverviewAdapter adapter;

	private RecyclerView recyclerView;
	private TextView emptyView;
	private Menu menu;

	private List<File> logFiles;
	/**
	 * Kept in step with the adapter: row toggles arrive through updateSelectedFiles and menu
	 * actions through toggleSelectedFiles.
	 */
	private Set<File> selectedFiles = new HashSet<>();
	private boolean isAllSelected;

	//endregion

	//region Fragment Methods

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

		View view = inflater.inflate( R.layout.fragment_log_overview, container, false );

		recyclerView = view.findViewById( R.id.log_overview_recycler );
		emptyView = view.findViewById( R.id.log_overview_empty_text );
		setHasOptionsMenu( true );

		// initData must run before initRecycler, which hands logFiles and selectedFiles to the
		// adapter and checks logFiles for the empty view.
		initData( savedInstanceState );
		initRecycler();

		return view;
	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {

		// Only file names go into the bundle; they are later matched by name, so a file deleted in
		// between simply drops out of the selection.
		ArrayList<String> names = new ArrayList<>();
		for (File selectedFile : selectedFiles) {
			names.add( selectedFile.getName() );
		}
		outState.putStringArrayList( EXTRA_SELECTED_FILES, names );
		outState.putBoolean( EXTRA_IS_ALL_SELECTED, isAllSelected );

		super.onSaveInstanceState( outState );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {

		int itemId =  item.getItemId();

		if (itemId == R.id.action_delete) {

			deleteSelected();
			return true;

		} else if (itemId == R.id.action_deselect_all) {

			toggleSelectedFiles( false );
			return true;

		} else if (itemId == R.id.action_select_all) {

			toggleSelectedFiles( true );
			return true;

		} else if (itemId == R.id.action_share) {

			shareSelected();
			return true;

		} else if (itemId == R.id.action_settings) {

			showLogSettings();
			return true;
		}

		return super.onOptionsItemSelected( item );
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
		super.onCreateOptionsMenu( menu, inflater );
		inflater.inflate( R.menu.log_overview, menu );

		this.menu = menu;
		toggleSelectAllMenuItems( menu, isAllSelected );
		super.onCreateOptionsMenu( menu, inflater );
	}

	//endregion

	//region Private Methods

	private void deleteSelected() {

		// With nothing selected only a toast appears; otherwise deletion waits for the Yes button
		// of the confirmation dialog.
		if (selectedFiles.isEmpty()) {
			toastNoLogsSelected();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder( getContext() );
			builder.setMessage( "Delete the selected log files?" )
				.setNegativeButton( "No", getDeleteDialogListener() )
				.setPositiveButton( "Yes", getDeleteDialogListener() )
				.show();
		}
	}

	private void deleteSelectedFiles() {

		// Each selected file is deleted in turn; afterwards the selection is cleared, the
		// directory is listed again and the adapter gets the new list.
		for (File file : selectedFiles) {
			file.delete();
		}

		toggleSelectedFiles( false );
		// Passing null skips restoring a selection, and initData also swaps in a new empty
		// selectedFiles set.
		initData( null );
		adapter.initLogFiles( logFiles );
	}

	private RecyclerView.Adapter initAdapter() {

		adapter = new LogOverviewAdapter();
		adapter.setOnLogClickListener( new LogOverviewAdapter.OnLogClickListener() {
			@Override
			public void onLogClicked( File file ) {
				LogActivity activity = (LogActivity) getActivity();
				activity.onLogClicked( file );
			}
		} );

		adapter.setOnSelectionChangeListener( new LogOverviewAdapter.OnSelectionChangeListener() {
			@Override
			public void onSelectionChanged( File file, boolean isChecked ) {
				updateSelectedFiles( file, isChecked );
				updateSelectAllMenu();
			}
		} );
		// The adapter gets the file list first, then the selection restored in initData.
		adapter.initLogFiles( logFiles );
		adapter.selectFiles( selectedFiles );

		return adapter;
	}

	private void initData( Bundle savedInstanceState ) {

		logFiles = new ArrayList<>();
		// Both collections are recreated, so any earlier selection is dropped unless the bundle
		// restores it.
		selectedFiles = new HashSet<>();

		File[] logFiles = FileUtil.getLogFiles( getContext() );
		// Arrays.asList gives a fixed-size view of the listed array, so logFiles is never added to
		// or removed from; deletion lists the files again instead.
		this.logFiles = Arrays.asList( logFiles );

		if (savedInstanceState != null) {
			restoreSelectedFiles( savedInstanceState, logFiles );
			isAllSelected = savedInstanceState.getBoolean( EXTRA_IS_ALL_SELECTED );
		}
	}

	private void initRecycler() {

		RecyclerView.Adapter adapter = initAdapter();

		LinearLayoutManager layoutManager = new LinearLayoutManager( getContext(), RecyclerView.VERTICAL, false );
		recyclerView.setLayoutManager( layoutManager );
		recyclerView.addItemDecoration( new DividerItemDecoration( getContext(), DividerItemDecoration.VERTICAL ) );
		recyclerView.setAdapter( adapter );

		// The empty message is visible only when no log files were listed.
		emptyView.setVisibility( logFiles.isEmpty() ? View.VISIBLE : View.GONE );
	}

	private void restoreSelectedFiles( Bundle savedInstanceState, File[] logFiles ) {

		List<String> names = savedInstanceState.getStringArrayList( EXTRA_SELECTED_FILES );
		for (File logFile : logFiles) {
			// Matching uses getName, so a saved name with no matching file in the current listing
			// adds nothing.
			if (names.contains( logFile.getName() )) {
				selectedFiles.add( logFile );
			}
		}
	}

	private DialogInterface.OnClickListener getDeleteDialogListener() {

		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				// Both dialog buttons share this listener: Yes deletes, No cancels the dialog, and
				// any other button code does nothing.
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						deleteSelectedFiles();
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						dialog.cancel();
						break;
				}
			}
		};
	}

	private void shareSelected() {

		LogActivity activity = (LogActivity) getActivity();
		activity.shareLogs( selectedFiles );
	}

	private void showLogSettings() {

		LogActivity activity = (LogActivity) getActivity();
		activity.showLogSettings();
	}

	private void toastNoLogsSelected() {
		Toast.makeText( getContext(), "No log files selected!", Toast.LENGTH_LONG ).show();
	}

	private void toggleSelectAllMenuItems( Menu menu, boolean isChecked ) {

		// Before the options menu exists this returns early and leaves isAllSelected unchanged
		// too.
		if (menu == null) {
			return;
		}

		MenuItem itemSelectAll = menu.findItem( R.id.action_select_all );
		itemSelectAll.setVisible( !isChecked );

		MenuItem itemDeselectAll = menu.findItem( R.id.action_deselect_all );
		itemDeselectAll.setVisible( isChecked );

		isAllSelected = isChecked;
	}

	/**
	 * Unlike toggleSelectAllMenuItems, this also updates the adapter and selectedFiles; it reads
	 * menu directly, so the options menu must already have been created.
	 */
	private void toggleSelectedFiles( boolean isChecked ) {

		MenuItem itemSelectAll = menu.findItem( R.id.action_select_all );
		itemSelectAll.setVisible( !isChecked );

		MenuItem itemDeselectAll = menu.findItem( R.id.action_deselect_all );
		itemDeselectAll.setVisible( isChecked );

		adapter.toggleSelectAll( isChecked );

		isAllSelected = isChecked;
		if (isChecked) {
			// Select-all adds every listed file and deselect-all clears the set, so with 4 files
			// the set ends with 4 or 0 entries.
			selectedFiles.addAll( logFiles );
		} else {
			selectedFiles.clear();
		}
	}

	private void updateSelectAllMenu() {

		// Flips the menu only at the extremes: with 3 files, reaching 3 selected shows
		// deselect-all and reaching 0 shows select-all, while 1 or 2 leaves the menu as it was.
		if (selectedFiles.size() == logFiles.size()) {
			toggleSelectAllMenuItems( menu, true );
		} else if (selectedFiles.size() == 0) {
			toggleSelectAllMenuItems( menu, false );
		}
	}

	private void updateSelectedFiles( File file, boolean isChecked ) {

		if (isChecked) {
			selectedFiles.add( file );
		} else {
			if (selectedFiles.contains( file )) {
				selectedFiles.remove( file );
			}
		}
	}

	//endregion
}
