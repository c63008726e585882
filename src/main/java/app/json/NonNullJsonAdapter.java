/*
 * Moshi adapter wrapper that rejects null in both directions and hands every non-null value to the
 * delegate unchanged.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;

import java.io.IOException;

import com.squareup.moshi.JsonWriter;

/**
 * Delegating adapter that fails on null values, both when reading and when writing.
 */
public final class NonNullJsonAdapter<T> extends JsonAdapter<T> {

	public final JsonAdapter<T> delegate;

	public NonNullJsonAdapter(JsonAdapter<T> delegate) {
		this.delegate = delegate;
	}

	@Override
	public final T fromJson(JsonReader jsonReader) throws IOException {
		// Peeking does not consume the token, so the delegate still reads the whole value. On
		// NULL, nothing is read before the exception.
		JsonReader.Token token = jsonReader.peek();
		JsonReader.Token nullToken = JsonReader.Token.NULL;
		if (token != nullToken) {
			return delegate.fromJson(jsonReader);
		}
		// The message carries the reader's current JSON path, so a failure shows where in the
		// document the null sat.
		throw new com.squareup.moshi.JsonDataException(android.support.v4.media.StringAndPreferenceHelpers.k("Unexpected null at ").append(jsonReader.getPath()).toString());
	}

	@Override
	public final void toJson(JsonWriter jsonWriter, T t) throws IOException {
		if (t != null) {
			delegate.toJson(jsonWriter, t);
			return;
		}
		// Uses the writer's path in the same way, pointing at the position where the null would
		// have been written.
		throw new com.squareup.moshi.JsonDataException(android.support.v4.media.StringAndPreferenceHelpers.k("Unexpected null at ").append(jsonWriter.getPath()).toString());
	}

	@Override
	public final String toString() {
		// Marks the wrapping in debug output. A delegate printing as X prints here as
		// "X.nonNull()".
		return delegate + ".nonNull()";
	}
}
