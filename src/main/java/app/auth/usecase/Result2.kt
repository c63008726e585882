package app.auth.usecase

/**
 * A single result type for every state, where each subclass fills only the fields that apply to it
 * and leaves the rest null.
 */
sealed class Result2<out T>(
    val data: T? = null,
    val message: String? = null,
    val code: Int? = null,
    val retryable: Boolean? = null,
    val exception: Exception? = null
) {
    class Success<out T>(data: T) : Result2<T>(data = data)
    class Loading<out T> : Result2<T>()
    class Idle<out T> : Result2<T>()
    /**
     * The retryable flag defaults to false whenever a caller leaves it out.
     */
    class Failure<out T>(message: String, code: Int, retryable: Boolean = false, exception: Exception? = null) : Result2<T>(message = message, code = code, retryable = retryable, exception = exception)
}
