/*
 * Empty view contract the config-resort presenter is typed against.
 */
package app.dispatch2;

import mvp.BaseView;

public interface ConfigResortView extends BaseView  {

}
