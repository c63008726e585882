/*
 * A single query a screen answers about where it was opened.
 */
package app.base;

/**
 * A screen that can be opened from the main screen as well as from onboarding.
 */
public interface MainOriginAware {
    boolean isOpenedFromMain();
}
