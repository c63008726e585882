package app.notification;

import mvp.BaseView;

/**
 * The push settings screen as its presenter sees it; callers cast it to NotificationFragment or
 * BaseFragment.
 */
public interface NotificationView extends BaseView {
}
