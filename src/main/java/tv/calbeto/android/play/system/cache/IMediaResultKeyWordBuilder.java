/*
 * Turns argument strings into one cache key and splits such a key back.
 */
package tv.calbeto.android.play.system.cache;

public interface IMediaResultKeyWordBuilder {
    String build(String... args);
    String[] parse(String keyWord);
}
