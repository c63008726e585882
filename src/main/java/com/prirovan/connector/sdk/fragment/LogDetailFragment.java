/*
 * Screen for a single log file: the file arrives as a Serializable argument, its name and
 * formatted contents fill two text views, and an options menu lets the user delete it or hand it
 * to the host LogActivity for sharing. The ARG_LOG_FILE argument has to be supplied before
 * onCreate, because onCreateView reads the file field set there.
 */
package com.prirovan.connector.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.activity.LogActivity;
import com.prirovan.connector.sdk.util.FileUtil;

import java.io.File;

public class LogDetailFragment extends Fragment {

	//region Constants

	/**
	 * Key which is used to transport the
	 * log file object via bundle info.
	 */
	public static String ARG_LOG_FILE = "arg_log_file";

	/**
	 * Will define the number of spaces used
	 * to indent the formatted log content.
	 */
	private static int INDENT_SPACES = 2;

	//endregion

	//region Members

	private TextView fileName;
	private TextView text;

	private File file;

	//endregion

	//region Fragment Methods

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		file = (File) getArguments().getSerializable( ARG_LOG_FILE );
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
		super.onCreateOptionsMenu( menu, inflater );
		inflater.inflate( R.menu.log_detail, menu );
		super.onCreateOptionsMenu( menu, inflater );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

		View view = inflater.inflate( R.layout.fragment_log_detail, container, false );

		fileName = view.findViewById( R.id.log_file_name );
		fileName.setText( file.getName() );

		text = view.findViewById( R.id.log_detail_text );
		// Passes INDENT_SPACES, 2, to FileUtil as the indentation width for the formatted log
		// text.
		text.setText( FileUtil.getFormattedLogFromFile( file, INDENT_SPACES ) );

		setHasOptionsMenu( true );

		return view;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {

		int itemId =  item.getItemId();

		// Handled items return true so the event stops here; any other item falls through to the
		// superclass.
		if (itemId == R.id.action_delete) {

			deleteLog();
			return true;

		} else if (itemId == R.id.action_share) {

			shareLog();
			return true;
		}
		return super.onOptionsItemSelected( item );
	}

	//endregion

	//region Private Methods
	private void deleteLog() {

		// Deletes the file, then leaves this screen through the activity's back handling.
		file.delete();
		getActivity().onBackPressed();
	}

	private void shareLog() {

		// The cast requires the hosting activity to be a LogActivity; any other host throws
		// ClassCastException.
		LogActivity activity = (LogActivity) getActivity();
		activity.shareLog( file );
	}

	//endregion
}
