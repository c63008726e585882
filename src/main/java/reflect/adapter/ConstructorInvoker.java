/*
 * Defers creating an instance by calling the stored Constructor with no arguments, and toString
 * reports the type's name. Access, instantiation and target exceptions propagate to the caller of
 * call.
 */
package reflect.adapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ConstructorInvoker extends Invoker<Object> {
	public final Constructor<?> constructor;

	public final Class<?> type;

	public ConstructorInvoker(final Constructor<?> constructor, final Class<?> type) {
		this.constructor = constructor;
		this.type = type;
	}

	@Override
	public final Object call() throws IllegalAccessException, InvocationTargetException, InstantiationException {
		return constructor.newInstance();
	}

	@Override
	public final String toString() {
		return type.getName();
	}
}
