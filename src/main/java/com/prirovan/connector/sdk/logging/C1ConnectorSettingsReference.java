/*
 * Static entry point to one process-wide settings holder, so any code can set the connector
 * settings and read them back. Reads return null until setC1ConnectorSettings is called.
 */
package com.prirovan.connector.sdk.logging;

import com.prirovan.connector.sdk.model.C1ConnectorSettings;

public final class C1ConnectorSettingsReference {
	private static C1ConnectorSettingsReferenceImpl INSTANCE = new C1ConnectorSettingsReferenceImpl();

	private C1ConnectorSettingsReference() {
	}

	public static C1ConnectorSettings getC1ConnectorSettings() {
		return INSTANCE.getConnectorSettings();
	}

	public static void setC1ConnectorSettings(C1ConnectorSettings connectorSettings) {
		INSTANCE.setConnectorSettings(connectorSettings);
	}
}
