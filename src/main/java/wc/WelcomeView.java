package wc;

/**
 * The welcome screen as its presenter sees it; callers cast it to WelcomeFragment or BaseFragment.
 */
public interface WelcomeView {
}
