package de;

/** Provides services to a ServiceProviderBase. */
public interface ServiceProvider {
}
