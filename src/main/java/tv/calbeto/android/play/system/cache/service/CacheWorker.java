/*
 * One unit of periodic work, which Worker runs once per period on its own thread.
 */
package tv.calbeto.android.play.system.cache.service;

interface CacheWorker {
    void execute();
}
