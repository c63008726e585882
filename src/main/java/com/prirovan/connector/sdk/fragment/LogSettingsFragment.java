/*
 * Shows the shared log settings as a vertical list and lets the user edit them. onCreate reads the
 * settings object from the static settings holder, and onCreateView inflates the list and builds
 * the adapter. The two listener classes and the add-target dialog all change that same settings
 * object and then refresh the adapter. The holder must have been given settings before this
 * fragment is created, otherwise logSettings is null.
 */
package com.prirovan.connector.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.adapter.LogSettingsAdapter;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;

public class LogSettingsFragment extends Fragment {
	private RecyclerView logTargetsRecycler;
	private LogSettingsAdapter adapter;
	private C1LogSettings logSettings;

	/**
	 * Listeners are attached before init, so the rows that init builds already have them. Each
	 * listener gets the same settings and adapter instances as the fragment.
	 */
	private RecyclerView.Adapter initAdapter() {
		adapter = new LogSettingsAdapter(logSettings);
		adapter.setLogSettingsInteractionListener(new MyLogSettingsInteractionListener(getContext(), logSettings, adapter));
		adapter.setLogTargetInteractionListener(new MyLogTargetInteractionListener(getContext(), logSettings, adapter));
		adapter.setAddTargetClickListener(new LogSettingsAdapter.OnAddTargetClickListener() {
			@Override
			public void onAddTargetClicked() {
				// A new dialog is made on each click, so each one gets its own add listener.
				showDialogFragment(getActivity().getSupportFragmentManager(), new AddLogTargetDialogFragment());
			}
		});
		adapter.init(logSettings);
		return adapter;
	}

	private void initRecycler(RecyclerView.Adapter adapter) {
		logTargetsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		logTargetsRecycler.setAdapter(adapter);
	}

	private void showDialogFragment(FragmentManager fragmentManager, AddLogTargetDialogFragment addC1LogTargetDialogFragment) {
		addC1LogTargetDialogFragment.setOnAddC1LogTargetListener(new AddLogTargetDialogFragment.OnAddC1LogTargetListener() {
			@Override
			public void addC1LogTarget(C1LogTarget logTarget) {
				// The new target goes into the shared settings first, and init then rebuilds the
				// rows from those settings, so the list shows it.
				logSettings.addTarget(logTarget);
				adapter.init(logSettings);
			}
		});
		// Adds the dialog fragment without a container and commits the transaction
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// No container: the dialog has no parent view; the tag is the class simple name.
		transaction.add(addC1LogTargetDialogFragment, addC1LogTargetDialogFragment.getClass().getSimpleName());
		transaction.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		logSettings = C1ConnectorSettingsReference.getC1ConnectorSettings().getC1LogSettings();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root view must be a RecyclerView for this cast, and it becomes the
		// fragment's whole view.
		logTargetsRecycler = (RecyclerView) inflater.inflate(R.layout.fragment_log_settings, container, false);
		initRecycler(initAdapter());
		return logTargetsRecycler;
	}
}
