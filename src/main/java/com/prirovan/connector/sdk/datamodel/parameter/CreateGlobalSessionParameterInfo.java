/*
 * Parameter object for creating a global session, holding login and password or a login ticket
 * together with tracking id, origin, client IP and a remember-me flag; toString hands the whole
 * object to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class CreateGlobalSessionParameterInfo {

	//region Members

	private String login;
	private String password;
	private String login_ticket;
	private String tracking_id;
	private String ip;
	private String origin;
	private boolean remember_me;

	//endregion

	//region Constructors

	public CreateGlobalSessionParameterInfo( String login_ticket, String login, String password, String tracking_id, String origin, String ip, boolean remember_me ) {

		// Arguments arrive in ticket, login, password, tracking id, origin, ip order, which
		// differs from the field order, so callers must keep origin before ip.
		this.login_ticket = login_ticket;
		this.login = login;
		this.password = password;
		this.tracking_id = tracking_id;
		this.origin = origin;
		this.ip = ip;
		this.remember_me = remember_me;
	}

	/**
	 * Takes no flag argument, so remember_me keeps the boolean default false.
	 */
	public CreateGlobalSessionParameterInfo( String login_ticket, String login, String password, String tracking_id, String origin, String ip ) {

		this.login_ticket = login_ticket;
		this.login = login;
		this.password = password;
		this.tracking_id = tracking_id;
		this.origin = origin;
		this.ip = ip;
	}

	//endregion

	//region Public Methods

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject( this );
	}

	//endregion
}
