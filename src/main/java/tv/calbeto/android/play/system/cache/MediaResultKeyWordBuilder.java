/*
 * Builds and splits cache keywords. build("a", "b") gives "a|b", and parse("a|b") gives ["a", "b"]
 * back.
 */
package tv.calbeto.android.play.system.cache;

import android.text.TextUtils;

/**
 * Joins the key parts with a separator that ids and mode names don't hold.
 */
public class MediaResultKeyWordBuilder implements IMediaResultKeyWordBuilder {
    private static final String SEPARATOR = "|";

    @Override
    public String build(String... args) {
        return TextUtils.join(SEPARATOR, args);
    }

    @Override
    public String[] parse(String keyWord) {
        // The pipe is escaped because split takes a regular expression. Trailing empty parts are
        // dropped, so "a|" parses to ["a"].
        return keyWord.split("\\|");
    }
}
