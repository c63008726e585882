/*
 * Defers a reflective call of the stored method on a fixed receiver, passing the stored Class as
 * its only argument. toString reports that class's name. Exceptions raised by invoke reach the
 * caller of call.
 */
package reflect.adapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class InstanceMethodInvoker extends Invoker<Object> {
	public final Method method;

	public final Object receiver;

	public final Class<?> type;

	public InstanceMethodInvoker(final Method method, final Object receiver, final Class<?> type) {
		this.method = method;
		this.receiver = receiver;
		this.type = type;
	}

	@Override
	public final Object call() throws InvocationTargetException, IllegalAccessException {
		return method.invoke(receiver, type);
	}

	@Override
	public final String toString() {
		return type.getName();
	}
}
