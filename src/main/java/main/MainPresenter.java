/*
 * Plain holder of the current config and the attached view, both null until assigned.
 */
package main;

import com.fenrevia.noz_shz.data.app.model.config.Config;

/**
 * Holds the config the bottom navigation is built from and the attached main view.
 */
public class MainPresenter {
    public Config config;
    public MainView view;
}
