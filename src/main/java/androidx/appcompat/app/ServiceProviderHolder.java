/*
 * Base class that keeps the ServiceProvider passed at construction in a final field for subclasses
 * to read.
 */
package androidx.appcompat.app;

import de.ServiceProvider;

/** Base that keeps the service provider it was built with. */
public class ServiceProviderHolder {
    public final ServiceProvider serviceProvider;

    public ServiceProviderHolder(ServiceProvider serviceProvider) {
        this.serviceProvider = serviceProvider;
    }
}
