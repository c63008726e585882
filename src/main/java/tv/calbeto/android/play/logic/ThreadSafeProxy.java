/*
 * Wraps the Mina-built proxy in a second JDK proxy whose handler locks on this ThreadSafeProxy
 * object, so every proxy made by the same instance shares one lock. Exceptions thrown by the
 * target are unwrapped, so callers see the original throwable rather than a reflection wrapper.
 */
package tv.calbeto.android.play.logic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.apache.mina.statemachine.StateMachine;
import org.apache.mina.statemachine.StateMachineProxyBuilder;

/**
 * Builds the event proxy of a Mina state machine whose calls are serialized, so events fired from
 * different threads reach the state machine one at a time.
 */
public class ThreadSafeProxy {
    public <T> T create(Class<T> type, StateMachine stateMachine, ClassLoader classLoader) {
        final T target = new StateMachineProxyBuilder().setClassLoader(classLoader).create(type, stateMachine);
        return type.cast(Proxy.newProxyInstance(classLoader, new Class<?>[]{type}, (proxy, method, args) -> {
            synchronized (this) {
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    // Method.invoke wraps whatever the state machine throws; rethrowing the cause
                    // keeps the caller's exception type unchanged.
                    throw e.getCause();
                }
            }
        }));
    }
}
