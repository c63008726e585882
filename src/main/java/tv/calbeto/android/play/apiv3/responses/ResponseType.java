/*
 * Describes ApiResponse<T> at runtime for a T that is known only as a Type, so Gson can
 * deserialize the generic envelope. The null owner marks a top-level class.
 */
package tv.calbeto.android.play.apiv3.responses;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The type ApiResponse&lt;resultType&gt;, so Gson can build the nested result.
 */
public class ResponseType implements ParameterizedType {
    private final Type resultType;

    public ResponseType(Type resultType) {
        this.resultType = resultType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{resultType};
    }

    @Override
    public Type getRawType() {
        return ApiResponse.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
