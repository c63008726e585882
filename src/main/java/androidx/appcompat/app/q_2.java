package androidx.appcompat.app;

import de.ServiceProvider;

/** Base that keeps the service provider it was built with. */
public class q_2 {
    public final ServiceProvider serviceProvider;

    public q_2(ServiceProvider serviceProvider) {
        this.serviceProvider = serviceProvider;
    }
}
