/*
 * Declares one callback, inject(), with no arguments and no result.
 */
package app.main;

public interface InjectionListener {
   void inject();
}
