package de;

/** A client of the registered services. */
public interface ServiceClient {
}
