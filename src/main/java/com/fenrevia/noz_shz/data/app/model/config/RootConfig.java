/*
 * Wraps the loaded Config in a single config field, the top level of the configuration document.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class RootConfig {

    public final Config config;

    public RootConfig(Config config) {
        this.config = config;
    }

}
