/*
 * Moshi adapter wrapper that handles null itself in both directions, so the delegate is only ever
 * given non-null values.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;

import java.io.IOException;

import com.squareup.moshi.JsonWriter;

/**
 * Delegating adapter that reads a JSON null as null and writes null as a JSON null.
 */
public final class NullSafeJsonAdapter<T> extends JsonAdapter<T> {

	public final JsonAdapter<T> delegate;

	public NullSafeJsonAdapter(JsonAdapter<T> delegate) {
		this.delegate = delegate;
	}

	@Override
	public final T fromJson(JsonReader jsonReader) throws IOException {
		if (jsonReader.peek() != JsonReader.Token.NULL) {
			return delegate.fromJson(jsonReader);
		}
		// The null token must be consumed here. Otherwise it would stay as the next token for the
		// caller, and the stream would be misaligned.
		jsonReader.nextNull();
		return null;
	}

	@Override
	public final void toJson(JsonWriter jsonWriter, T t) throws IOException {
		if (t != null) {
			delegate.toJson(jsonWriter, t);
		} else {
			// Writes an explicit JSON null, not nothing, so an object member keeps its name.
			jsonWriter.nullValue();
		}
	}

	@Override
	public final String toString() {
		return delegate + ".nullSafe()";
	}
}
