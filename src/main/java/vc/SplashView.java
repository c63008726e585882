package vc;

/**
 * The splash screen as its presenter sees it; callers cast it to SplashFragment or BaseFragment.
 */
public interface SplashView {
}
