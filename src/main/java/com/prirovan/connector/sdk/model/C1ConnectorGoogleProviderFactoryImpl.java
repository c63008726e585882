package com.prirovan.connector.sdk.model;

/**
 * The default Google sign-in provider factory.
 */
public class C1ConnectorGoogleProviderFactoryImpl implements C1ConnectorGoogleProviderFactory {
}
