package tv.calbeto.android.play.apiv3.responses;

/**
 * This is the generic response given by the V3 Play-API.
 */
public class ApiResponse<T> {

	/**
	 * Set only by deserialisation; objects built through the constructor keep null metadata.
	 */
	private MetaData metadata;
	private T result;

	/**
	 * Wraps a result without metadata, so getMetadata returns null for such instances.
	 */
	public ApiResponse(T result) {
		super();
		this.result = result;
	}

	public MetaData getMetadata() {
		return metadata;
	}

	public T getResult() {
		return result;
	}
}
