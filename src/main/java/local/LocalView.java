package local;

/**
 * The local area screen as its presenter sees it; callers cast it to LocalFragment or BaseFragment.
 */
public interface LocalView {
}
