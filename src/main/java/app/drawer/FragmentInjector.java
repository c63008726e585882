/*
 * One no-argument injection hook.
 */
package app.drawer;

/** The fragment component's injector for a Hilt fragment of this package. */
public interface FragmentInjector {
    void inject();
}
