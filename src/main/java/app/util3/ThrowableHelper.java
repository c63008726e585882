/*
 * Looks up Throwable.addSuppressed once by reflection and calls it when it is found, rethrowing
 * any failure unchanged. createHelper builds a new Random on each call for subclasses to replace.
 */
package app.util3;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public class ThrowableHelper {
    /**
     * Returns a new FallbackThreadLocalRandom on every call; subclasses may override it.
     */
    public Random createHelper() {
        return new FallbackThreadLocalRandom();
    }

    /**
     * The null checks sit inside the try, so their exceptions also pass through rethrow. When no
     * method was found, nothing happens. A failure raised inside addSuppressed arrives wrapped in
     * an InvocationTargetException.
     */
    public void addSuppressedSafely(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");

            Method method = AddSuppressedReflection.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The cast is erased at runtime, so any Throwable, checked ones included, escapes without a
     * throws clause. The RuntimeException return type lets callers write throw rethrow(...) as an
     * ending statement.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * The static block runs on the first read of addSuppressedMethod, which is the first
     * addSuppressedSafely call.
     */
    public static final class AddSuppressedReflection {
        public static final Method addSuppressedMethod;

        static {
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");

            Method[] methods = throwableMethods;
            int methodCount = methods.length;

            Method suitableMethod = null;
            // Keeps the first public method named addSuppressed whose only parameter is Throwable;
            // if none is found, the result is null.
            for (int methodIndex = 0; methodIndex < methodCount; ++methodIndex) {
                Method method = methods[methodIndex];
                boolean isSuitableParameterTypes;
                boolean isSuitableMethodName = Intrinsics.areEqual(method.getName(), "addSuppressed");
                if (isSuitableMethodName) {
                    Class[] parameterTypes = method.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");

                    Class parameterType;

                    // Any other parameter count gives null, which never equals Throwable.class, so
                    // such overloads are skipped.
                    if (parameterTypes.length == 1)
                        parameterType = parameterTypes[0];
                    else
                        parameterType = null;

                    isSuitableParameterTypes = Intrinsics.areEqual(parameterType, Throwable.class);
                } else {
                    isSuitableParameterTypes = false;
                }

                if (isSuitableParameterTypes) {
                    suitableMethod = method;
                    break;
                }
            }

            addSuppressedMethod = suitableMethod;

            // Scans for getSuppressed; the result is not kept
            int i = 0;
            for (; i < methodCount && !Intrinsics.areEqual(methods[i].getName(), "getSuppressed"); i++) {
            }
        }
    }
}
