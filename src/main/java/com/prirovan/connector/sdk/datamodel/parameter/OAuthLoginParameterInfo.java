/*
 * Parameter object for an OAuth login that carries provider, service, ID token, tracking id,
 * origin and IP, plus a nested MasterDataInfo holding a first and last name. Both constructors
 * create the nested object, so masterdata is never null after construction; toString hands the
 * object to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class OAuthLoginParameterInfo {

	//region Members

	private String provider_id;
	private String service_id;
	private String id_token;
	private String tracking_id;
	private String origin;
	private String ip;

	/**
	 * Field initialisers run before constructor bodies, so these empty strings are already set
	 * when the six-argument constructor copies them into masterdata.
	 */
	private String first_name = "";
	private String last_name = "";

	private MasterDataInfo masterdata;

	//endregion

	//region Constructors

	public OAuthLoginParameterInfo( String provider_id, String service_id, String id_token, String tracking_id, String origin, String ip ) {

		this.provider_id = provider_id;
		this.service_id = service_id;
		this.id_token = id_token;
		this.tracking_id = tracking_id;
		this.origin = origin;
		this.ip = ip;
		this.masterdata = new MasterDataInfo( first_name, last_name );
	}
	public OAuthLoginParameterInfo( String provider_id, String service_id, String id_token, String tracking_id, String origin, String ip, String master_first_name, String master_last_name ) {

		this.provider_id = provider_id;
		this.service_id = service_id;
		this.id_token = id_token;
		this.tracking_id = tracking_id;
		this.origin = origin;
		this.ip = ip;
		// Names are passed through unchanged, so null arguments give a MasterDataInfo with null
		// names rather than empty ones.
		this.masterdata = new MasterDataInfo( master_first_name, master_last_name );
	}

	//endregion

	//region Public Methods

	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject( this );
	}

	//endregion

	//region Public Classes

	public static class MasterDataInfo {

		//region Members

		private String first_name;
		private String last_name;

		//endregion

		//region Constructors

		public MasterDataInfo( String first_name, String last_name ) {

			this.first_name = first_name;
			this.last_name = last_name;
		}

		//endregion
	}

	//endregion
}
