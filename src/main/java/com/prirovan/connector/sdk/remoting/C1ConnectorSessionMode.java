/*
 * Session modes, each carrying the string form that is stored in the settings.
 */
package com.prirovan.connector.sdk.remoting;

/**
 * How the SDK holds its session: internal (C1 login), external (SSO), JWT or not yet defined.
 * The persisted value selects the constant whose value matches it (C1ConnectorSettings.setContext).
 */
public enum C1ConnectorSessionMode {
    INTERNAL("internal"),
    EXTERNAL("external"),
    JWT("jwt"),
    UNDEFINED("undefined");

    /**
     * This field is not final because initValue replaces it, and each constant is a single shared
     * instance, so every later getValue sees the change.
     */
    private String value;

    C1ConnectorSessionMode(String value) {
        this.value = value;
    }

    public void initValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
