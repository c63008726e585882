/*
 * Checked exception whose message is the text of an Occasion constant and which can carry the key
 * and value involved; static helpers test a key/value pair, where a key counts only if it has
 * non-whitespace text.
 */
package com.prirovan.connector.sdk.exception;

public class PreferencesException extends Exception {

	//region Members

	private String mKey;
	private String mValue;

	//endregion

	//region Constructors

	public PreferencesException( Occasion exceptionType ) {

		// Delegates with an empty key and value, which toString prints as "Key: , Value: null".
		this( exceptionType, "", "" );
	}

	public PreferencesException( Occasion exceptionType, String key, String value ) {
		super( exceptionType.getValue() );

		this.mKey = key;
		this.mValue = value;
	}

	//endregion

	//region Publics

	public static boolean isValid( String key, String value ) {

		if (!isValidKey( key )) {
			return false;
		}

		// Whitespace-only values fail: "  " trims to length 0, so the result is false.
		return value != null && value.trim().length() != 0;
	}

	public static boolean isValidBool( String key, Boolean value ) {

		if (!isValidKey( key )) {
			return false;
		}

		// Only null is rejected; Boolean.FALSE counts as a valid value.
		return value != null;
	}

	@Override
	public String toString() {

		// An empty value is replaced by null in the field itself, so the output reads "Value:
		// null" and getValue returns null afterwards.
		mValue = mValue != null && mValue.length() != 0 ? mValue : null;

		return this.getMessage() + "\n" + "Key: " + mKey + ", Value: " + mValue;
	}

	//endregion

	//region Privates

	private static boolean isValidKey( String key ) {
		return key != null && key.trim().length() != 0;
	}

	//endregion

	//region Getter

	public String getKey() {
		return mKey;
	}

	public String getValue() {
		return mValue;
	}

	//endregion

	//region Sub Classes

	public enum Occasion {
		MANDATORY( "Please define mandatory values." ),
		URI_PATH( "URI path is wrong formatted. Please pass mandatory values." ),
		URI_INSPECT( "Base URL is mandatory and must be valid e.g. http://sub.domain.com/path/path" ),
		SECURITY_API( "Enabling security needs a valid API Key and Secret. These values cannot be null or empty." ),
		TRACK_EVENT_EMPTY( "Track events are empty. Please define at least one track entity." ),
		REGISTER_DEVICE_TRACKED( "Register device already called. Tracking ID is persisted for the current device." );

		private String mValue;

		Occasion( String value ) {this.mValue = value;}

		public String getValue() {
			return this.mValue;
		}
	}

	//endregion
}
