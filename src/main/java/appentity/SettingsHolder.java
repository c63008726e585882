/*
 * Mutable slot for the connector settings; it is null until assigned.
 */
package appentity;

import com.prirovan.connector.sdk.model.C1ConnectorSettings;

/** Holds the connector settings C1Component builds before it creates the connector. */
public final class SettingsHolder {
    public C1ConnectorSettings settings;
}
