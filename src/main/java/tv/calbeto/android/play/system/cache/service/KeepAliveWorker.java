/*
 * Periodic task that asks the API manager to send a keep-alive; the service runs it every 10
 * minutes.
 */
package tv.calbeto.android.play.system.cache.service;

import tv.calbeto.android.play.apiv3.APIManager;

class KeepAliveWorker implements CacheWorker{
    private final APIManager apiManager;

    public KeepAliveWorker(APIManager apiManager) {
        this.apiManager = apiManager;
    }

    @Override
    public void execute() {
        apiManager.sendKeepAlive();
    }
}
