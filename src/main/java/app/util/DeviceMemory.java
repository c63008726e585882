/*
 * Reads the system memory state and offers reflection helpers that call public methods by name.
 * The static helpers delegate to one shared Reflection instance. They rethrow any failure, checked
 * or not, unchanged to the caller.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Arrays;

public final class DeviceMemory {
  public static final Reflection reflection = new Reflection();

  /**
   * When the service is missing or is not an ActivityManager, the returned MemoryInfo is the
   * fresh, unfilled instance.
   */
  public final ActivityManager.MemoryInfo getMemoryInfo(Context context) {
    Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager activityManager = (systemService instanceof ActivityManager) ? (ActivityManager) systemService : null;
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    if (activityManager != null) {
      activityManager.getMemoryInfo(info);
    }
    return info;
  }

  public static final class Reflection {
    /**
     * Passes null parameter types, so the lookup on the receiver's runtime class finds the public
     * method with this name that takes no parameters.
     */
    public static final Object invokeMethod(Object receiver, String methodName, Object... args) {
      try {
        Reflection reflection = DeviceMemory.reflection;
        Object result = reflection.invokeMethodOn(receiver.getClass(), methodName, receiver, (Class<?>[]) null, Arrays.copyOf(args, args.length));
        return result;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    public static final Object invokeStaticMethod(String className, String methodName, Class<?>[] paramTypes, Object... args) {
      try {
        Reflection reflection = DeviceMemory.reflection;
        // The class is loaded by name and the method is invoked with a null receiver, so the
        // target must be static.
        Class<?> type = Class.forName(className);
        Object result = reflection.invokeMethodOn(type, methodName, (Object) null, paramTypes, Arrays.copyOf(args, args.length));
        return result;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    public final Object invokeMethodOn(Class<?> clazz, String methodName, Object receiver, Class<?>[] paramTypes, Object... args) throws Exception {
      Method method;
      // A null paramTypes selects the no-parameter overload; otherwise the exact signature is
      // looked up, and both arrays are copied before they reach reflection.
      if (paramTypes == null) {
        method = clazz.getMethod(methodName);
      } else {
        method = clazz.getMethod(methodName, Arrays.copyOf(paramTypes, paramTypes.length));
      }
      Object result = method.invoke(receiver, Arrays.copyOf(args, args.length));
      return result;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
