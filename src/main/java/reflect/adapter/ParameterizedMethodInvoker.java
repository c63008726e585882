/*
 * Defers a static reflective call with the stored Class and int as arguments. The int is boxed,
 * and invoke unboxes it again, so the target parameter may be int or Integer. toString reports the
 * class name.
 */
package reflect.adapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ParameterizedMethodInvoker extends Invoker<Object> {
	public final Method method;

	public final Class<?> type;

	public final int value;

	public ParameterizedMethodInvoker(final Method method, final Class<?> type, final int value) {
		this.method = method;
		this.type = type;
		this.value = value;
	}

	@Override
	public final Object call() throws InvocationTargetException, IllegalAccessException {
		return method.invoke(null, type, value);
	}

	@Override
	public final String toString() {
		return type.getName();
	}
}
