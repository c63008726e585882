/*
 * Defers a reflective call with the stored Class and Object.class as its two arguments. The null
 * receiver requires the method to be static. toString reports the class name.
 */
package reflect.adapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ObjectMethodInvoker extends Invoker<Object> {
	public final Method method;

	public final Class<?> type;

	public ObjectMethodInvoker(final Method method, final Class<?> type) {
		this.method = method;
		this.type = type;
	}

	@Override
	public final Object call() throws InvocationTargetException, IllegalAccessException {
		return method.invoke(null, type, Object.class);
	}

	@Override
	public final String toString() {
		return type.getName();
	}
}
