package app.util2;

import ff.ValueMapper;

public final class Preconditions2 {
    public static final IdentityFunction IDENTITY = new IdentityFunction();

    public static final class IdentityFunction implements ValueMapper<Object, Object> {
    }

    /**
     * Null-safe equality: two nulls are equal, and a null first argument equals only null.
     */
    public static boolean equal(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || !a.equals(b)) {
            return false;
        }
        return true;
    }

    /**
     * Zero and negative values throw, with the name and value in the message.
     */
    public static int checkPositiveInt(int number, String name) {
        if (number > 0) {
            return number;
        }
        throw new IllegalArgumentException(name + " > 0 required but it was " + number);
    }

    public static long checkPositiveLong(long number, String name) {
        if (number > 0) {
            return number;
        }
        throw new IllegalArgumentException(name + " > 0 required but it was " + number);
    }
}
