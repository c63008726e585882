/*
 * Parameter object for changing a user's opt-in, built either from explicit values or from an
 * array of key/value modify entries whose recognised keys fill the matching fields; unrecognised
 * keys are ignored.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.model.entity.OptInEntity;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class ModifyUserOptinParameterInfo {

	//region Members

	private String optin_id;
	private String optin_version;
	private Long valid_from;
	private Long valid_to;

	//endregion

	//region Constructors
	public ModifyUserOptinParameterInfo(String optin_id, String optin_version, Long valid_from, Long valid_to) {

		this.optin_id = optin_id;
		this.optin_version = optin_version;
		this.valid_from = valid_from;
		this.valid_to = valid_to;
	}

	public ModifyUserOptinParameterInfo(OptInEntity.Modify[] modifys) {

		// A null array throws NullPointerException here; fields whose key never appears stay null,
		// and a repeated key keeps the value of its last entry.
		for (OptInEntity.Modify modifyCurrent : modifys) {
			switch (modifyCurrent.getKey()) {
				case "optin_id":
					optin_id = modifyCurrent.getValue();
					break;
				case "service_id":
					optin_version = modifyCurrent.getValue();
					break;
				case "valid_from":
					// Long.parseLong throws NumberFormatException on non-numeric text, so "1700"
					// becomes 1700L but "abc" aborts construction.
					valid_from = Long.parseLong( modifyCurrent.getValue() );
					break;
				case "valid_to":
					valid_to = Long.parseLong( modifyCurrent.getValue() );
					break;
				default:
					break;
			}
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
