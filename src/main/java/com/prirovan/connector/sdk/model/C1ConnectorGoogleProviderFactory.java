package com.prirovan.connector.sdk.model;

/**
 * Makes the Google sign-in provider of a connector.
 */
public interface C1ConnectorGoogleProviderFactory {
}
