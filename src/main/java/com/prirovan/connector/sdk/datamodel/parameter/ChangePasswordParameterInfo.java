/*
 * Parameter object for a password change that carries the new password and, optionally, the old
 * one, and passes itself to ModelPrinter to build its toString text.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import android.text.TextUtils;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class ChangePasswordParameterInfo {

	//region Members

	private String new_password;
	private String old_password;

	//endregion

	//region Constructors

	public ChangePasswordParameterInfo( String new_password ) {

		this.new_password = new_password;
	}

	public ChangePasswordParameterInfo( String new_password, String old_password ) {

		this.new_password = new_password;
		// A null or empty old password leaves the field null, exactly as the one-argument
		// constructor does.
		if (!TextUtils.isEmpty( old_password )) {
			this.old_password = old_password;
		}
	}

	//endregion

	//region Public Methods

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject( this );
	}

	//endregion
}
