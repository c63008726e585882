/*
 * Immutable snapshot of an entitlement check for observers: whether it is loading, the response on
 * success, and an error code and message on failure. The five-argument constructor takes a bit
 * mask that selects defaults. The no-argument constructor builds the all-default state, and equals
 * and hashCode cover all four fields.
 */
package app.auth.usecase;

import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostResponse;

import kotlin.jvm.internal.Intrinsics;

public final class EntitlementsState {

    public final CheckEntitlementsPostResponse data;

    public final Integer code;
    public final String error;
    public final boolean isLoading;

    /**
     * Each set bit in the mask replaces its argument with a default: 1 sets isLoading to false, 2
     * sets data to null, 4 sets code to null, and 8 sets error to null. For example, 14 keeps only
     * isLoading, 13 keeps only data, 3 keeps code and error, and 15 replaces all four.
     */
    public EntitlementsState(boolean z, CheckEntitlementsPostResponse checkEntitlementsPostResponse, Integer num, String str, int mask) {
        boolean loading = (mask & 1) != 0 ? false : z;
        CheckEntitlementsPostResponse response = (mask & 2) != 0 ? null : checkEntitlementsPostResponse;
        Integer num2 = (mask & 4) != 0 ? null : num;
        String str2 = (mask & 8) != 0 ? null : str;
        this.isLoading = loading;
        this.data = response;
        this.code = num2;
        this.error = str2;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("EntitlementsState(isLoading=");
        builder.append(this.isLoading);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(", code=");
        builder.append(this.code);
        builder.append(", error=");
        return builder.append(this.error).append(')').toString();
    }

    public EntitlementsState() {
        this(false, null, null, null, 15);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EntitlementsState)) {
            return false;
        }
        EntitlementsState other = (EntitlementsState) obj;
        if (this.isLoading != other.isLoading) {
            return false;
        }
        // Intrinsics.areEqual is null-safe, so two null fields count as equal.
        if (!Intrinsics.areEqual(this.data, other.data)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.code, other.code)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, other.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int loadingHash = (this.isLoading ? 1 : 0) * 31;
        CheckEntitlementsPostResponse response = this.data;
        // Combines the field hashes with a multiplier of 31 in field order, with null hashing as
        // 0, so states that are equal always hash equally.
        int hashCode = (loadingHash + (response == null ? 0 : response.hashCode())) * 31;
        Integer num = this.code;
        int hashCode2 = (hashCode + (num == null ? 0 : num.hashCode())) * 31;
        String str = this.error;
        return hashCode2 + (str != null ? str.hashCode() : 0);
    }
}
