/*
 * Plain mutable box for the connector settings behind the static reference. It starts as null and
 * keeps the last value set.
 */
package com.prirovan.connector.sdk.logging;

import com.prirovan.connector.sdk.model.C1ConnectorSettings;

final class C1ConnectorSettingsReferenceImpl {
	private C1ConnectorSettings connectorSettings;

	public C1ConnectorSettingsReferenceImpl() {
	}

	public C1ConnectorSettings getConnectorSettings() {
		return connectorSettings;
	}

	public void setConnectorSettings(C1ConnectorSettings connectorSettings) {
		this.connectorSettings = connectorSettings;
	}
}
