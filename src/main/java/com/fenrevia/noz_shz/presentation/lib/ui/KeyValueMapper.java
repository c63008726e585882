/*
 * Maps a Map.Entry to a "key=value" string in ENTRY mode, or returns its argument cast to Iframe
 * in any other mode. ModelListAdapter uses the shared entryMapper to format its view-type registry
 * for crash logs.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import com.fenrevia.noz_shz.data.app.model.config.Iframe;

import java.util.function.Function;

import java.util.Map;

/**
 * Maps a {@link Map.Entry} to "key=value", or passes an {@link Iframe} through, depending on the mode.
 */
public final class KeyValueMapper implements Function {

    private static final int ENTRY = 0;
    private static final int IFRAME = 1;

    public static final KeyValueMapper entryMapper = new KeyValueMapper(ENTRY);

    public static final KeyValueMapper iframeMapper = new KeyValueMapper(IFRAME);

    public final int mode;


    public KeyValueMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public Object apply(Object o1) {
        switch (mode) {
            case ENTRY: {
                Map.Entry entry = (Map.Entry) o1;
                // For example, an entry with key 3 yields "3=" followed by the model's toString.
                return entry.getKey() + "=" + entry.getValue();
            }
            // Any mode other than ENTRY lands here. The cast throws ClassCastException if the
            // argument is not an Iframe.
            default:
                return (Iframe) o1;
        }
    }
}
