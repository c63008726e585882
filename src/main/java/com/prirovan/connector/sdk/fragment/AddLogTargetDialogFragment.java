package com.prirovan.connector.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.model.C1LogTarget;

/**
 * Dialog that builds a C1LogTarget from the chosen type, level and switch state and hands it to
 * the listener.
 */
public class AddLogTargetDialogFragment extends DialogFragment {

	//region Members

	private Switch enabledSwitch;
	private Spinner typeSpinner;
	private Spinner levelSpinner;
	private Button abortButton;
	private Button addButton;

	private OnAddC1LogTargetListener addCallback;

	//endregion

	//region Fragment Methods

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Applies the SDK dialog theme; setStyle must run before the dialog is created.
		int style = DialogFragment.STYLE_NORMAL, theme = R.style.sdk_dialogFragment;
		setStyle( style, theme );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

		View view = inflater.inflate( R.layout.dialog_fragment_add_log_target, container, false );
		// Views must be bound before init and initDialogBehaviour use them.
		bindViews( view );
		init();
		initDialogBehaviour();

		return view;
	}

	//endregion

	//region Public Methods

	/**
	 * Will set an {@link OnAddC1LogTargetListener} listener to this
	 * instance, to deliver your interaction with this dialog to you.
	 *
	 * @param listener 	The {@link OnAddC1LogTargetListener} instance.
	 */
	public void setOnAddC1LogTargetListener( OnAddC1LogTargetListener listener ) {
		this.addCallback = listener;
	}

	//endregion

	//region Private Methods

	/**
	 * Will bind all necessary views from the current layout to
	 * the corresponding member. This method will usually be
	 * called, when the inflater finished the view inflation.
	 *
	 * @param view	The view to look within.
	 */
	private void bindViews( View view ) {

		enabledSwitch = view.findViewById( R.id.add_log_target_switch );
		typeSpinner = view.findViewById( R.id.add_log_target_type_spinner );
		levelSpinner = view.findViewById( R.id.add_log_target_level_spinner );
		abortButton = view.findViewById( R.id.add_log_target_abort );
		addButton = view.findViewById( R.id.add_log_target_add );
	}

	/**
	 * Will initialize all views and their behaviour.
	 */
	private void init() {

		// getDialog is only non-null when shown as a dialog; embedding the fragment otherwise
		// throws here.
		getDialog().setTitle( R.string.add_log_target_title );

		abortButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				AddLogTargetDialogFragment.this.dismiss();
			}
		} );

		addButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {

				// Without a listener the dialog still closes but nothing is added.
				if (addCallback != null) {
					// valueOf throws IllegalArgumentException unless the spinner text matches an
					// enum constant name exactly.
					C1LogTarget.C1LogType type = C1LogTarget.C1LogType.valueOf( typeSpinner.getSelectedItem().toString() );
					C1LogTarget.C1LogLevel level = C1LogTarget.C1LogLevel.valueOf( levelSpinner.getSelectedItem().toString() );

					addCallback.addC1LogTarget( new C1LogTarget(
						level,
						type,
						enabledSwitch.isChecked()
					) );
				}

				AddLogTargetDialogFragment.this.dismiss();
			}
		} );
	}

	/**
	 * Will deactivate the cancel action.
	 * DialogFragments by default will be cancelled, when you touch
	 * the background outside this container. This behaviour will
	 * be deactivated.
	 */
	public void initDialogBehaviour() {
		// Back presses and outside touches no longer close the dialog, so only the two buttons do.
		getDialog().setCancelable( false );
		getDialog().setCanceledOnTouchOutside( false );
	}

	//endregion

	//region Public Classes

	/**
	 * Classes which are implementing this listener
	 * are able to interact with the callback from this
	 * dialog by delivering a model object.
	 */
	public interface OnAddC1LogTargetListener {

		/**
		 * This method will deliver the object to be added to
		 * the log targets list.
		 *
		 * @param target	The log target to add.
		 */
		void addC1LogTarget( C1LogTarget target );
	}

	//endregion
}
