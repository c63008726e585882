/*
 * Wraps an operation's state for flow collectors. Loading and Idle carry nothing, Success carries
 * data, and Failure carries a message, code, retryable flag and optional exception, leaving the
 * other fields null.
 */
package app.auth.usecase

sealed class Result2<out T>(
    @JvmField val data: T? = null,
    @JvmField val message: String? = null,
    @JvmField val code: Int? = null,
    @JvmField val retryable: Boolean? = null,
    @JvmField val exception: Exception? = null
) {
    class Success<out T>(data: T) : Result2<T>(data = data)
    class Loading<out T> : Result2<T>()
    class Idle<out T> : Result2<T>()
    class Failure<out T>(message: String, code: Int, retryable: Boolean = false, exception: Exception? = null) : Result2<T>(message = message, code = code, retryable = retryable, exception = exception)
}
