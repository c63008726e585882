/*
 * Immutable snapshot of the login state: a loading flag, the login response, and on failure a
 * code, a message, a flag and the exception. Values are chosen through a bit-mask constructor, and
 * the no-argument constructor gives the all-default state. equals and hashCode cover all six
 * fields in the same order.
 */
package app.auth.usecase;

import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse;

import kotlin.jvm.internal.Intrinsics;

/**
 * plenigo paywall login state
 */
public final class LoginState {
    public final UserLoginPostResponse data;
    public final Integer code;
    public final Exception exception;
    public final String error;
    /**
     * The login coroutine fills this from a failure's retryable flag.
     */
    public final boolean isC1Error;
    public final boolean isLoading;

    /**
     * Each set bit in the mask replaces its argument with a default: 1 sets isLoading to false, 2
     * sets data to null, 4 sets code to null, 8 sets error to null, 16 sets isC1Error to false,
     * and 32 sets exception to null. A clear bit keeps the argument. For example, 62 keeps only
     * isLoading, 3 keeps code, error, isC1Error and exception, and 63 resets everything.
     */
    public LoginState(boolean z, UserLoginPostResponse userLoginPostResponse, Integer num, String str, boolean z5, Exception exception, int mask) {
        boolean loading = (mask & 1) != 0 ? false : z;
        UserLoginPostResponse response = (mask & 2) != 0 ? null : userLoginPostResponse;
        Integer num2 = (mask & 4) != 0 ? null : num;
        String str2 = (mask & 8) != 0 ? null : str;
        boolean c1Error = (mask & 16) != 0 ? false : z5;
        Exception exception2 = (mask & 32) != 0 ? null : exception;
        this.isLoading = loading;
        this.data = response;
        this.code = num2;
        this.error = str2;
        this.isC1Error = c1Error;
        this.exception = exception2;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LoginState(isLoading=");
        builder.append(this.isLoading);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(", code=");
        builder.append(this.code);
        builder.append(", error=");
        builder.append(this.error);
        builder.append(", isC1Error=");
        builder.append(this.isC1Error);
        builder.append(", exception=");
        builder.append(this.exception);
        builder.append(')');
        return builder.toString();
    }

    public LoginState() {
        this(false, null, null, null, false, null, 63);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginState)) {
            return false;
        }
        LoginState other = (LoginState) obj;
        // Fields are compared in constructor order with null-safe equality, and the first mismatch
        // ends the check.
        if (this.isLoading != other.isLoading) {
            return false;
        }
        if (!Intrinsics.areEqual(this.data, other.data)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.code, other.code)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, other.error)) {
            return false;
        }
        if (this.isC1Error != other.isC1Error) {
            return false;
        }
        if (!Intrinsics.areEqual(this.exception, other.exception)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses a hash with a multiplier of 31 over the same six fields, with booleans as 1 or 0
        // and nulls as 0, so states that are equal hash equally.
        int loadingHash = (this.isLoading ? 1 : 0) * 31;
        UserLoginPostResponse response = this.data;
        int hashCode = (loadingHash + (response == null ? 0 : response.hashCode())) * 31;
        Integer num = this.code;
        int hashCode2 = (hashCode + (num == null ? 0 : num.hashCode())) * 31;
        String str = this.error;
        int hashCode3 = (hashCode2 + (str == null ? 0 : str.hashCode())) * 31;
        int c1Hash = this.isC1Error ? 1 : 0;
        int hashCode4 = (hashCode3 + c1Hash) * 31;
        Exception exception = this.exception;
        return hashCode4 + (exception != null ? exception.hashCode() : 0);
    }
}
