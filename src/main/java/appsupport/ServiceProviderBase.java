/*
 * Wraps a ServiceProvider by handing it to the ServiceProviderHolder base constructor and adds no
 * behavior of its own.
 */
package appsupport;

import androidx.appcompat.app.ServiceProviderHolder;

import de.ServiceProvider;

import java.util.LinkedHashMap;

public final class ServiceProviderBase extends ServiceProviderHolder {
    public ServiceProviderBase(ServiceProvider serviceProvider) {
        super(serviceProvider);
        new LinkedHashMap<>();
    }
}
