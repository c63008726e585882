package com.prirovan.connector.sdk.model;

/**
 * The default Apple sign-in provider factory.
 */
public class C1ConnectorAppleProviderFactoryImpl implements C1ConnectorAppleProviderFactory {
}
