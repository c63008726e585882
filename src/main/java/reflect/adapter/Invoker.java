/*
 * Abstract deferred call that returns T and may throw reflection exceptions.
 */
package reflect.adapter;

import java.lang.reflect.InvocationTargetException;

public abstract class Invoker<T> {
    public abstract T call() throws InvocationTargetException, IllegalAccessException, InstantiationException;
}
