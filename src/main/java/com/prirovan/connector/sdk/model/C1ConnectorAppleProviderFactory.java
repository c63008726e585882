package com.prirovan.connector.sdk.model;

/**
 * Makes the Apple sign-in provider of a connector.
 */
public interface C1ConnectorAppleProviderFactory {
}
