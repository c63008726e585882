/*
 * Empty view contract for the device-limit screen that adds nothing to BaseView.
 */
package devicelimit;

import mvp.BaseView;

public interface DeviceLimitView extends BaseView {
}
