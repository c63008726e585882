/*
 * Holds metadata fields such as status, error hint, API version and processing time, with getters,
 * setters and a toString that prints all eight fields.
 */
package tv.calbeto.android.play.apiv3.responses;

public class MetaData {
	/**
	 * Primitive fields default to 0 or 0.0 when unset, so a status of 0 cannot be told apart from
	 * a missing value.
	 */
	private int status;
	private String errorhint;
	private String apiversion;
	/**
	 * processingtime is a float holding about seven significant digits, so 0.123456789 is stored
	 * and printed as 0.12345679.
	 */
	private float processingtime;
	private String calledwith;
	private String calledfor;
	private int callforclientedfor;
	private int fromstage;

	@Override
	public String toString() {
		// String fields are wrapped in single quotes and print as 'null' when unset, for example
		// errorhint='null', while numbers print bare.
		return "MetaData{" +
				"status=" + status +
				", errorhint='" + errorhint + '\'' +
				", apiversion='" + apiversion + '\'' +
				", processingtime=" + processingtime +
				", calledwith='" + calledwith + '\'' +
				", calledfor='" + calledfor + '\'' +
				", callforclientedfor=" + callforclientedfor +
				", fromstage=" + fromstage +
				'}';
	}

	public String getApiversion() {
		return apiversion;
	}

	public String getCalledfor() {
		return calledfor;
	}

	public String getCalledwith() {
		return calledwith;
	}

	public int getCallforclientedfor() {
		return callforclientedfor;
	}

	public String getErrorhint() {
		return errorhint;
	}

	public int getFromstage() {
		return fromstage;
	}

	public float getProcessingtime() {
		return processingtime;
	}

	public int getStatus() {
		return status;
	}

	public void setApiversion(String apiversion) {
		this.apiversion = apiversion;
	}

	public void setCalledfor(String calledfor) {
		this.calledfor = calledfor;
	}

	public void setCalledwith(String calledwith) {
		this.calledwith = calledwith;
	}

	public void setCallforclientedfor(int callforclientedfor) {
		this.callforclientedfor = callforclientedfor;
	}

	public void setErrorhint(String errorhint) {
		this.errorhint = errorhint;
	}

	public void setFromstage(int fromstage) {
		this.fromstage = fromstage;
	}

	public void setProcessingtime(float processingtime) {
		this.processingtime = processingtime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
