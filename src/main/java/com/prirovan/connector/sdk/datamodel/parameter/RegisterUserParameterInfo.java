/*
 * Parameter object for registering a user: login and password are the mandatory pair, while
 * origin, alias, tracking id, IP, external provider, registration time and service id are optional
 * and stay null unless the full constructor sets them.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class RegisterUserParameterInfo {

	//region Members

	// Mandatory Fields
	private String login;
	private String password;

	// Optional Fields
	private String origin;
	private String login_alias;
	private String tracking_id;
	private String ip;
	private String external_provider;
	private Long registration_time;
	private String service_id;

	//endregion

	//region Constructors

	public RegisterUserParameterInfo() {
	}

	/**
	 * Sets only the mandatory pair; every optional field, including the boxed registration_time,
	 * stays null.
	 */
	public RegisterUserParameterInfo( String login, String password ) {

		this.login = login;
		this.password = password;
	}

	/**
	 * The argument order puts origin first and password fourth, unlike the field order, so
	 * positional calls must follow this signature.
	 */
	public RegisterUserParameterInfo( String origin, String login, String login_alias, String password, String tracking_id, String ip, String external_provider, Long registration_time, String service_id ) {

		this.origin = origin;
		this.login = login;
		this.login_alias = login_alias;
		this.password = password;
		this.tracking_id = tracking_id;
		this.ip = ip;
		this.external_provider = external_provider;
		this.registration_time = registration_time;
		this.service_id = service_id;
	}

	//endregion

	//region Public Methods

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject( this );
	}

	//endregion
}
